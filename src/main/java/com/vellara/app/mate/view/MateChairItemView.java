/*
 * A room seat view for the mate mode that restyles the generic chair item by seat position and
 * adds an assist button. Seats numbered 3 or lower use blue assets and the rest use red, for the
 * position background, head overlay, lock icon and add-seat icon alike. bindPlayer decides whether
 * the assist button shows from the shared MateSession config and stage. bindEmptyChair resets
 * everything a previous occupant may have set, because the same view is rebound. Child clipping is
 * turned off so decorations can overflow the seat.
 */
package com.vellara.app.mate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.mate.R;
import com.vellara.app.mate.service.MateService;
import com.vellara.app.mate.service.MateSession;
import com.vellara.app.room.home.chair.userchair.RoomChairItemView;
import com.vellara.app.utils.ViewUtils.ActivityLauncher;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.nano.MakeFriendExt;
import proto.message.ProtoCommon;

import java.util.HashMap;
import java.util.List;

public class MateChairItemView extends RoomChairItemView {

    /**
     * Fetched once from MateService; field initializers run after the superclass constructor
     * returns, so this is still null inside any code that constructor calls.
     */
    private final MateSession mateSession = ((MateService) ServiceCenter.get(MateService.class))
            .getMateSessionImpl();

    public MateChairItemView(Context context) {
        this(context, null);
    }

    public MateChairItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MateChairItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final MateSession getMateSession() {
        return mateSession;
    }

    @Override
    public boolean isShowPositionEnabled() {
        return false;
    }

    @Override
    public void onPlayersChanged(List<ProtoCommon.Player> players, boolean isReconnect) {
        // Delegates straight to updatePlayers, passing the reconnect flag on unchanged.
        updatePlayers(players, isReconnect);
    }

    @Override
    public void inflateLayout(Context context) {
        // Attaches the inflated layout directly to this view (attachToRoot true), so no extra
        // wrapper is added.
        LayoutInflater.from(context).inflate(R.layout.mate_chair_item_view, this, true);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.setClipChildren(false);
    }

    @Override
    public synchronized void bindChair(ChairBean item, int position) {
        super.bindChair(item, position);

        ImageView ivPosBg = (ImageView) _$_findCachedViewById(R.id.ivPosBg);
        if (ivPosBg != null) {
            // Example: position 3 gets the blue background and position 4 the red one; every
            // position-based choice in this class uses the same cutoff of 3.
            int bgRes = position <= 3 ? com.vellara.skin.R.drawable.mate_icon_chair_pos_bg_blue :
                    com.vellara.skin.R.drawable.mate_icon_chair_pos_bg_red;
            ivPosBg.setImageResource(bgRes);
        }

        // The position label is written and made visible on every chair bind.
        TextView tvPos = this.chairPositionView;
        if (tvPos != null) {
            tvPos.setText(String.valueOf(position));
        }

        if (tvPos != null) {
            ViewVisibilityUtils.show(tvPos);
        }
    }

    @Override
    public void bindPlayer(ChairBean item, ChairMessages.PlayerInfo2 player, int position) {
        super.bindPlayer(item, player, position);

        ImageView ivAssist = (ImageView) _$_findCachedViewById(R.id.ivAssist);
        // isAssistVisible also installs the click listener when it returns true, so visibility and
        // handler stay in step.
        ViewVisibilityUtils.setVisible(ivAssist, isAssistVisible(position, player));

        ImageView ivHead = this.headImageView;
        // View.setForeground exists only from API 23, so older devices skip the colored head
        // overlay.
        if (Build.VERSION.SDK_INT >= 23 && ivHead != null) {
            Drawable foreDraw = position <= 3 ? getContext()
                    .getDrawable(com.vellara.skin.R.drawable.mate_chair_head_fore_bg_blue) :
                    getContext().getDrawable(com.vellara.skin.R.drawable.mate_chair_head_fore_bg_red);
            ivHead.setForeground(foreDraw);
        }
    }

