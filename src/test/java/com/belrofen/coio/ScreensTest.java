/*
 * Drives app screens and one list adapter under Robolectric with no server: the splash screen's
 * choice of next screen from the saved token and model flag, the model picker's required choice
 * and saved id, the API settings presets and key check, and how a character row shows a null
 * description and reports a tap. State written through the VirtualApp singleton inside a test
 * carries over to later steps of that test. Delayed work is run by advancing the main looper's
 * clock.
 */
package com.belrofen.coio;

import static com.belrofen.coio.Stub.text;
import static com.belrofen.coio.Stub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.coio.activity.ApiSettingsActivity;
import com.belrofen.coio.activity.LoginActivity;
import com.belrofen.coio.activity.MainActivity;
import com.belrofen.coio.activity.ModelConfigActivity;
import com.belrofen.coio.activity.SplashActivity;
import com.belrofen.coio.adapter.CharacterAdapter;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs that need no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Gives the class name of the next activity this one started; Robolectric's
     * getNextStartedActivity removes it from the queue, and if nothing was started the call chain
     * fails with a NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A new SplashActivity is built on each call, so each route reflects the prefs saved at that
     * moment.
     */
    private String splashRoute() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper tasks posted with delays of up to two seconds, so the splash screen's
        // navigation must be posted within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return started(splash);
    }

    @Test
    public void splashRoutesByTokenThenModel() {
        // The three routes build on each other: no token goes to login, token "t" without a model
        // goes to model config, and token plus the model flag goes to main.
        VirtualApp app = VirtualApp.getInstance();
        assertEquals(LoginActivity.class.getName(), splashRoute());
        app.saveToken("t");
        assertEquals(ModelConfigActivity.class.getName(), splashRoute());
        app.setModelConfigured(true);
        assertEquals(MainActivity.class.getName(), splashRoute());
    }

    @Test
    public void modelConfigRequiresAChoiceThenSavesIt() {
        ModelConfigActivity config = Robolectric.buildActivity(ModelConfigActivity.class).setup().get();
        config.findViewById(R.id.btn_confirm).performClick();
        // Confirming with no model selected only shows the toast, and back is ignored, so the
        // screen stays open until a choice is made.
        assertEquals("请选择一个模型", ShadowToast.getTextOfLatestToast());
        config.onBackPressed();
        assertFalse(config.isFinishing());

        // Selecting the rb_claude button and confirming stores "3" under selected_model_id, sets
        // the model flag, and moves on to MainActivity.
        config.findViewById(R.id.rb_claude).performClick();
        config.findViewById(R.id.btn_confirm).performClick();
        assertEquals("3", VirtualApp.getInstance().getPrefs().getString("selected_model_id", null));
        assertTrue(VirtualApp.getInstance().isModelConfigured());
        assertTrue(config.isFinishing());
        assertEquals(MainActivity.class.getName(), started(config));
    }

    @Test
    public void apiSettingsChipFillsFieldsAndSaveNeedsKey() {
        ApiSettingsActivity settings = Robolectric.buildActivity(ApiSettingsActivity.class).setup().get();
        // The URL field starts on the OpenAI endpoint; the deepseek chip then replaces both the
        // model id and the URL.
        assertEquals("https://api.openai.com/v1", text(settings, R.id.et_api_url));
        settings.findViewById(R.id.chip_deepseek).performClick();
        assertEquals("deepseek-chat", text(settings, R.id.et_model_id));
        assertEquals("https://api.deepseek.com/v1", text(settings, R.id.et_api_url));

        VirtualApp app = VirtualApp.getInstance();
        // Saving with an empty key shows a toast and leaves the user API unconfigured.
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入 API Key", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isUserApiConfigured());

        type(settings, R.id.et_api_key, "sk-1");
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("sk-1", app.getUserApiKey());
        assertEquals("deepseek-chat", app.getUserModelId());
        assertEquals("https://api.deepseek.com/v1", app.getUserApiUrl());
        // After a successful save the status text is visible, and two seconds of looper time hide
        // it again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_status).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void characterRowBindsNullDescriptionAsEmptyAndReportsTap() {
        JsonObject luna = new JsonObject();
        luna.addProperty("name", "Luna");
        luna.add("description", JsonNull.INSTANCE);
        List<JsonObject> tapped = new ArrayList<>();
        // The raw cast allows the generic createViewHolder and bindViewHolder calls, with a
        // FrameLayout as parent and view type 0.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new CharacterAdapter(List.of(luna), tapped::add);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(VirtualApp.getInstance()), 0);
        adapter.bindViewHolder(row, 0);
        // A JsonNull description is bound as an empty string.
        assertEquals("", text(row.itemView, R.id.tv_char_desc));
        row.itemView.performClick();
        // The tap listener receives the very JsonObject that was bound to the row, not a copy.
        assertSame(luna, tapped.get(0));
    }
}
