/*
 * Displays a player's voice sign and plays it through a VoiceSignPresenter in the MVP setup. Each
 * constructor inflates view_zone_voice_sign into this view before wiring listeners, because the
 * handlers look up ids from that layout. load asks the presenter to fetch the sign; the
 * presenter's onSignDurationChanged callback reveals the sign row, prints its length and may
 * auto-play once. The play and stop icons toggle the Lottie animation, the playback callbacks
 * restore the play icon, and onPause stops any playback.
 */
package com.vellara.app.user.ui.mewo.view.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.lansabex.utils.lottie.LottieUtils;
import com.vellara.app.modules.user.R;
import com.kerry.ResUtils;
import com.vellara.app.util.ToastUtils;
import com.vellara.app.widgets.CommonLottieAnimationView;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

public final class ZoneVoiceSignView extends MvpBaseView<VoiceSignView, VoiceSignPresenter>
        implements VoiceSignView {

    /**
     * Set on the first auto-play attempt, whether or not startPlay succeeds, so later duration
     * updates on the same view never try again.
     */
    private boolean autoPlayed;

    public ZoneVoiceSignView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_zone_voice_sign, this, true);
        initListeners();
    }

    public ZoneVoiceSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_zone_voice_sign, this, true);
        initListeners();
    }

    public ZoneVoiceSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_zone_voice_sign, this, true);
        initListeners();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Play swaps the play icon for the stop icon and starts the animation only when startPlay
     * returns true; otherwise the tap falls through to the record flow. Stop shows the play icon
     * and cancels the animation only when stopPlay returns true.
     */
    private void initListeners() {
        findViewById(R.id.llHasSign).setOnClickListener(view -> presenterOf(this).onSignClick());
        findViewById(R.id.ivPlayZoneVoice).setOnClickListener(view -> {
            if (presenterOf(this).startPlay()) {
                CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
                if (voiceLottieView != null) {
                    voiceLottieView.playAnimation();
                }
                findViewById(R.id.ivPlayZoneVoice).setVisibility(INVISIBLE);
                findViewById(R.id.ivStopZoneVoice).setVisibility(VISIBLE);
            } else {
                launchRecordPageFor(this);
            }
        });
        findViewById(R.id.ivStopZoneVoice).setOnClickListener(view -> {
            if (presenterOf(this).stopPlay()) {
                findViewById(R.id.ivPlayZoneVoice).setVisibility(VISIBLE);
                ((CommonLottieAnimationView) findViewById(R.id.voiceLottieView)).cancelAnimation();
            }
        });
        findViewById(R.id.tvNoSign).setOnClickListener(view -> launchRecordPageFor(this));

        // init lottie animation
        CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
        // Sets up the animation once, at construction, with the arguments shown; the handlers
        // below only start or cancel it.
        LottieUtils.INSTANCE.playAnimation(voiceLottieView, "zone_voice_play/data.json",
                -1, -1, -1, true, null);
    }

    /**
     * Shows a hint while a voice sign is being checked, otherwise opens the record page.
     */
    private void onSignTap() {
        // A non-null getCheckingSign blocks navigation and shows only the checking toast.
        if (getPresenter().getCheckingSign() != null) {
            ToastUtils.show(this, ResUtils.getString(com.vellara.skin.R.string.voice_sign_checking));
        } else {
            Context context = getContext();
            // Navigation needs an Activity context; with any other context the tap does nothing.
            if (context instanceof Activity) {
                ARouter.getInstance().build("/user/zone/VoiceSignRecordActivity").navigation(
                        context);
            }
        }
    }

    @Override
    public void onPause() {
        // Stopping goes through the stop icon's own click handler so the presenter and icons
        // update exactly as on a user tap. The animation is then cancelled again in case stopPlay
        // returned false.
        if (presenterOf(this).isPlaying()) {
            ImageView ivStopZoneVoice = findViewById(R.id.ivStopZoneVoice);
            if (ivStopZoneVoice != null) {
                ivStopZoneVoice.performClick();
            }
            CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
            if (voiceLottieView != null) {
                voiceLottieView.cancelAnimation();
            }
        }
        super.onPause();
    }

    public static VoiceSignPresenter presenterOf(ZoneVoiceSignView view) {
        return view.getPresenter();
    }

    public static void launchRecordPageFor(ZoneVoiceSignView view) {
        view.onSignTap();
    }

    /** Loads the player's voice sign; the view shows it once it is there. */
    public void load(long playerId) {
        presenterOf(this).load(playerId);
    }

    public void seekTo(long duration) {
        presenterOf(this).seekTo(duration);
    }

    protected VoiceSignPresenter newPresenter() {
        return new VoiceSignPresenter();
    }

    @Override
    public void onSignDurationChanged(int duration, int currentPosition, boolean isPreloadSuccess) {
        // Returns before changing anything if the layout lacks tvNoSign; otherwise the whole view
        // is made visible and the no-sign prompt is replaced by the sign row.
        TextView tvNoSign = findViewById(R.id.tvNoSign);
        if (tvNoSign == null) return;
        setVisibility(VISIBLE);
        tvNoSign.setVisibility(GONE);
        // Next, duration is divided by 1000 and truncated: 4200 prints as 04 followed by the ”
        // mark, while 125000 prints as 125 because %02d only pads and never cuts.
        findViewById(R.id.llHasSign).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tvDuration)).setText(String.format("%02d”", duration / 1000));
        // auto-play once when this view's page is on top and the user is not in a room
        if(getContext()==BaseApp.gStack.getTopActivity()&&!autoPlayed&&!isInRoom()){
            autoPlayed=true;
            // On success, this repeats the play handler's icon and animation swap.
            if (presenterOf(this).startPlay()) {
                CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
                if (voiceLottieView != null) {
                    voiceLottieView.playAnimation();
                }
                findViewById(R.id.ivPlayZoneVoice).setVisibility(INVISIBLE);
                findViewById(R.id.ivStopZoneVoice).setVisibility(VISIBLE);
            }
        }else{
            CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
            if (voiceLottieView != null) {
                voiceLottieView.cancelAnimation();
            }
        }
    }
    /**
     * Counts as in a room when the current room session's id is above 0. The service, its session
     * and the base info are used without null checks, so all three must exist.
     */
    private boolean isInRoom(){
        IRoomService roomService=ServiceCenter.get(IRoomService.class);
        IRoomSession session=roomService.getRoomSession();
        if(session.getRoomBaseInfo().getRoomId()>0){
            return true;
        }
        return false;
    }

    @Override
    public void onPlaybackStopped() {
        // Only the play icon and the animation are reset here; the stop icon keeps its current
        // visibility.
        ImageView ivPlayZoneVoice = findViewById(R.id.ivPlayZoneVoice);
        if (ivPlayZoneVoice != null) ivPlayZoneVoice.setVisibility(VISIBLE);
        CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
        if (voiceLottieView != null) voiceLottieView.cancelAnimation();
    }

    @Override
    public void onPlaybackPaused() {
        // Handles a pause exactly like a stop, leaving the view ready for the next play tap.
        ImageView ivPlayZoneVoice = findViewById(R.id.ivPlayZoneVoice);
        if (ivPlayZoneVoice != null) ivPlayZoneVoice.setVisibility(VISIBLE);
        CommonLottieAnimationView voiceLottieView = findViewById(R.id.voiceLottieView);
        if (voiceLottieView != null) voiceLottieView.cancelAnimation();
    }

}