    @Override
    protected void bindEmptyChair(ChairMessages.ShareRoomZeroChair myChairInfo, int position) {
        // Clearing the player id, speaking flag and sound effect path first keeps a rebound view
        // from carrying the previous player's state.
        setPlayerId(0L);
        setIsSpeaking(false);
        setSoundEffectPath("");

        resetState();
        TextView statusView = this.statusView;
        TextView positionView = this.chairPositionView;

        if (positionView != null) {
            positionView.setText(String.valueOf(position));
        }
        if (statusView != null) {
            statusView.setText("虚位以待");
        }

        ImageView headImageView = this.headImageView;
        // A status of 1 shows the lock icon; any other status, or a null myChairInfo, falls
        // through to the add-seat icon.
        if ((myChairInfo != null) && (myChairInfo.status == 1)) {
            if (headImageView != null) {
                int iconStyle = position <= 3 ? com.vellara.skin.R.drawable.mate_icon_chair_lock_blue : com.vellara.skin.R
                        .drawable.mate_icon_chair_lock_red;
                ActivityLauncher.loadImage(headImageView, iconStyle);
            }
        } else {
            updateEmptySeatIcon(position);
        }

        // Removes the overlay that bindPlayer set, again only where setForeground exists.
        if (Build.VERSION.SDK_INT >= 23 && headImageView != null) {
            headImageView.setForeground(null);
        }
        ImageView headImageBgView = this.headImageBgView;
        if (headImageBgView != null) {
            headImageBgView.setVisibility(GONE);
        }

        ImageView ivAssist = (ImageView) _$_findCachedViewById(R.id.ivAssist);
        ViewVisibilityUtils.hide(ivAssist);

        if (statusView != null) {
            // Drops the compound drawables and the click listener that an occupied binding may
            // have put on the status text.
            statusView.setCompoundDrawables(null, null, null, null);
        }

        if (statusView != null) {
            statusView.setOnClickListener(null);
        }
    }

    @Override
    public void updateEmptySeatIcon(int pos) {
        int iconStyle = pos <= 3 ? com.vellara.skin.R.drawable.mate_icon_chair_add_blue : com.vellara.skin.R
                .drawable.mate_icon_chair_add_red;
        ImageView headImageView = this.headImageView;
        if (headImageView != null) {
            ActivityLauncher.loadImage(headImageView, iconStyle);
        }
    }

    /**
     * assist view visible or not; binds the assist click when visible
     *
     * @param position position
     * @param player   player
     * @return visible or not
     */
    private boolean isAssistVisible(int position, ChairMessages.PlayerInfo2 player) {
        // Returns false for the logged-in user's own seat first, so a user never sees an assist
        // button on themselves.
        long playerId = player.id;
        if (playerId == ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession()
                .getMasterProfile().getId()) {
            return false;
        }
        MakeFriendExt.MakeFriendConf conf = mateSession.getConfig();
        // Requires a config, a nonzero paired player id for this player and a stage of 2 or 3; any
        // other stage hides the button.
        if (conf == null || mateSession.getPairedPlayerId(player.id) == 0
                || conf.stage <= 1 || conf.stage >= 4) {
            return false;
        }

        // Example: in stage 2 any seat qualifies; in stage 3 only positions 2 and 5 do, and only
        // while mateSession.canAssist() is true.
        if (conf.stage == 3) {
            if (position != 2 && position != 5) {
                return false;
            }
            if (!mateSession.canAssist()) {
                return false;
            }
        }

        ((ImageView) _$_findCachedViewById(R.id.ivAssist))
                .setOnClickListener(new AssistClickListener(player, position));
        return true;
    }

    /**
     * A cache separate from any in the superclass; the overrides below send every cached lookup in
     * this view through it.
     */
    private HashMap _$_findViewCache3;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache3 != null) _$_findViewCache3.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache3 == null) {
            _$_findViewCache3 = new HashMap();
        }
        View view = (View) _$_findViewCache3.get(i);
        if (view == null) {
            // Looks only within this view's hierarchy; a null result is stored but looked up again
            // on the next call.
            view = findViewById(i);
            _$_findViewCache3.put(i, view);
        }
        return view;
    }

}
