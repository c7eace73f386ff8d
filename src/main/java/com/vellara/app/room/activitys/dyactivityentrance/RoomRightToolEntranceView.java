/*
 * Builds a room's right-hand tool column as an MVP view backed by RoomEntrancePresenter, holding
 * the vote, egg-smashing and dating entrances plus a flower countdown. findView binds views
 * through ButterKnife and findViewById, and setView then builds the EggController from the
 * animation view found there. setListener wires clicks to the vote dialog, the egg panel and the
 * rank-mic launcher. The presenter drives visibility and counts back through the RoomEntranceView
 * methods, and onDestroyView releases the plugin, controller and timers and marks the presenter
 * inactive.
 */
package com.vellara.app.room.activitys.dyactivityentrance;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.vote.IVoteService;
import com.vellara.app.egg.EggController;
import com.vellara.app.egg.serviceapi.IEggPanelService;
import com.vellara.app.egg.serviceapi.IEggService;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.home.operation.rankmic.RankMicLauncher;
import com.vellara.app.room.home.roomguide.RoomGuideMessage;
import com.vellara.app.room.plugin.vote.VotePlugin;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.view.CountDownTimer2;
import com.talrelin.miya.config.AppUrlConfig;
import com.talrelin.miya.guide.model.RelativeGuide;
import com.talrelin.miya.guide.model.HighlightOptions;
import com.talrelin.miya.guide.model.HighLight;
import com.talrelin.miya.guide.model.GuidePage;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import proto.nano.ChairMessages;

public class RoomRightToolEntranceView extends MvpBaseView<RoomEntranceView, RoomEntrancePresenter> implements RoomEntranceView, CountDownTimer2.CountDownListener {

    /**
     * These bound fields must stay non-private because the generated binding class assigns them
     * directly.
     */
    @BindView(R.id.vote)
    public ImageView vote_image;
    @BindView(R.id.llt_egg_iv)
    public LinearLayout lltEggAnim;
    @BindView(R.id.room_egg_hitting)
    public TextView mEggHitting;
    @BindView(R.id.egg_iv)
    public ImageView mIvEggOrigin;

    /**
     * Found by findViewById in findView rather than bound, and handed to EggController in setView,
     * so findView has to run first.
     */
    public LottieAnimationView eggAnimView;

    protected ConstraintLayout datingLayout;
    protected TextView datingNumText;
    protected TextView datingEntranceText;
    protected ImageView heartEntranceView;

    private VotePlugin voteEntrance;
    /**
     * Created only in setView; updateEggEntrance and stopEggAuto use it without a null check, so
     * they assume setView has already run.
     */
    private EggController eggManager;
    private CountDownTimer countDownTimer;
    /**
     * Holds the running flower countdown; it is replaced by each startFlowerTimer call and set to
     * null by cancelFlowerTimer.
     */
    private CountDownTimer flowerTimer;
    /**
     * Fetched in onCreate and used only when the flower countdown finishes.
     */
    private IGiftService giftService;


    public RoomRightToolEntranceView(Context context) {
        super(context);
    }

    public RoomRightToolEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomRightToolEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override public void onCreate() {
        super.onCreate();
        giftService = (IGiftService) ServiceCenter.get(IGiftService.class);
    }

    protected RoomEntrancePresenter newPresenter() {
        return new RoomEntrancePresenter();
    }

    public int getContentViewId() {
        return R.layout.room_view_right_tools_view;
    }

    private String emojiDialogTag = "emojDialog";

    protected void findView() {
        ButterKnife.bind(this);
        eggAnimView = findViewById(R.id.room_minimize_egg_animation_view);
        datingLayout = findViewById(R.id.layoutDating);
        datingNumText = findViewById(R.id.tv_dating_num);
        datingEntranceText = findViewById(R.id.tvDatingEntrance);
        heartEntranceView = findViewById(R.id.heartEntrance);
    }

    @Override public boolean isEntranceEnabled() {
        return true;
    }

