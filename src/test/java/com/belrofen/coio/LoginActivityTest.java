/*
 * Drives LoginActivity against the stub server: a full registration by SMS code, the empty-field
 * and wrong-password paths, and the token header and main-thread delivery of ApiClient callbacks.
 * Each test waits for the real asynchronous answer with Stub.waitUntil.
 */
package com.belrofen.coio;

import static com.belrofen.coio.Stub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrofen.coio.activity.LoginActivity;
import com.belrofen.coio.activity.ModelConfigActivity;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    @Test
    public void registersWithSmsCodeThenChoosesModel() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A single tap switches to register mode.
        login.findViewById(R.id.tv_switch_mode).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layout_password).getVisibility());
        type(login, R.id.et_phone, "13900000001");
        login.findViewById(R.id.btn_send_code).performClick();
        // Reads back the code the stub recorded for this phone, in place of receiving an SMS.
        Stub.waitUntil(() -> Stub.server.codeSentTo("13900000001") != null);
        type(login, R.id.et_code, Stub.server.codeSentTo("13900000001"));
        type(login, R.id.et_password, "pw");
        type(login, R.id.et_nickname, "Ann");
        login.findViewById(R.id.btn_register).performClick();
        // isFinishing turns true only in the success branch of the shared callback.
        Stub.waitUntil(login::isFinishing);
        assertFalse(VirtualApp.getInstance().getToken().isEmpty());
        // The callback chose ModelConfigActivity, so isModelConfigured was false for this new
        // user.
        assertEquals(ModelConfigActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesEmptyFieldAndWrongPassword() throws Exception {
        // signUp leaves a token behind, and logout clears it so the login screen starts signed
        // out.
        String phone = Stub.signUp();
        VirtualApp.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // With every field empty, the check stops at the phone field because it is the first pair.
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Stub.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login saves nothing, so the token stays empty.
        assertEquals("", VirtualApp.getInstance().getToken());
    }

    @Test
    public void callsCarryTokenAndAnswerOnMainThread() throws Exception {
        // execute runs synchronously, and with no token the stub refuses the call.
        ApiResponse refused = ApiClient.getService().getMyCharacters().execute().body();
        assertEquals("请先登录", refused.getMessage());
        Stub.signUp();
        List<Boolean> answers = new ArrayList<>();
        ApiClient.getService().getMyCharacters().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Records one boolean so that both the success and the thread are checked after
                // the wait.
                answers.add(response.body().isSuccess() && Looper.myLooper() == Looper.getMainLooper());
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {}
        });
        Stub.waitUntil(() -> !answers.isEmpty());
        assertTrue(answers.get(0));
    }
}
