/*
 * Shows one chat session as a RecyclerView over a single list of JSON messages, each with a role
 * and a content field. On create it asks the server for the session's history and inserts it at
 * the front of that list. Each send appends the user's message at once, posts it, and then appends
 * the reply the server returns as data. History and live messages share the one list, so the
 * adapter shows them in a single order.
 */
package com.belrofen.coio.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrofen.coio.R;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One chat session, opened with the extras session_id and title.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Backs MessageAdapter directly, so every change here must be followed by a notify call on the
     * adapter, as add and the history callback do.
     */
    private final List<JsonObject> messages = new ArrayList<>();
    private RecyclerView rvMessages;
    private long sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Falls back to -1 when the extra is absent, and that value is still sent to the server as
        // the session id.
        sessionId = getIntent().getLongExtra("session_id", -1);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        rvMessages = findViewById(R.id.rv_messages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(new MessageAdapter());

        EditText etInput = findViewById(R.id.et_input);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            // Blank or whitespace-only input sends nothing and leaves the field as it is.
            if (content.isEmpty()) return;
            etInput.setText("");
            JsonObject mine = new JsonObject();
            mine.addProperty("role", "user");
            mine.addProperty("content", content);
            // The user's message shows before the server answers, so on success only the reply is
            // added.
            add(mine);
            ApiClient.getService().sendMessage(sessionId, Collections.singletonMap("content", content))
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            ApiResponse result = response.body();
                            if (response.isSuccessful() && result != null && result.isSuccess()) {
                                // data is re-read as a JSON tree, and it must be an object with
                                // role and content because the adapter reads both.
                                add(new Gson().toJsonTree(result.getData()).getAsJsonObject());
                            } else {
                                Toast.makeText(ChatActivity.this,
                                        result != null ? result.getMessage() : "发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Toast.makeText(ChatActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
        });

        ApiClient.getService().getMessages(sessionId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A failed load leaves the list as it is and shows no toast, and onFailure below
                // is silent too.
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) return;
                JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
                // The history goes before anything sent while it loaded.
                for (int i = 0; i < arr.size(); i++) {
                    // Example: with one message already sent and two history items, the history
                    // lands at 0 and 1 and the sent message moves to 2.
                    messages.add(i, arr.get(i).getAsJsonObject());
                }
                // A full refresh is needed because the inserts at the front shift every existing
                // position.
                rvMessages.getAdapter().notifyDataSetChanged();
                // Jumps to the newest message, which is the last one in the list.
                rvMessages.scrollToPosition(messages.size() - 1);
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {}
        });
    }

    /**
     * Appends at the end, tells the adapter about that one position and scrolls to it.
     */
    private void add(JsonObject message) {
        messages.add(message);
        rvMessages.getAdapter().notifyItemInserted(messages.size() - 1);
        rvMessages.scrollToPosition(messages.size() - 1);
    }

    /**
     * Picks one of two layouts per message by its role and fills tv_content from its content.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VH> {

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder can inflate it
            // directly; any role other than "user" gets the AI layout.
            return "user".equals(messages.get(position).get("role").getAsString())
                    ? R.layout.item_message_user : R.layout.item_message_ai;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType here is the layout id that getItemViewType returned.
            return new VH(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(VH h, int pos) {
            h.tvContent.setText(messages.get(pos).get("content").getAsString());
        }

        @Override
        public int getItemCount() { return messages.size(); }

        class VH extends RecyclerView.ViewHolder {
            TextView tvContent;
            VH(View v) {
                super(v);
                tvContent = v.findViewById(R.id.tv_content);
            }
        }
    }
}
