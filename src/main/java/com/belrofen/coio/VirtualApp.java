/*
 * Application subclass that keeps itself in a static field and wraps one private SharedPreferences
 * file holding the login token, a model-configured flag and the user's own API settings. onCreate
 * stores the instance before calling ApiClient.init, and getInstance returns null until the
 * framework has created the application. The URL and model getters fall back to fixed defaults
 * whenever the stored value is empty.
 */
package com.belrofen.coio;

import android.app.Application;
import android.content.SharedPreferences;

import com.belrofen.coio.api.ApiClient;

public class VirtualApp extends Application {

    private static VirtualApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ApiClient.init so getInstance is already non-null for any code that runs
        // inside that call.
        instance = this;
        ApiClient.init(this);
    }

    public static VirtualApp getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences("coio_prefs", MODE_PRIVATE);
    }

    public String getToken() {
        return getPrefs().getString("token", "");
    }

    public void saveToken(String token) {
        getPrefs().edit().putString("token", token).apply();
    }

    public boolean isLoggedIn() {
        // The empty default returned when no token is stored counts as logged out.
        return !getToken().isEmpty();
    }

    public void logout() {
        // clear removes every key in the file, including the model flag and the user API settings,
        // not only the token.
        getPrefs().edit().clear().apply();
    }

    public boolean isModelConfigured() {
        return getPrefs().getBoolean("model_configured", false);
    }

    public void setModelConfigured(boolean configured) {
        getPrefs().edit().putBoolean("model_configured", configured).apply();
    }

    // 用户自定义 API 配置
    public String getUserApiKey() {
        return getPrefs().getString("user_api_key", "");
    }

    public void saveUserApiKey(String apiKey) {
        getPrefs().edit().putString("user_api_key", apiKey).apply();
    }

    public String getUserApiUrl() {
        String url = getPrefs().getString("user_api_url", "");
        // An empty stored URL, including one saved empty from the settings screen, yields the
        // OpenAI base URL.
        return url.isEmpty() ? "https://api.openai.com/v1" : url;
    }

    public void saveUserApiUrl(String apiUrl) {
        getPrefs().edit().putString("user_api_url", apiUrl).apply();
    }

    public String getUserModelId() {
        String model = getPrefs().getString("user_model_id", "");
        return model.isEmpty() ? "gpt-3.5-turbo" : model;
    }

    public void saveUserModelId(String modelId) {
        getPrefs().edit().putString("user_model_id", modelId).apply();
    }

    public boolean isUserApiConfigured() {
        return !getUserApiKey().isEmpty();
    }
}
