package com.belrofen.coio.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrofen.coio.VirtualApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService. The server's address is the system property coio.base_url, by
 * default this machine's port 8080, where the server of stubs/ listens.
 */
public class ApiClient {

    private static ApiService service;

    public static void init(Context context) {
        VirtualApp app = (VirtualApp) context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    if (app.isLoggedIn()) {
                        request.header("Authorization", "Bearer " + app.getToken());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("coio.base_url", "http://localhost:8080/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, which Retrofit only does by itself on a phone.
                .callbackExecutor(main::post)
                .build()
                .create(ApiService.class);
    }

    public static ApiService getService() {
        return service;
    }
}
