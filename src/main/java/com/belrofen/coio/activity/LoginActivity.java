/*
 * Signs a user in by phone and password, or registers with phone, SMS code, password and nickname,
 * and one boolean decides which input group shows. Each button gathers its fields through fields,
 * which stops with a toast at the first empty one, then sends them with one shared callback. That
 * callback tells a send-code answer from a login or register answer by whether data is null. After
 * a login or register it stores the token and moves on to the main screen or the model screen.
 */
package com.belrofen.coio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password login, or registration with an SMS code. tv_switch_mode swaps the two modes.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * false means login mode, and each tap on tv_switch_mode flips it.
     */
    private boolean registerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText etPhone = findViewById(R.id.et_phone);
        EditText etPassword = findViewById(R.id.et_password);
        EditText etCode = findViewById(R.id.et_code);
        EditText etNickname = findViewById(R.id.et_nickname);
        View layoutCode = findViewById(R.id.layout_code);
        View layoutPassword = findViewById(R.id.layout_password);
        TextView tvSwitchMode = findViewById(R.id.tv_switch_mode);

        tvSwitchMode.setOnClickListener(v -> {
            registerMode = !registerMode;
            // Visibility follows the flag, so two taps bring back login mode.
            layoutCode.setVisibility(registerMode ? View.VISIBLE : View.GONE);
            layoutPassword.setVisibility(registerMode ? View.GONE : View.VISIBLE);
            tvSwitchMode.setText(registerMode ? "已有账号？登录" : "没有账号？注册");
        });

        findViewById(R.id.btn_send_code).setOnClickListener(v -> {
            // Only the phone number is needed to ask for a code.
            Map<String, String> body = fields("phone", etPhone);
            // null means a field was empty and a toast was already shown, so nothing is sent.
            if (body != null) ApiClient.getService().sendCode(body).enqueue(callback);
        });

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            Map<String, String> body = fields("phone", etPhone, "password", etPassword);
            if (body != null) ApiClient.getService().login(body).enqueue(callback);
        });

        findViewById(R.id.btn_register).setOnClickListener(v -> {
            Map<String, String> body = fields("phone", etPhone, "code", etCode,
                    "password", etPassword, "nickname", etNickname);
            if (body != null) ApiClient.getService().register(body).enqueue(callback);
        });
    }

    /** Pairs of key and field; null, after a toast, when a field is empty. */
    private Map<String, String> fields(Object... pairs) {
        Map<String, String> body = new HashMap<>();
        // Walks the arguments two at a time: an even index holds the key and the next index the
        // field. Example: ("phone", etPhone, "password", etPassword) gives a map with two entries.
        for (int i = 0; i < pairs.length; i += 2) {
            EditText field = (EditText) pairs[i + 1];
            String value = field.getText().toString().trim();
            if (value.isEmpty()) {
                // The toast names the field by its hint, so each field's hint must describe it.
                Toast.makeText(this, "请填写" + field.getHint(), Toast.LENGTH_SHORT).show();
                // Stops at the first empty field, so later fields are not checked.
                return null;
            }
            body.put((String) pairs[i], value);
        }
        return body;
    }

    /** For all three calls: send-code answers no data, login and register a token. */
    private final Callback<ApiResponse> callback = new Callback<ApiResponse>() {
        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            ApiResponse result = response.body();
            if (!response.isSuccessful() || result == null || !result.isSuccess()) {
                Toast.makeText(LoginActivity.this, result != null ? result.getMessage() : "请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // A successful answer with no data is treated as the send-code reply, so login and
            // register must return data to reach the token step.
            if (result.getData() == null) {
                Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                return;
            }
            VirtualApp app = VirtualApp.getInstance();
            // data must be an object with a string token, and it is saved before the next screen
            // starts so that screen's calls carry it.
            app.saveToken(new Gson().toJsonTree(result.getData()).getAsJsonObject().get("token").getAsString());
            // On as SplashActivity routes a signed-in user.
            startActivity(new Intent(LoginActivity.this,
                    app.isModelConfigured() ? MainActivity.class : ModelConfigActivity.class));
            // Finishing takes the login screen off the back stack.
            finish();
        }
        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    };
}
