/*
 * Shows a list of emoji strings as text cells built in code and turns a tap into two actions. The
 * emoji is recorded through DefaultEmojiView's remember and is posted on the EventBus as an
 * OnEmojiInput event, which the chat input presenter's subscriber inserts into the view's text.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.garradex.miya.service.room.basicmgr.RoomEvent;

import java.util.ArrayList;
import java.util.List;

/** A grid of emoji characters; a tap puts the emoji into the chat input (and the recent list). */
public class RecentEmojiAdapter extends RecyclerView.Adapter<RecentEmojiAdapter.Holder> {
    private final List<String> emojis;

    public RecentEmojiAdapter(List<String> emojis) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.emojis = emojis == null ? new ArrayList<>() : emojis;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        // 6 dp turned into pixels; at density 2.0 this gives 12 px above and below the emoji.
        int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String emoji = emojis.get(position);
        ((TextView) holder.itemView).setText(emoji);
        holder.itemView.setOnClickListener(v -> {
            DefaultEmojiView.Companion.remember(v.getContext(), emoji);
            EventBus.post(new RoomEvent.OnEmojiInput(emoji));
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
