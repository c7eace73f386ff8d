package com.vellara.app.room.home.chair.userchair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.bean.ChairBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.room.plugin.emoji.EmojiView;

import java.util.List;

import proto.message.ProtoCommon;
import proto.nano.ChairMessages;

/**
 * One mic seat's cell: its player (head picture and name) or an empty seat, the microphone state
 * and the seat's effects. A subclass inflates its layout and finds these views; each may be null.
 */
public class RoomChairHost extends FrameLayout {
    protected TextView nameView;
    protected ImageView headImageView;
    protected LottieAnimationView soundView;
    protected ImageView banMicFlagView;
    protected LottieAnimationView defaultMicView;
    protected EmojiView emojiView;
    protected SVGAImageView intimateView;
    protected ImageView userEffectView;
    protected SVGAImageView showUrlView;
    protected SVGAImageView bgUrlView;
    protected LottieAnimationView micStyleView;
    protected ImageView newUserTagView;
    /** The view a guide or a seat coordinate points at: the head picture. */
    public View guideTargetView;
    /** The seat's status line (a seat layout may have none). */
    protected TextView statusView;
    private long playerId;
    private String soundEffectPath = "";
    private ChairBean chairBean;
    private int position;

    public RoomChairHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Readies the speaking light: hidden until the seat's player speaks. */
    protected void startSoundLightio() {
        guideTargetView = headImageView;
        statusView = findViewById(com.vellara.app.modules.room.R.id.tv_chair_status);
        if (soundView != null) {
            soundView.setVisibility(GONE);
        }
    }

    /** A player sits on the seat. */
    public boolean isOccupied() {
        return chairBean != null && chairBean.getChair() != null && chairBean.getChair().player != null
                && chairBean.getChair().player.id > 0;
    }

    /** Shows the seat: its player when one sits on it, else an empty (or locked) seat. */
    public void bindChair(ChairBean data, int pos) {
        chairBean = data;
        position = pos;
        ChairMessages.ShareRoomZeroChair chair = data.getChair();
        if (chair != null && chair.player != null && chair.player.id > 0) {
            bindPlayer(data, chair.player, pos);
        } else {
            bindEmptyChair(chair, pos);
        }
    }

    public void bindPlayer(ChairBean chairBean, ChairMessages.PlayerInfo2 player, int position) {
        if (headImageView != null) {
            GlideLoader.loadImage(getContext(), PathData.getCdnImagePath(player.icon),
                    com.vellara.skin.R.drawable.default_loadfail, headImageView);
        }
        updateMicFlag(!player.banSpeak);
        if (defaultMicView != null) {
            defaultMicView.setVisibility(!player.banSpeak && !player.speakOnOff ? VISIBLE : GONE);
        }
    }

    /** The microphone flag: shown while the seat's microphone is banned. */
    public void updateMicFlag(boolean micAllow) {
        if (banMicFlagView != null) {
            banMicFlagView.setVisibility(micAllow ? GONE : VISIBLE);
        }
    }

    /** The player's first badge beside the name, where the seat's layout has a badge place. */
    public void showBadges(List<ChairMessages.Badges> badges, boolean show) {
        ImageView badgeView = findViewById(com.vellara.app.modules.room.R.id.ivBadge);
        if (badgeView == null) {
            return;
        }
        boolean shown = show && badges != null && !badges.isEmpty() && badges.get(0) != null
                && badges.get(0).icon != null && !badges.get(0).icon.isEmpty();
        badgeView.setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            GlideLoader.loadImage(getContext(), PathData.getCdnImagePath(badges.get(0).icon),
                    com.vellara.skin.R.drawable.default_loadfail, badgeView);
        }
    }

    protected void bindEmptyChair(ChairMessages.ShareRoomZeroChair zeroChair, int position) {
        resetState();
    }

    /** Hides what a seated player showed: mic flags, speaking light, intimate mark and effects. */
    protected void resetState() {
        if (banMicFlagView != null) {
            banMicFlagView.setVisibility(GONE);
        }
        if (defaultMicView != null) {
            defaultMicView.setVisibility(GONE);
        }
        if (soundView != null) {
            soundView.setVisibility(GONE);
        }
        if (intimateView != null) {
            intimateView.setVisibility(GONE);
        }
        updateEffects(null, false);
    }

    /** A seat push changed this seat: shows it again with the new chair. */
    public void updateInfo(ChairMessages.ShareRoomZeroChair chair) {
        if (chairBean == null) {
            chairBean = new ChairBean(chair);
        } else {
            chairBean.setChair(chair);
        }
        bindChair(chairBean, position);
    }

    /** Shows the player's seat effect (hidden when they have none). */
    public void updateEffects(List<ProtoCommon.EffectItem> effects, boolean refresh) {
        if (userEffectView != null) {
            userEffectView.setVisibility(effects != null && !effects.isEmpty() ? VISIBLE : GONE);
        }
    }

    /** The view the seat's coordinates are taken from. */
    public View getAnchorView() {
        return guideTargetView;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public long getPlayerId() {
        return playerId;
    }

    /** Shows the speaking light while the seat's player speaks. */
    public void setIsSpeaking(boolean speaking) {
        if (soundView != null) {
            soundView.setVisibility(speaking ? VISIBLE : GONE);
        }
    }

    public void setSoundEffectPath(String path) {
        soundEffectPath = path;
    }

    /** The room's players changed: the seat is shown again. */
    public void onPlayersChanged(List<ProtoCommon.Player> players, boolean isReconnect) {
        updatePlayers(players, isReconnect);
    }

    public void updatePlayers(List<ProtoCommon.Player> players, boolean isReconnect) {
        if (chairBean != null) {
            bindChair(chairBean, position);
        }
    }

    public void showEmoji(com.vellara.app.room.data.EmojiConfigData.EmojiBean emoji, int emojiId) {
        if (emojiView != null) {
            emojiView.playEmoji(emoji, emojiId);
        }
    }

    /** Shows the seat's effect mark while it has one. */
    public void showEffect(proto.nano.RoomExt.ChairEffect effect, proto.nano.RoomExt.ChairEffectDetail detail) {
        if (userEffectView != null) {
            userEffectView.setVisibility(effect != null ? VISIBLE : GONE);
        }
    }

    /** A seat's info changed: the seat is shown again. */
    public void updateZeroChairInfo(proto.nano.RoomExt.ShareRoomZeroChair info) {
        if (chairBean != null) {
            bindChair(chairBean, position);
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }
}