    /**
     * Showing the layout also posts guide step 4, which highlights the dating layout as a circle.
     * It then refreshes the queue text so the label matches the user's role.
     */
    @Override public void showDatingGuide(boolean status) {
        if (status) {
            datingLayout.setVisibility(View.VISIBLE);
            HighlightOptions configQuest = new HighlightOptions.Builder()
                .setOffset(10, 2000, 2000)
                .setRelativeGuide(new RelativeGuide(com.vellara.skin.R.drawable.room_guide_4, 48, 30))
                .build();
            EventBus.post(new RoomGuideMessage(4, GuidePage
                .newInstance()
                .addHighLight(datingLayout, HighLight.Shape.CIRCLE, 100, ScreenUtils.dp2px(5), configQuest)));
            refreshQueueText();
        } else {
            datingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueueChanged() {
        refreshQueueText();
    }

    protected void setView() {
        eggManager = new EggController(eggAnimView);
        // 根据数据状态刷新界面
        updateEggStatus(((RoomEntrancePresenter) getPresenter()).getEggStatus());

        String str = ((IEggService) ServiceCenter.get(IEggService.class))
            .getEggCopywritingMgr().getCurrent().getName();
        // Appends "中" to the current copywriting name to form the label shown while eggs are being
        // hit.
        mEggHitting.setText(str+"中");
        // Loads the configured entrance image, with a skin drawable as the default, only when the
        // controller reports that the entrance is not loaded yet.
        if (!eggManager.isEntranceLoaded()) {
            ImageLoader.load(getContext(), eggManager.getConfig().getEggEntrance(), com.vellara.skin.R.drawable.room_smash_eggs, mIvEggOrigin);
        }
    }

    protected void refreshQueueText() {
        if (((RoomEntrancePresenter) getPresenter()).isMeRoomOwner() || ((RoomEntrancePresenter) getPresenter()).isSuperRoomAdmin()) {
            datingEntranceText.setText("排队人数");
            // The owner and super admins see the ranking size, with the number hidden at zero; for
            // example, a ranking size of 3 shows "3".
            if (((RoomEntrancePresenter) getPresenter()).getRankingSize() == 0) {
                datingNumText.setVisibility(View.GONE);
            } else {
                datingNumText.setVisibility(View.VISIBLE);
                datingNumText.setText(String.valueOf(((RoomEntrancePresenter) getPresenter()).getRankingSize()));
            }
        } else {
            // Other users see the queue count only while they are in the queue; otherwise the
            // label switches to the join prompt.
            if (((RoomEntrancePresenter) mPresenter).isInQueue()) {
                datingEntranceText.setText("排队人数");
                datingNumText.setVisibility(View.VISIBLE);
                datingNumText.setText(String.valueOf(((RoomEntrancePresenter) getPresenter()).getQueueCount()));
            } else {
                datingNumText.setVisibility(View.GONE);
                datingEntranceText.setText("我要参加");
            }
        }
    }

    protected void setListener() {
        vote_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog first and then requests vote info; the reply reaches the plugin
                // through updateVoteEntrance.
                showVoteDialog();
                ((IVoteService) ServiceCenter.get(IVoteService.class)).getVoteInfo();
            }
        });
        // 处理egg
        mIvEggOrigin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEggPanel();
            }
        });
        lltEggAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEggPanel();
            }
        });

        // 约会
        if (datingLayout != null) {
            datingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRankMic(-1);
                }
            });
        }
    }

    @Override
    public void openRankMic(int sex) {
        // Without an activity the launcher has nothing to show on, so the click does nothing.
        if (getActivity() == null) {
            return;
        }
        new RankMicLauncher().show(sex, getActivity());
    }


    private void openEggPanel() {
        IEggPanelService eggPanelService = (IEggPanelService) ServiceCenter.get(IEggPanelService.class);
        eggPanelService.showEggPanel();
    }

    @Override
    public void setEntranceVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtils.show(this);
        } else {
            ViewVisibilityUtils.hide(this);
        }
    }


    @Override public void setEggVisibility(boolean visible) {
        if (visible) {
            // 非自动砸蛋状态下才显示入口
            if (!((RoomEntrancePresenter) getPresenter()).isAutoHitting()) {
                mIvEggOrigin.setVisibility(View.VISIBLE);
            }

        } else {
            mIvEggOrigin.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the week-star ranking page through the common web view route, passing the title and
     * URL as extras.
     */
    @Override
    public void openWeekRank() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/common/webview/XWebViewActivity")
                .withString("title", "周星榜")
                .withString("url", AppUrlConfig.getWeekStarRankUrl())
                .navigation(getContext());
    }


    @Override
    public void updateEggEntrance(com.vellara.app.egg.serviceapi.bean.EggBean eggBean) {

        eggManager.update(eggBean);
    }

    @Override
    public void refreshEggStatus() {
        // 扯蛋不可见就不需要 刷新界面
        if (((RoomEntrancePresenter) getPresenter()).isEggVisible()) {
            updateEggStatus(((RoomEntrancePresenter) getPresenter()).getEggStatus());
        }
    }

    @Override
    public void stopEggAuto() {
        eggManager.stopAuto();
    }

    public void showVoteDialog() {
        // Created lazily on the first click and then reused, so later vote updates reach the same
        // plugin.
        if (voteEntrance == null) {
            voteEntrance = new VotePlugin(getActivity());
        }
        voteEntrance.show();
    }

    @Override
    public void updateVoteEntrance(ChairMessages.VoteInfo voteInfo) {
        // A status of 1 shows the vote icon and any other value hides it. Before the dialog has
        // been opened once there is no plugin, so the info is not kept.
        if (voteInfo.status == 1) {
            vote_image.setVisibility(View.VISIBLE);
            if (voteEntrance != null) {
                voteEntrance.setVoteInfo(voteInfo);
            }
        } else {
            vote_image.setVisibility(View.GONE);
        }
    }

    // 根据状态来控制扯蛋显示
    private void updateEggStatus(int status) {
        // Nothing changes while the egg feature is hidden.
        if (!(((RoomEntrancePresenter) getPresenter()).isEggVisible())) return;
        Log2.debug("RoomRightEntranceView_EggStatus", "EggStatus init  status: %d , isAutoHitting:%b", status, ((RoomEntrancePresenter) getPresenter()).isAutoHitting());
        // Animation mode needs both auto-hitting and a non-hidden animation. For example,
        // auto-hitting with the animation hidden falls to the else branch and shows the plain
        // entrance.
        if (((RoomEntrancePresenter) getPresenter()).isAutoHitting() && !((RoomEntrancePresenter) getPresenter()).isEggAnimHidden()) {
            mIvEggOrigin.setVisibility(View.GONE);
            lltEggAnim.setVisibility(View.VISIBLE);
            mEggHitting.setVisibility(View.VISIBLE);
        } else {
            // 入口展示
            mIvEggOrigin.setVisibility(View.VISIBLE);
            lltEggAnim.setVisibility(View.GONE);
            mEggHitting.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each resource is null-checked because the vote dialog, setView or the timers may never
        // have run. setActive(false) tells the presenter that this view is gone.
        if (voteEntrance != null) {
            voteEntrance.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ((RoomEntrancePresenter) getPresenter()).setActive(false);
        if (eggManager != null) {
            eggManager.release();
        }
        if (flowerTimer != null) {
            flowerTimer.cancel();
        }
    }

    @Override
    public void startFlowerTimer(int second) {
        // Converts seconds to milliseconds with one tick per second; second = 5 gives a 5000 ms
        // countdown ticking every 1000 ms.
        flowerTimer = new CountDownTimer2<>(second * 1000, 1000, this);
        flowerTimer.start();
    }

    @Override
    public void cancelFlowerTimer() {
        if (flowerTimer != null) {
            flowerTimer.cancel();
            // Clearing the field lets later cancel calls and onDestroyView skip a timer that is
            // already stopped.
            flowerTimer = null;
        }
    }

    @Override
    public void onCountdownFinished(int i) {
        // Once the countdown ends, the timer is cleared and flowers are queried through the
        // service fetched in onCreate.
        cancelFlowerTimer();
        giftService.queryFlower();
    }

    /**
     * This method and the callbacks below it have empty bodies, so presenter calls to them leave
     * this view unchanged.
     */
    public void setRedEnvelopeVisibility(boolean visibile) {

    }

    @Override
    public void setClearPlayersVisibility(boolean visibose) {

    }

    @Override
    public void setDispatchViewVisibility(boolean visibile) {

    }

    @Override
    public void onMicCountChanged(int count) {

    }


    @Override
    public void onRefreshRanking() {

    }

    @Override
    public void updateDatingCount(int count, int rankSize) {

    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void onStartGame() {

    }

    @Override
    public void onStopGame() {

    }

    @Override
    public void onFleetChanged(ChairMessages.FleetInfo data) {

    }

    @Override
    public void onRoomLeave() {

    }

}
