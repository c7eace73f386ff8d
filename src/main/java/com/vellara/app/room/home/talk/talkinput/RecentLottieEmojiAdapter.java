/*
 * Shows the room's emotions as square image cells, each loaded from its CDN path, and sends a
 * tapped emotion's id through the room service's talk controller. The recent flag decides whether
 * the tap is also recorded through LottieEmojiView's remember. A grid built from the full set
 * records it. A grid that already is the recent list does not.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

import proto.nano.ChairMessages;

/**
 * A grid of the room's animated emotions; a tap shows the emotion on the player's seat (sent to
 * the room) and keeps it in the recent list (recent: this grid is the recent list itself).
 */
public class RecentLottieEmojiAdapter extends RecyclerView.Adapter<RecentLottieEmojiAdapter.Holder> {
    private final List<ChairMessages.Emotion> emotions;
    /**
     * True when the list shown is the recent list itself; taps are then sent but not recorded
     * again.
     */
    private final boolean recent;

    public RecentLottieEmojiAdapter(List<ChairMessages.Emotion> emotions, boolean recent) {
        this.emotions = emotions == null ? new ArrayList<>() : emotions;
        this.recent = recent;
    }

    @Override
    public int getItemCount() {
        return emotions.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // A 48 dp square; at density 3.0 each cell is 144 by 144 px.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChairMessages.Emotion emotion = emotions.get(position);
        // A failed load falls back to the default_loadfail drawable. The cast holds because
        // onCreateViewHolder only builds ImageViews.
        GlideLoader.loadImage(holder.itemView.getContext(), PathData.getCdnImagePath(emotion.path),
                com.vellara.skin.R.drawable.default_loadfail, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (!recent) {
                LottieEmojiView.Companion.remember(v.getContext(), emotion.id);
            }
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().sendEmotion(emotion.id);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
