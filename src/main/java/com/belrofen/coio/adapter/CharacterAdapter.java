/*
 * Shows a list of character JSON objects as rows built from item_character and passes row taps to
 * a listener the caller supplies. Each row shows the character's name, its description when one is
 * present, and the first letter of the name as an avatar. The adapter keeps the caller's list by
 * reference, so the caller must notify the adapter after changing that list.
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

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.ViewHolder> {

    /**
     * Same list instance the caller passed in; getItemCount and onBindViewHolder read it directly.
     */
    private final List<JsonObject> characters;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(JsonObject character);
    }

    public CharacterAdapter(List<JsonObject> characters, OnItemClickListener listener) {
        this.characters = characters;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_character, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject character = characters.get(position);

        holder.tvName.setText(character.get("name").getAsString());
        // A missing "description" key or a JSON null value both show as empty text, so neither
        // case throws.
        holder.tvDesc.setText(character.has("description") && !character.get("description").isJsonNull()
                ? character.get("description").getAsString() : "");
        // The avatar is the name's first character; for example, "Alice" shows "A".
        holder.tvAvatar.setText(character.get("name").getAsString().substring(0, 1));

        holder.itemView.setOnClickListener(v -> {
            // With a null listener, taps are accepted but do nothing.
            if (listener != null) {
                listener.onItemClick(character);
            }
        });
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDesc, tvAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_char_name);
            tvDesc = itemView.findViewById(R.id.tv_char_desc);
            tvAvatar = itemView.findViewById(R.id.tv_char_avatar);
        }
    }
}
