/*
 * Lists the user's worlds and opens a world's detail screen on tap, passing its id and name. The
 * list is reloaded from the server on each resume, so worlds created elsewhere appear when the tab
 * comes back. The adapter shares the worlds list, and tvEmpty shows only after a successful load
 * that returned no worlds.
 */
package com.belrofen.coio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrofen.coio.R;
import com.belrofen.coio.activity.WorldDetailActivity;
import com.belrofen.coio.adapter.WorldAdapter;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's worlds. A tap opens WorldDetailActivity.
 */
public class GameFragment extends Fragment {

    private TextView tvEmpty;
    private RecyclerView rvWorlds;
    /** The adapter holds this list; loads refill it in place. */
    private final List<JsonObject> worlds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty);
        rvWorlds = view.findViewById(R.id.rv_worlds);
        rvWorlds.setLayoutManager(new LinearLayoutManager(getContext()));
        rvWorlds.setAdapter(new WorldAdapter(worlds, world -> {
            Intent intent = new Intent(getContext(), WorldDetailActivity.class);
            // Each world object needs a numeric id and a string name, and they are read here at
            // tap time.
            intent.putExtra("world_id", world.get("id").getAsLong());
            intent.putExtra("world_name", world.get("name").getAsString());
            startActivity(intent);
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiClient.getService().getMyWorlds().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A failed load keeps the last list and the empty label as they were.
                if (!response.isSuccessful() || response.body() == null || !response.body().isSuccess()) return;
                JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
                // The list is cleared only once the new answer is in, so the old items stay
                // visible while loading.
                worlds.clear();
                for (int i = 0; i < arr.size(); i++) {
                    worlds.add(arr.get(i).getAsJsonObject());
                }
                // A full refresh, since the whole list was replaced.
                rvWorlds.getAdapter().notifyDataSetChanged();
                tvEmpty.setVisibility(worlds.isEmpty() ? View.VISIBLE : View.GONE);
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {}
        });
    }
}
