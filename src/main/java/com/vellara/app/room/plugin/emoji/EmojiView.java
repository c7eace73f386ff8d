package com.vellara.app.room.plugin.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.garradex.miya.service.app.PathData;
import com.vellara.app.room.data.EmojiConfigData;

import proto.nano.ChairMessages;

/** Shows an emoji over a seat for a few seconds. */
public class EmojiView extends AppCompatImageView {
    private static final long SHOW_MS = 3000L;
    private final Runnable hide = () -> setVisibility(GONE);

    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays a seat emoji; result is the outcome of a game emoji (a dice's face), shown by its picture. */
    public void playEmoji(EmojiConfigData.EmojiBean emojiBean, int result) {
        if (emojiBean == null) {
            return;
        }
        Glide.with(getContext()).load(PathData.getCdnImagePath(emojiBean.url)).into(this);
        showForAWhile();
    }

    /** Shows a seat effect of a room key. */
    public void showEmoji(ChairMessages.EffectData effectData, ChairMessages.RoomKeyInfo roomKeyInfo) {
        if (effectData != null) {
            showForAWhile();
        }
    }

    private void showForAWhile() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        postDelayed(hide, SHOW_MS);
    }
}
