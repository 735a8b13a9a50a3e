/*
 * Lists the user's own AI characters in a horizontal strip and public characters in a vertical
 * list, with a button that opens CreateCharacterActivity. Both lists are fetched by two
 * independent requests, once in onViewCreated and again in every onResume. Each callback clears
 * and refills its list in place and then notifies its adapter. Tapping any character creates a
 * chat session on the server and opens ChatActivity with the returned session id and the
 * character's name as the title.
 */
package com.belrofen.coio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrofen.coio.R;
import com.belrofen.coio.activity.ChatActivity;
import com.belrofen.coio.activity.CreateCharacterActivity;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AiFragment extends Fragment {

    /**
     * Each label becomes visible only after a successful load returns an empty list; failed loads
     * leave it unchanged.
     */
    private TextView tvEmptyMy, tvEmptyPublic;
    private RecyclerView rvMy, rvPublic;
    /**
     * The adapters hold these exact list objects, so the loaders must refill them in place rather
     * than assign new lists.
     */
    private List<JsonObject> myChars = new ArrayList<>();
    private List<JsonObject> publicChars = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvEmptyMy = view.findViewById(R.id.tv_empty_my);
        tvEmptyPublic = view.findViewById(R.id.tv_empty_public);
        rvMy = view.findViewById(R.id.rv_my_characters);
        rvPublic = view.findViewById(R.id.rv_public_characters);

        // Own characters scroll horizontally; public characters use the default vertical
        // orientation.
        rvMy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPublic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMy.setAdapter(new CharAdapter(myChars, true));
        rvPublic.setAdapter(new CharAdapter(publicChars, false));

        view.findViewById(R.id.btn_create).setOnClickListener(v ->
                startActivity(new Intent(getContext(), CreateCharacterActivity.class)));

        // On first display onResume follows at once and loads again; because every load clears
        // before adding, the lists do not fill up with duplicates.
        loadCharacters();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCharacters();
    }

    private void loadCharacters() {
        // 加载我的AI角色
        ApiClient.getService().getMyCharacters().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An HTTP error, an empty body or a failed envelope leaves the list and its empty
                // label as they were, and shows that loading failed.
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                    loadFailed();
                    return;
                }
                // The envelope's data is turned back into a Gson tree so each element can be read
                // as a JsonObject; a payload that is not an array throws here.
                JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
                myChars.clear();
                for (int i = 0; i < arr.size(); i++) {
                    myChars.add(arr.get(i).getAsJsonObject());
                }
                // The whole list was replaced, so a full dataset refresh is used instead of
                // per-item notifications.
                rvMy.getAdapter().notifyDataSetChanged();
                tvEmptyMy.setVisibility(myChars.isEmpty() ? View.VISIBLE : View.GONE);
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) { loadFailed(); }
        });

        // 加载公开AI角色
        ApiClient.getService().getPublicCharacters().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                    loadFailed();
                    return;
                }
                // Same rebuild as the own-characters list, applied to the public list.
                JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
                publicChars.clear();
                for (int i = 0; i < arr.size(); i++) {
                    publicChars.add(arr.get(i).getAsJsonObject());
                }
                rvPublic.getAdapter().notifyDataSetChanged();
                tvEmptyPublic.setVisibility(publicChars.isEmpty() ? View.VISIBLE : View.GONE);
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) { loadFailed(); }
        });
    }

    /**
     * Shows the toast only while attached, because getContext returns null once the fragment is
     * detached.
     */
    private void loadFailed() {
        if (isAdded()) Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * An inner, non-static class, so its click handlers can call the fragment's isAdded,
     * getContext and startActivity.
     */
    class CharAdapter extends RecyclerView.Adapter<CharAdapter.VH> {
        private final List<JsonObject> items;
        private final boolean isMine;

        CharAdapter(List<JsonObject> items, boolean isMine) {
            this.items = items;
            this.isMine = isMine;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int vt) {
            // The flag chooses the compact horizontal row layout for own characters and the full
            // row layout for public ones.
            int ly = isMine ? R.layout.item_character_h : R.layout.item_character;
            return new VH(LayoutInflater.from(parent.getContext()).inflate(ly, parent, false));
        }

        @Override
        public void onBindViewHolder(VH h, int pos) {
            JsonObject ch = items.get(pos);
            String name = ch.get("name").getAsString();
            h.tvName.setText(name);
            // A missing or JSON-null description falls back to "暂无描述" ("no description yet").
            String desc = ch.has("description") && !ch.get("description").isJsonNull()
                    ? ch.get("description").getAsString() : "暂无描述";
            h.tvDesc.setText(desc);
            // An empty name shows "?" as the avatar instead of calling substring on an empty
            // string.
            h.tvAvatar.setText(name.length() > 0 ? name.substring(0, 1) : "?");

            h.itemView.setOnClickListener(v -> {
                // The id is read when the row is tapped, from the object captured at bind time.
                long charId = ch.get("id").getAsLong();
                // Sends a one-entry map such as {"characterId": 42}; the long is boxed to fit the
                // Map<String, Long> body type.
                ApiClient.getService().createSession(Collections.singletonMap("characterId", charId))
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // The response can arrive after the fragment has left the screen;
                                // returning here avoids using a null context.
                                if (!isAdded()) return;
                                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
                                    Toast.makeText(getContext(), "创建会话失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The data is expected to be an object whose "id" is the new
                                // session's id, which ChatActivity receives as "session_id".
                                JsonObject data = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("session_id", data.get("id").getAsLong());
                                intent.putExtra("title", name);
                                startActivity(intent);
                            }
                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                if (isAdded()) Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }

        @Override
        public int getItemCount() { return items.size(); }

        class VH extends RecyclerView.ViewHolder {
            TextView tvName, tvDesc, tvAvatar;
            VH(View v) {
                super(v);
                tvName = v.findViewById(R.id.tv_char_name);
                tvDesc = v.findViewById(R.id.tv_char_desc);
                tvAvatar = v.findViewById(R.id.tv_char_avatar);
            }
        }
    }
}
