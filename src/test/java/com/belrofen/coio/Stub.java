package com.belrofen.coio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrofen.coio.api.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The stub server of stubs/, started once for the tests, with ApiClient pointed at it. */
public final class Stub {

    public static StubServer server;
    private static int phones;

    /** Call from @BeforeClass, before the app starts and reads the server's address. */
    public static void start() throws IOException {
        if (server == null) server = new StubServer(0);
        System.setProperty("coio.base_url", "http://localhost:" + server.port() + "/");
    }

    /** Runs the main looper until done holds, as answers arrive from the server. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Registers a new user, as LoginActivity does, and saves its token. */
    public static String signUp() throws IOException {
        String phone = "1380000" + String.format("%04d", ++phones);
        ApiClient.getService().sendCode(Map.of("phone", phone)).execute();
        Object data = ApiClient.getService().register(Map.of("phone", phone, "code", server.codeSentTo(phone),
                "password", "secret", "nickname", "Tester")).execute().body().getData();
        VirtualApp.getInstance().saveToken(new Gson().toJsonTree(data).getAsJsonObject().get("token").getAsString());
        return phone;
    }
}
