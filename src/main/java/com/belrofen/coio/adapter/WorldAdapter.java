/*
 * Shows world JSON objects as item_world rows and passes a tapped world to the listener the caller
 * supplies. Each row shows the name, the description, a player count and a running or stopped
 * status. The adapter reads the caller's list directly, so any change to that list needs a notify
 * call before it appears. The listener may be null.
 */
package com.belrofen.coio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.belrofen.coio.R;

import java.util.List;

public class WorldAdapter extends RecyclerView.Adapter<WorldAdapter.ViewHolder> {

    private final List<JsonObject> worlds;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(JsonObject world);
    }

    public WorldAdapter(List<JsonObject> worlds, OnItemClickListener listener) {
        this.worlds = worlds;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_world, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject world = worlds.get(position);

        holder.tvName.setText(world.get("name").getAsString());
        // A missing "description" key shows as empty text.
        holder.tvDescription.setText(world.has("description")
                ? world.get("description").getAsString() : "");
        // The count follows a fixed "玩家: " ("Players: ") prefix; for example, playerCount 3 shows
        // "玩家: 3".
        holder.tvPlayers.setText("玩家: " + world.get("playerCount").getAsInt());

        // Only status 1 counts as running and shows "运行中" in the first colour; every other value
        // shows "未启动" ("not started") in the grey colour.
        int status = world.get("status").getAsInt();
        holder.tvStatus.setText(status == 1 ? "运行中" : "未启动");
        // Both colours are ARGB ints with alpha 0xFF, so the text is fully opaque.
        holder.tvStatus.setTextColor(status == 1 ? 0xFF00CEC9 : 0xFF8888AA);

        // The lambda captures this row's world object, so a later rebind sets a fresh listener for
        // the new item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(world);
            }
        });
    }

    @Override
    public int getItemCount() {
        return worlds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDescription, tvPlayers, tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_world_name);
            tvDescription = itemView.findViewById(R.id.tv_world_desc);
            tvPlayers = itemView.findViewById(R.id.tv_world_players);
            tvStatus = itemView.findViewById(R.id.tv_world_status);
        }
    }
}
