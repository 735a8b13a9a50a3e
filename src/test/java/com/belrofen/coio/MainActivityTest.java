/*
 * Drives MainActivity and the screens it opens against the stub server, with a new signed-in user
 * and model 3 chosen before each test. A test starts the next screen by rebuilding it from the
 * Intent that Robolectric recorded, then waits on the asynchronous server answers. The tests cover
 * character creation and chat, the world list and detail, the model tab and logout.
 */
package com.belrofen.coio;

import static com.belrofen.coio.Stub.text;
import static com.belrofen.coio.Stub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.coio.activity.ApiSettingsActivity;
import com.belrofen.coio.activity.ChatActivity;
import com.belrofen.coio.activity.CreateCharacterActivity;
import com.belrofen.coio.activity.LoginActivity;
import com.belrofen.coio.activity.MainActivity;
import com.belrofen.coio.activity.WorldDetailActivity;
import com.belrofen.coio.api.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Stub.start();
    }

    @Before
    public void signedIn() throws Exception {
        Stub.signUp();
        // Model "3" is stored together with isModelConfigured true, and the model tab names the
        // model from this value.
        VirtualApp.getInstance().getPrefs().edit().putString("selected_model_id", "3").apply();
        VirtualApp.getInstance().setModelConfigured(true);
        // setup runs create, start and resume, so the AI tab is added and starts loading.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void showTab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(id);
        // Runs the posted fragment transaction so the tab's views exist before the test looks them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) throws Exception {
        RecyclerView list = main.findViewById(id);
        // Waits for both adapter items and laid-out child views, since the tests click or read the
        // children.
        Stub.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private Intent started(Class<?> activity) {
        // Takes and removes the next started intent, so each call checks a different start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void createdCharacterShowsInMyAndPublicLists() throws Exception {
        // A new user has no characters, so the empty label for the user's list shows once the load
        // answers.
        Stub.waitUntil(() -> main.findViewById(R.id.tv_empty_my).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_create).performClick();
        CreateCharacterActivity create = Robolectric.buildActivity(CreateCharacterActivity.class,
                started(CreateCharacterActivity.class)).setup().get();
        create.findViewById(R.id.btn_create).performClick();
        // With the name empty, the activity stays open and shows a toast.
        assertEquals("请输入角色名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_name, "Luna");
        create.findViewById(R.id.btn_create).performClick();
        Stub.waitUntil(create::isFinishing);

        // Pausing and resuming makes the AI tab reload its lists, which picks up the new
        // character.
        controller.pause().resume();
        RecyclerView mine = list(R.id.rv_my_characters);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("Luna", text(mine.getChildAt(0), R.id.tv_char_name));
        list(R.id.rv_public_characters);
    }

    @Test
    public void tappedCharacterOpensItsChat() throws Exception {
        // Created directly through the service, already signed in by signUp, before the list
        // reloads.
        ApiClient.getService().createCharacter(Map.of("name", "Mia", "greeting", "你好")).execute();
        controller.pause().resume();
        list(R.id.rv_my_characters).getChildAt(0).performClick();
        Stub.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(ChatActivity.class)).setup().get();
        assertEquals("Mia", text(chat, R.id.tv_title));
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        // The one item is the character's greeting, which comes from the history load.
        Stub.waitUntil(() -> messages.getAdapter().getItemCount() == 1);

        // Pressed with empty input, so nothing is added, and the count checks below rely on that.
        chat.findViewById(R.id.btn_send).performClick();
        for (String said : new String[] {"一", "二"}) {
            type(chat, R.id.et_input, said);
            chat.findViewById(R.id.btn_send).performClick();
            assertEquals("", text(chat, R.id.et_input));
            int count = messages.getAdapter().getItemCount();
            // Each send adds the user's message at once, so one more item than count means the
            // reply has arrived.
            Stub.waitUntil(() -> messages.getAdapter().getItemCount() == count + 1);
        }
        messages.scrollToPosition(0);
        // Scrolled to the top so that all five messages are laid out as children.
        Stub.waitUntil(() -> messages.getChildCount() == 5);
        String[] expected = {"你好", "一", "Mia：「一」收到。", "二", "Mia：「二」收到。"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], text(messages.getChildAt(i), R.id.tv_content));
            // Odd positions hold the user's messages, and even positions hold the greeting and the
            // replies.
            assertEquals(i % 2 == 1 ? R.layout.item_message_user : R.layout.item_message_ai,
                    messages.getChildViewHolder(messages.getChildAt(i)).getItemViewType());
        }

        // Leaving the tab before the session arrives must not crash or open the chat.
        list(R.id.rv_my_characters).getChildAt(0).performClick();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_profile);
        // Forces the tab change to take effect before the session answer can come back.
        main.getSupportFragmentManager().executePendingTransactions();
        // Gives the pending server call time to answer after the fragment is gone.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer started no chat.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gameTabListsWorldsAndOpensDetail() throws Exception {
        // maxPlayers 8 is the number the detail screen shows after the slash.
        ApiClient.getService().createWorld(Map.of("name", "Mars", "description", "red", "maxPlayers", 8)).execute();
        showTab(R.id.nav_game);
        list(R.id.rv_worlds).getChildAt(0).performClick();
        WorldDetailActivity detail = Robolectric.buildActivity(WorldDetailActivity.class,
                started(WorldDetailActivity.class)).setup().get();
        // Waits for the detail load, which shows 0 of 8 players for a world nobody has joined.
        Stub.waitUntil(() -> text(detail, R.id.tv_world_players).equals("玩家: 0/8"));
        assertEquals("Mars", text(detail, R.id.tv_world_name));
        assertEquals("red", text(detail, R.id.tv_world_desc));
        assertEquals("未启动", text(detail, R.id.tv_world_status));
    }

    @Test
    public void modelTabShowsChoiceAndSavedKey() throws Exception {
        showTab(R.id.nav_model);
        // Model id 3 from signedIn maps to the third name.
        assertEquals("当前模型: Claude", text(main, R.id.tv_current_model));
        assertEquals("自定义 API: 未配置", text(main, R.id.tv_api_status));
        main.findViewById(R.id.btn_api_settings).performClick();
        started(ApiSettingsActivity.class);
        // Saved directly, as ApiSettingsActivity would save it, and the resume below reads it
        // again.
        VirtualApp.getInstance().saveUserApiKey("sk-1");
        controller.pause().resume();
        assertEquals("自定义 API: 已配置", text(main, R.id.tv_api_status));
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() throws Exception {
        showTab(R.id.nav_profile);
        main.findViewById(R.id.btn_logout).performClick();
        // logout leaves the prefs empty, including the token and the model choice.
        assertTrue(VirtualApp.getInstance().getPrefs().getAll().isEmpty());
        Intent login = started(LoginActivity.class);
        // The flags are compared exactly, so adding any other flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
