/*
 * Shows one world fetched by the id passed in the intent. The intent's name, or a placeholder, is
 * shown at once. loadWorldDetail then requests the world through ApiClient's service and, on a
 * successful body, converts its data to a JsonObject to fill the name, description, player count,
 * status and a fixed feature list. HTTP errors or an unsuccessful body leave the screen unchanged,
 * while a network failure shows a toast.
 */
package com.belrofen.coio.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belrofen.coio.R;
import com.belrofen.coio.api.ApiClient;
import com.belrofen.coio.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorldDetailActivity extends AppCompatActivity {

    private TextView tvName, tvDesc, tvPlayers, tvStatus, tvFeatures;
    private long worldId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_detail);

        // Defaults to -1 when the extra is absent, and that value is still sent in the request.
        worldId = getIntent().getLongExtra("world_id", -1);
        String worldName = getIntent().getStringExtra("world_name");

        tvName = findViewById(R.id.tv_world_name);
        tvDesc = findViewById(R.id.tv_world_desc);
        tvPlayers = findViewById(R.id.tv_world_players);
        tvStatus = findViewById(R.id.tv_world_status);
        tvFeatures = findViewById(R.id.tv_world_features);

        tvName.setText(worldName != null ? worldName : "世界详情");

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        loadWorldDetail();
    }

    private void loadWorldDetail() {
        ApiClient.getService().getWorldDetail(worldId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // Serialising the untyped data back into a tree lets fields be read by name;
                    // only description is checked for absence or JSON null before being read.
                    JsonObject world = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
                    tvName.setText(world.get("name").getAsString());
                    tvDesc.setText(world.has("description") && !world.get("description").isJsonNull()
                            ? world.get("description").getAsString() : "暂无描述");
                    // For example, playerCount 3 and maxPlayers 10 give "玩家: 3/10".
                    tvPlayers.setText("玩家: " + world.get("playerCount").getAsInt() + "/" + world.get("maxPlayers").getAsInt());
                    int status = world.get("status").getAsInt();
                    // Only status 1 counts as running; every other value shows not started.
                    tvStatus.setText(status == 1 ? "运行中" : "未启动");
                    tvFeatures.setText("功能: 微通、淘物、爱一艺、茄子小说");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(WorldDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
