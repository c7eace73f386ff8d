/*
 * Shows a floating voice-order card for hall dialog events. showOrderVoice hides any card already
 * on screen, then starts playback through the shared HallOrderVoicePlayManager. It then shows the
 * card, loads the head icon and stores the player's id, icon and name. Finished playback, a
 * playback error or onVoiceStop hides the card again. A throttled tap uses the stored player
 * fields to open an IM chat with another player, or the home page when the player is the logged-in
 * user. The visible flag tracks whether the card is currently shown.
 */
package com.vellara.app.hall.hall.yule.customview.orderVoice;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.user.IUserService;
import com.kerry.image.loader.ImageLoaderManager;
import com.vellara.app.flutter.FlutterService;
import com.vellara.app.modules.hall.R;
import com.vellara.serviceapi.hall.event.HallEventHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.ClickThrottle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @ClassName OrderVoiceView
 * @Description 听下单
 */
public final class OrderVoiceView extends MvpBaseView<IOrderVoiceView, OrderVoicePresenter> implements IOrderVoiceView {

    @BindView(R.id.hall_order_voice_head_iv)
    public ImageView mHeadIconIv;
    @BindView(R.id.hall_order_voice_svga)
    public SVGAImageView mVoiceSvgaIv;
    /**
     * Filled by showOrderVoice and read by the click listener; until the first event playerId is 0
     * and the strings are null.
     */
    private String playerIcon;
    private String playerName;
    private int duration;
    private long playerId;
    private ClickThrottle clickThrottle = new ClickThrottle();
    /**
     * Set by show and hide; showOrderVoice reads it to tear down a card that is still showing.
     */
    private boolean visible;
    /**
     * Gates the animation call in stopSvga; a boolean field starts out false.
     */
    private boolean svgaEnabled;
    /**
     * Created lazily by _$_findCachedViewById and maps view ids to views.
     */
    private HashMap viewCache;

    protected OrderVoiceView() {
        super(null);
    }

    public final ImageView getMHeadIconIv() {
        return mHeadIconIv;
    }

    public final void setMHeadIconIv(ImageView mHeadIconIv) {
        this.mHeadIconIv = mHeadIconIv;
    }

    public final SVGAImageView getMVoiceSvgaIv() {
        return mVoiceSvgaIv;
    }

    public final void setMVoiceSvgaIv(SVGAImageView mVoiceSvgaIv) {
        this.mVoiceSvgaIv = mVoiceSvgaIv;
    }

    @Override
    public OrderVoicePresenter createPresenter() {
        return newPresenter();
    }

    protected OrderVoicePresenter newPresenter() {
        return new OrderVoicePresenter();
    }

    public int getContentViewId() {
        return R.layout.hall_page_order_voice;
    }

    protected void findView() {
        // Binds both fields directly by id, so they do not depend on the view cache below.
        mHeadIconIv = findViewById(R.id.hall_order_voice_head_iv);
        mVoiceSvgaIv = findViewById(R.id.hall_order_voice_svga);
    }

    @Override
    protected void setListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps the throttle flags as too fast after an earlier one are dropped.
                if (clickThrottle.isFastClick(OrderVoiceView.this)) {
                    return;
                }
                // Compares the stored player with the logged-in user's id from the IUserService
                // session.
                if (playerId != ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
                    // The chat screen receives the player's id, icon and name as the Serializable
                    // extra "FriendBean".
                    FriendBean.SimpleBean simpleBean = FriendBean.createSimpleBean(playerId, playerIcon, playerName);
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/ui/ChatActivity").withSerializable("FriendBean", (Serializable) simpleBean).navigation();
                } else {
                    final long userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
                    // In this branch the stored player is the session user; a non-positive
                    // playerId, such as 0 before any event, falls back to the session user's own
                    // id.
                    if (playerId > 0) {
                        ((FlutterService) ServiceCenter.get(FlutterService.class)).toUserHomePage(userId, playerId);
                    } else {
                        ((FlutterService) ServiceCenter.get(FlutterService.class)).toUserHomePage(userId, userId);
                    }
                }
            }
        });
    }

    @Override
    protected void setView() {

    }

    @Override
    public void onVoiceStop(final String emchatId) {
        // Hiding first removes the card, then the shared player is told to stop.
        hide();
        HallOrderVoicePlayManager.getInstance().stop();
    }

    @Override
    public void showOrderVoice(HallEventHolder.DialogContent event) {
        // A second event while a card is up hides and clears the old card before the new playback
        // starts.
        if (visible) {
            hide();
        }
        // Both playback outcomes end the same way: the card is hidden.
        HallOrderVoicePlayManager.getInstance().play(event.getVoiceId(), event.getVoiceUrl(), new HallOrderVoicePlayManager.PlaybackCallback() {
            @Override
            public void onComplete() {
                hide();
            }

            @Override
            public void onError() {

                hide();
            }
        });
        // The card becomes visible right after play is requested; the player fields are written
        // last, so a tap sees them once this method returns.
        show();
        ImageLoaderManager.getLoader().loadImage(mHeadIconIv, event.getHeadIcon(), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
        playerId = event.getPlayerId();
        playerIcon = event.getPlayerIcon();
        playerName = event.getPlayerName();
        duration = event.getDuration();
    }

    @Override
    public void hide() {
        // Hiding removes the view from layout, clears the animation and resets the flag, so the
        // next showOrderVoice sees it as hidden.
        setVisibility(GONE);
        clearSvga();
        visible = false;
    }

    private void stopSvga() {
        if (svgaEnabled) {
            mVoiceSvgaIv.c();
        }
    }

    private void clearSvga() {
        mVoiceSvgaIv.b(false);
    }

    private void show() {
        setVisibility(VISIBLE);
        stopSvga();
        visible = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation is cleared again when the view is destroyed, after the base teardown.
        clearSvga();
    }

    /**
     * Empties the id cache so later lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Each id is looked up once and cached; a null result is stored but looked up again on the
     * next call, because get then returns null.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

}
