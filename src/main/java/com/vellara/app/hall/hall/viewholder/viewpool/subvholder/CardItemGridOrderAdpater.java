/*
 * Tracks at most one playing voice clip by the pair playingVoiceUrl and playingOrderId, which each
 * bound row checks against its player's userId to show either the playing label or the clip's
 * length. A tap on a row starts that player's clip through HallOrderVoicePlayManager and rebinds
 * all rows. A tap on the playing row, stopVoice or onDestroy stops playback and clears the pair,
 * and the manager's complete and error callbacks also clear it. Both constructors set the same
 * click listener, which casts each item to PlayerInfo2.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.hall.hall.yule.customview.orderVoice.HallOrderVoicePlayManager;
import com.vellara.app.modules.hall.R;

import java.util.List;

import proto.api.model.PlayerInfo2;

/** Players who take orders, each with their voice clip: a tap plays the clip, a tap on the one playing stops it. */
public class CardItemGridOrderAdpater extends CommonBaseCardAdapter<CardItemGridOrderAdpater.OrderViewHolder, Object> {
    /**
     * Non-null means a clip is recorded as playing; the row check tests this before comparing ids.
     */
    private String playingVoiceUrl;
    private long playingOrderId;

    public CardItemGridOrderAdpater(Context context) {
        super(context, R.layout.hall_card_item_order);
        setOnItemClickListener(item -> onOrderClick((PlayerInfo2) item));
    }

    public CardItemGridOrderAdpater(Fragment fragment) {
        super(fragment, R.layout.hall_card_item_order);
        setOnItemClickListener(item -> onOrderClick((PlayerInfo2) item));
    }

    private void onOrderClick(PlayerInfo2 player) {
        // A player with no skill gets an empty URL, which is non-null, so his row still counts as
        // playing.
        String url = player.skill != null ? player.skill.voiceUrl : "";
        // A tap on the playing player stops instead of restarting; a tap on another player
        // overwrites the pair, so only the new row shows as playing.
        if (playingVoiceUrl != null && playingOrderId == player.userId) {
            stopVoice();
            return;
        }
        playingVoiceUrl = url;
        playingOrderId = player.userId;
        // Rebinds before play starts, so the new row shows its playing label and the previous one
        // its length.
        notifyDataSetChanged();
        HallOrderVoicePlayManager.getInstance().play(String.valueOf(player.userId), url, new HallOrderVoicePlayManager.PlaybackCallback() {
            @Override
            public void onComplete() {
                // Finishing or failing clears the pair and rebinds, so the row goes back to
                // showing its length.
                clearPlaying();
            }

            @Override
            public void onError() {
                clearPlaying();
            }
        });
    }

    private void clearPlaying() {
        playingVoiceUrl = null;
        // With the URL null, the row check fails first, so a player whose userId is 0 never
        // matches this reset id.
        playingOrderId = 0;
        notifyDataSetChanged();
    }

    public String getPlayingVoiceUrl() {
        return playingVoiceUrl;
    }

    public long getPlayingOrderId() {
        return playingOrderId;
    }

    public void stopVoice() {
        // Playback stops before the state is cleared, so the rows never show a clip as playing
        // after it has stopped.
        HallOrderVoicePlayManager.getInstance().stop();
        clearPlaying();
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new OrderViewHolder(getItemView());
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        return new OrderViewHolder(getItemView(parent));
    }

    @Override
    public void onDestroy() {
        // Stops only when a clip is recorded as playing.
        if (playingVoiceUrl != null) {
            stopVoice();
        }
    }

    class OrderViewHolder extends BaseCardViewHolder<PlayerInfo2> {
        ImageView avatar;
        TextView name;
        TextView voice;

        OrderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            avatar = view.findViewById(R.id.ivHallCardPlayerIcon);
            name = view.findViewById(R.id.tvHallCardPlayerName);
            voice = view.findViewById(R.id.tvHallCardVoice);
        }

        @Override
        public void bindData(List<PlayerInfo2> list, int position) {
            PlayerInfo2 player = list.get(position);
            ImageLoader.getInstance().loadRounded(avatar, 8, com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder,
                    CommonBaseCardAdapter.pickImageUrl(player.user != null ? player.user.avatar : null, player.avatar, 2));
            name.setText(player.nickname);
            // The same test as the tap check in onOrderClick.
            boolean playing = playingVoiceUrl != null && playingOrderId == player.userId;
            // A player without skill shows a length of 0.
            int seconds = player.skill != null ? player.skill.voiceDuration : 0;
            voice.setText(playing ? voice.getContext().getString(R.string.hall_order_voice_playing)
                    : voice.getContext().getString(R.string.hall_order_voice_length, seconds));
        }
    }
}
