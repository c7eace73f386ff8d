/*
 * Runs the room screen: it opens itself through the router, reads its entry parameters from the
 * intent, asks the presenter to join the room and then reacts to the join result. findView reads
 * roomParam and binds views, setView builds the three-page pager and the room controllers, and
 * onCreate starts the join. onEnterRoomResult hides the loading overlay and picks a branch by
 * result code: success, password prompt, retry dialog, quiet wait, or exit. Exits take one of two
 * routes: exitEntireRoom asks the presenter to leave, while finishRoom closes the screen directly.
 * onWillDestroy and onDestroy tear down controllers, pending requests and room state held by
 * shared services.
 */
package com.vellara.app.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.controller.RoomController;
import com.controller.RoomControllerRegistry;
import com.garradex.miya.service.cp.ICPService;
import com.garradex.miya.service.game.GameEvent;
import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.gangup.IGangUpService;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.SubmoduleType;
import com.garradex.miya.service.intimate.IntimateEvent;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.PlayerBean;
import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.lansabex.utils.lottie.LottieUtils;
import com.kerry.ResUtils;
import com.kerry.data.SharedData;
import com.kerry.http.HttpManager;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.gift.ui.display.GiftDisplayView;
import com.vellara.app.modules.room.R;
import com.vellara.app.order.OrderServiceApi;
import com.vellara.app.push.service.PushService;
import com.vellara.app.room.api.FleetService2;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.api.RoomUiEvents;
import com.vellara.app.room.dialog.MemoryLowDialog;
import com.vellara.app.room.gift.GiftRecordFragment;
import com.vellara.app.room.home.RoomHomeFragment;
import com.vellara.app.room.home.gangupguide.GangUpGuideView;
import com.vellara.app.room.home.roomguide.RoomGuideView;
import com.vellara.app.room.home.talk.CollectionRoomTipDialog;
import com.vellara.app.room.home.toolbar.RoomToolBarView;
import com.vellara.app.room.home.toolbar.ToolBarLayer;
import com.vellara.app.room.home.toolbar.ToolPanelLayer;
import com.vellara.app.room.plugin.cake.CakeBoardView;
import com.vellara.app.room.rank.RoomRankFragment;
import com.vellara.app.widgets.CommonLottieAnimationView;
import com.vellara.app.widgets.dialog.CancelListener;
import com.vellara.app.widgets.dialog.CountDownTip;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;
import com.vellara.module.api.service.KingResultService;
import com.share.ShareSDK;
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.widget.BaseViewStub;
import com.dalvenix.core.util.MemoryUtils;
import com.dalvenix.core.util.PreferenceHelper;
import com.dalvenix.core.util.TimeUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

import proto.nano.ChairMessages;
import proto.messages.FleetProto;
import proto.msg.GameProto;
import proto.model.ProtoGame;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/room/RoomView/RoomActivity")
public class RoomActivity extends SplitSupportMVPActivity<RoomView, RoomPresenter> implements RoomView, EasyPermissions.PermissionCallbacks {
    /**
     * Entry parameters, set from the launching intent in findView; most later steps read the room
     * id and pattern from here.
     */
    public com.vellara.app.room.api.bean.RoomEnterParams roomParam;
    private GangUpGuideView gangUpGuideView;
    private RoomGuideView roomGuideView;
    private FrameLayout foregroundContainer;
    private ViewPager viewPager;
    // 礼物
    private View giftView;
    private View cakeView;
    private FrameLayout giftAnimContainer;//放播放收到礼物动画的容器
    private NormalTip retryTip;
    private CommonLottieAnimationView enterAnimView;
    private View loadingView;
   /**
    * Handle to the coroutine started by the entry Lottie animation, kept so hideLoadingView can
    * cancel it when the view is not yet animating.
    */
   private Job enterAnimJob;
    /**
     * Page descriptors passed to the pager adapter; setView rebuilds the list each time it runs.
     */
    private List<com.vellara.app.room.common.PageItem> pageItems = new ArrayList<>();
    /**
     * Controllers created by reflection in initRoomControllers and destroyed in onWillDestroy; the
     * list owns them until then.
     */
    private List<RoomController> roomControllers = new ArrayList<>();
    private com.vellara.app.room.setting.RoomPasswordDialog passwordDialog;
    private CollectionRoomTipDialog collectionTipDialog;
    /**
     * Index of the home page in pageItems, so the pager opens on the middle page with the gift
     * record on the left and the rank on the right.
     */
    private final int initialPage = 1;
    private RoomToolBarView roomToolBar;
    ToolBarLayer toolBarView;
    ToolPanelLayer toolPanelView;
    /**
     * The running foreground colour animation, kept so a new selection change can cancel it before
     * starting its own.
     */
    private ValueAnimator foregroundAnimator;
    private BaseViewStub orderDispatchTip;
    /**
     * Static, so the three-minute spacing of the low-memory dialog holds across every instance of
     * this screen, not per instance.
     */
    private static long lastDialogTime;
    /**
     * Static retry counter for startRoomActivity when no activity is on top; it is reset to 0 both
     * on success and after giving up.
     */
    private static int enterRetryCount;

    // 是否已输入过房间密码
    private boolean passwordVerified = false;

    /**
     * Last code received from onEnterRoomResult; it stays -1 until a result arrives, and
     * onRoomError reads it to decide whether to finish.
     */
    private int enterRoomCode = -1;
    /**
     * Per-instance count of re-join attempts for code 9999 on the user's own fleet temp room;
     * reset to 0 on a successful join.
     */
    private int enterRetryCount2 = 0;


    /**
     * Uses the open transition pair as the default enter and exit animations.
     */
    public static void enterRoom(com.vellara.app.room.api.bean.RoomEnterParams params) {
        enterRoom(params, com.vellara.skin.R.anim.matisse_open_next, com.vellara.skin.R.anim.matisse_open_current);
    }

    public static void enterRoom(com.vellara.app.room.api.bean.RoomEnterParams params, int enterAnim, int exitAnim) {
        Log2.info("RoomActivity_enterRoom", "enterRoom(),roomId=" + params.getRoomId());
        startRoomActivity(params, enterAnim, exitAnim);
    }

    // 没有可用的Activity时每200ms重试，最多10次
    private static void startRoomActivity(final com.vellara.app.room.api.bean.RoomEnterParams params, final int enterAnim, final int exitAnim) {
        // The router needs an Activity context to apply the transition, so the top of the app's
        // activity stack must be an Activity before navigating.
        Context context = BaseApp.gStack.getTopActivity();
        if (context instanceof Activity) {
            enterRetryCount = 0;
            Log2.info("RoomActivity_enterRoom", "act != null");
            ARouter.getInstance().build("/room/RoomView/RoomActivity")
                    .withParcelable(com.vellara.app.room.api.bean.RoomEnterParams.EXTRA_KEY, params)
                    .withTransition(enterAnim, exitAnim).navigation(context);
        } else {
            Log2.info("RoomActivity_enterRoom", "act == null");
            // Retries on the main looper every 200 ms; with the guard below that gives at most 10
            // retries, about 2 seconds, before it gives up without opening the room.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (enterRetryCount < 10) {
                        enterRetryCount++;
                        startRoomActivity(params, enterAnim, exitAnim);
                    } else {
                        enterRetryCount = 0;
                    }
                }
            }, 200);
        }
    }

    @Override
    public void findView() {
        Log2.debug("RoomActivity_enterRoom", "enterRoom -- findView---------");
        // Keeps the screen awake for as long as the room window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On API 21 and above, the layout extends behind a transparent status bar, and the
        // keyboard pans the content instead of resizing it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // roomParam is assigned only here, so onCreate's null check works only because this runs
        // before that check.
        roomParam = com.vellara.app.room.api.bean.RoomEnterParams.fromIntent(getIntent());

        giftAnimContainer = findViewById(R.id.giftAnimContainer);
        roomToolBar = findViewById(R.id.roomToolBarView);
        enterAnimView = findViewById(R.id.enterLottieAnim);
        loadingView = findViewById(R.id.flLoading);
        gangUpGuideView = findViewById(R.id.gangUpGuideView);
        roomGuideView = findViewById(R.id.roomGuideView);
        foregroundContainer = findViewById(R.id.roomForegroundContainer);
        // Starts unselected, so the first setForegroundSelected(true) passes its early return and
        // animates the dim overlay in.
        foregroundContainer.setSelected(false);


        // bindViews must run before setView, which uses viewPager and orderDispatchTip.
        bindViews();

        // 重置大礼物状态
        ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).resetBigGift(SubmoduleType.ROOM);

        // Binding runs last, after the manual findViewById lookups above.
        ButterKnife.bind(this);
    }

    public GangUpGuideView getGangUpGuideView() {
        return gangUpGuideView;
    }

    public RoomGuideView getRoomGuideView() {
        return roomGuideView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing entry parameter means there is no room to join, so the screen closes at once;
        // finish still posts the close-UI event.
        if (roomParam == null) {
            Log2.warn("roomParam == null !! finishing ... ");
            finish();
            return;
        }
        // Clears any rank-mic tag saved for this room id by an earlier visit.
        saveRankMicTag("");
        ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).setChairGiftAnimation(true);
        // Starts the join; the outcome comes back asynchronously through onEnterRoomResult.
        getPresenter().enterRoom(roomParam);
        getPresenter().setRoomId(roomParam.getRoomId());
        // Only a positive pattern from the caller overrides the pattern already held in the room
        // session.
        if (roomParam.getRoomPattern() > 0) {
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo()
                    .setRoomPattern(roomParam.getRoomPattern());
        }
        Log2.debug("RoomActivity_enterRoom", "RoomActivity onCreate , RoomStateMgr setState %d", 0);
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(0);
        Report.INSTANCE.showRoomPage();
    }

    @Override
    public void finish() {
        // Posted on every call, so each path that closes the screen, including the null-parameter
        // path in onCreate, notifies listeners that the room UI is closing.
        EventBus.post(new RoomEvent.OnRoomCloseUI());
        super.finish();
    }

    protected RoomPresenter newPresenter() {
        return new RoomPresenter();
    }

    protected int getContentViewId() {
        return R.layout.room_activity;
    }

    @Override
    public void setListener() {

        // The back arrow on the loading overlay leaves through the presenter, not by finishing the
        // screen directly.
        findViewById(R.id.ivLoadingBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEntireRoom();
            }
        });

    }


    @Override
    public void setView() {
        // Queued first so the entry animation starts 100 ms later, unless a join result arrives
        // earlier and hideLoadingView removes it.
        scheduleEnterAnim();
        roomToolBar.setEnterRoomParams(roomParam);
        pageItems.clear();
        pageItems.add(new com.vellara.app.room.common.PageItem(GiftRecordFragment.class, 0, "收礼记录"));
        pageItems.add(new com.vellara.app.room.common.PageItem(RoomHomeFragment.class, 1, "房间信息"));
        pageItems.add(new com.vellara.app.room.common.PageItem(RoomRankFragment.class, 2, "排行榜"));
        com.vellara.app.room.common.RoomPagerAdapter adapter = new com.vellara.app.room.common.RoomPagerAdapter(getSupportFragmentManager(), pageItems);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps all three fragments alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(pageItems.size());
        if (pageItems.size() > 0) {
            viewPager.setCurrentItem(initialPage);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Chair gift animation is on only while the home page (index 1) is selected, matching
            // the true set in onCreate for the initial page.
            @Override
            public void onPageSelected(int position) {
                ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class))
                        .setChairGiftAnimation(position == 1);
                EventBus.post(new RoomEvent.ChangeRoomPage(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // Controllers attach to giftAnimContainer, which findView has already bound.
        initRoomControllers();

        //订单弹窗
        ((OrderServiceApi) ServiceCenter.get(OrderServiceApi.class)).creatDispatchOrderTip(this, orderDispatchTip);

        // roomParam cannot be null here after the onCreate check, so the guard is only defensive.
        if (roomParam != null) {
            Report.INSTANCE.onReportRoomInfo(roomParam.getRoomId(), roomParam.getRoomPattern());
        }
    }

    protected void onResume() {
        super.onResume();
        // Tells the push popup manager which room is showing and sets its scene; onDestroy sets
        // the room id back to 0.
        EventBus.post(new RoomEvent.OnRoomUiResume());

        ((PushService) ServiceCenter.get(PushService.class)).getPopupWindowManager().setRoomId(roomParam.getRoomId());
        ((PushService) ServiceCenter.get(PushService.class)).getPopupWindowManager().setScene(1, false);
    }


    private void bindViews() {
        viewPager = findViewById(R.id.vp_room_viewpager);
        orderDispatchTip = findViewById(R.id.order_dispatch_tip);
    }

    @Override
    public void onEnterRoomResult(int code, String msg) {

        Log2.debug(RoomConstants.TAG, "enterRoomCallback code =%d ", code);
        enterRoomCode = code;
        // Runs for every result code, so the loading overlay fades out whether the join succeeded
        // or failed.
        hideLoadingView();

        if (code == 0) {
            enterRetryCount2 = 0;
            Log2.info(RoomConstants.TAG, "enterRoomCallback  roomController success ");

            onEnterRoomSuccess();
        } else if (code == 34006) {
            Log2.info(RoomConstants.TAG, "enterRoomCallback  roomController inputPassword ");
            showPasswordDialog();

        } else if (code == 34008) {
            // Same prompt as 34006, but the server message is shown only after the user has
            // already confirmed a password once in this screen.
            showPasswordDialog();
            if (passwordVerified) {
                Toast2.show(msg);
            }
        } else if (code == -1) {
            Log2.debug(RoomConstants.TAG, "enterRoomCallback  roomController errorCode=-1 , errorMsg: %s ", msg);
            showNetworkErrorTip();
        } else if (code == 34080) {
            // This code neither exits nor prompts; the screen waits, and onRoomError finishes it
            // later because enterRoomCode now holds 34080.
            Log2.debug(RoomConstants.TAG, "enterRoomCallback  roomController error errorMsg: %s ", msg);
        } else if (code == 9999) {
            FleetProto.MyFleetInfo myfleetInfo = ((FleetService2) ServiceCenter.get(FleetService2.class))
                    .getFleetSession().getMyFleetInfo();
            // 当前房间是自己车队的临时房间时重试进入
            if (myfleetInfo != null && myfleetInfo.tempRoomId == roomParam.getRoomId()) {
                Log2.info(RoomConstants.TAG, "enterRoomCallback  , code = 9999 and roomId=myFleet.tempRoomId , retry count" + enterRetryCount2);
                // The check runs before the increment, so counts 0, 1, 2 and 3 all pass, giving up
                // to four re-joins 200 ms apart; a fifth 9999 falls through to exit.
                if (enterRetryCount2 <= 3) {
                    enterRetryCount2++;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPresenter().enterRoom(roomParam);
                        }
                    }, 200);
                    return;
                }
            }
            // An empty message is neither shown nor logged, but the screen still exits.
            if (!TextUtils.isEmpty(msg)) {
                Toast2.show(msg);
                Log2.debug(RoomConstants.TAG, "enterRoomCallback  roomController error errorMsg: %s ", msg);
            }
            Log2.info(RoomConstants.TAG, " ---enterRoomCallback Error---> exitEntireRoom----");
            exitEntireRoom();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast2.show(msg);
                Log2.debug(RoomConstants.TAG, "enterRoomCallback  roomController error errorMsg: %s ", msg);
            }

            Log2.info(RoomConstants.TAG, " ---enterRoomCallback Error---> exitEntireRoom----");
            exitEntireRoom();
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log2.debug("onTrimMemory(),level:" + level);
        // TRIM_MEMORY_RUNNING_LOW and every higher level reach this block; each such level is
        // reported, but the dialog needs the memory check to say low as well.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {

            //  房间内内存问题日志统计
            boolean isLowMemory = MemoryUtils.INSTANCE.isLowMemory();
            Report.INSTANCE.reportRoomMemoryLow(isLowMemory, level);

            if (isLowMemory) {
                long now = System.currentTimeMillis();
                // 3 * 60 * 1000 = 180000 ms, so at most one dialog every three minutes, and never
                // on a destroyed activity.
                if (now - lastDialogTime > 3 * 60 * 1000 && !isDestroyed()) {
                    lastDialogTime = now;
                    try {
                        // Any exception from showing the dialog is printed and dropped, so a
                        // failed dialog does not crash the room.
                        MemoryLowDialog.Companion.show(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void onEnterRoomSuccess() {
        // The only step on success; it also routes through handleEnterResult to close a password
        // dialog that is still open.
        saveExceptionRoomId();
    }

    /**
     * 将异常房间号清空或保存
     */
    private void saveExceptionRoomId() {

        // A stored 0 clears the value; otherwise this room's id is kept under the same key.
        if (roomParam.shouldClearExceptionRoom()) {
            SharedData.getInstance().putLong("exceptionRoomId", 0);
        } else {
            SharedData.getInstance().putLong("exceptionRoomId", roomParam.getRoomId());
        }
        handleEnterResult(0, null);
    }


    private void showNetworkErrorTip() {
        // Skips the dialog once the screen is closing, since a dialog on a finishing activity
        // can't be shown.
        if (isFinishing()) {
            // 已经退出当前页面
            return;
        }
        // Built once and reused; later network failures only show it again if it is not already on
        // screen.
        if (retryTip == null) {
            retryTip = new NormalTip(this);
            retryTip.setContent(getString(com.vellara.skin.R.string.enter_room_network_err));
            retryTip.setSureListener(new SureListener() {
                @Override
                public void onSure() {
                    Log2.info(RoomConstants.TAG, " ---showDisConnectDialog  doReJoinRoom---enterRoom----");
                    // Retry re-sends the same join request; its result returns through
                    // onEnterRoomResult again.
                    getPresenter().enterRoom(roomParam);
                    retryTip.dismiss();
                }
            });
            retryTip.setTextSure(getString(com.vellara.skin.R.string.retry));
            retryTip.setTextCancel(getString(com.vellara.skin.R.string.button_back));
            retryTip.setCancleListener(new CancelListener() {
                @Override
                public void onCancel() {
                    Log2.info(RoomConstants.TAG, " ---showDisConnectDialog  cancelReJoinRoom---> exitEntireRoom----");
                    exitEntireRoom();
                    retryTip.dismiss();
                }
            });
            // The dialog can't be dismissed by the back key or an outside touch, so the user must
            // pick retry or back.
            retryTip.setCancelable(false);
            retryTip.setCanceledOnTouchOutside(false);
        }

        if (!retryTip.isShowing()) {
            retryTip.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is handled in priority order: an open gift panel closes first, then the toolbar
            // layer, then the pattern lock, and only then does the room close; each branch
            // consumes the key.
            if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isGiftShowing()) {
                if (giftView != null) {
                    ((GiftDisplayView) giftView).hide();
                }
                return true;
            }

            if (toolBarView != null && toolBarView.isShowing()) {
                toolBarView.dismiss(true);
                return true;
            }


            // Blocks back only once the presenter reports the room as entered, so back still works
            // while joining.
            if (getPresenter().isEnterRoom()
                    && getPresenter().getRoomPattern() == 106) {
                // 该房间模式下屏蔽返回键
                return true;
            }

            Log2.info("RoomActivity_enterRoom", "RoomActivity onBackPress");
            // Back closes the screen directly through finishRoom, without asking the presenter to
            // exit first.
            finishRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onHalfReturnClicked() {
        Log2.info(RoomConstants.TAG, " ---halfreturn  clicked---> finishRoom----");
        finishRoom();
    }

    @Override
    public void onPrevPage() {
        // From the side pages, previous returns to home (index 1); on home it closes the room.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        } else {
            onHalfReturnClicked();
        }

    }

    @Override
    public void onNextPage() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public void hideGiftView() {
        if (giftView != null) {
            ((GiftDisplayView) giftView).hide();
        }
    }

    @Override
    public void showGiftView(int amount) {
        // The gift view is created once from the gift_board container and reused; the cast assumes
        // the service returns a GiftDisplayView.
        if (null == giftView) {
            giftView = ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).createGiftView(this, findViewById(R.id.gift_board));
        }
        ((GiftDisplayView) giftView).show(null, amount);
    }

    @Override
    public void showCakeView() {
        if (null == cakeView) {
            // Created once from the cake_board container; later calls only show it again.
            cakeView = ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).createCakeDialog(this, findViewById(R.id.cake_board));
        }

        ((CakeBoardView) cakeView).show();
    }

    @Override
    public void hideCakeView() {
        if (null != cakeView) {
            ((CakeBoardView) cakeView).hide();
        }
    }

    @Override
    public void showGiftToChairPlayer(ChairMessages.PlayerInfo2 player, int amount) {
        if (giftView == null) {
            giftView = ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).createGiftView(this, findViewById(R.id.gift_board));
        }

        ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).setGiftReceiver(player);
        // Copies the chair player's fields into a PlayerBean marked selected, so the panel opens
        // with that player preselected.
        PlayerBean playerBean = new PlayerBean();
        playerBean.setId(player.id);
        playerBean.setName(player.name);
        playerBean.setSex(player.sex);
        playerBean.setCharmLevel(player.charmLevel);
        playerBean.setWealthLevel(player.wealthLevel);
        playerBean.setChairId(player.chairId);
        playerBean.setIcon(player.icon);
        playerBean.setSelected(true);

        ((GiftDisplayView) giftView).show(playerBean, amount);
    }


    @Override
    public void showGiftToUser(IUserBean bean, int amount) {
        if (giftView == null) {
            giftView = ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).createGiftView(this, findViewById(R.id.gift_board));
        }
        // Same as the chair path, but without a chair id and without registering a receiver with
        // the gift service.
        PlayerBean playerBean = new PlayerBean();
        playerBean.setId(bean.getId());
        playerBean.setName(bean.getName());
        playerBean.setCharmLevel(bean.getCharmLevel());
        playerBean.setWealthLevel(bean.getWealthLevel());
        playerBean.setIcon(bean.getIcon());
        playerBean.setSex(bean.getSex());
        playerBean.setSelected(true);

        ((GiftDisplayView) giftView).show(playerBean, amount);
    }

    // 房间密码
    private void showPasswordDialog() {
        // A new dialog is built on each call; the field keeps only the latest, which
        // handleEnterResult dismisses on success.
        passwordDialog = new com.vellara.app.room.setting.RoomPasswordDialog(this);
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setOnConfirmListener(new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean confirmed, String password) {
                if (confirmed) {
                    // 用户输入密码确定时
                    passwordVerified = true;
                    Log2.debug(RoomConstants.TAG, "限制 房间 进入 密码确定 mRoomId= " + roomParam.getRoomId());
                    // The password join reports back through onEnterRoomResult like a normal join.
                    getPresenter().enterRoomWithPassword(roomParam, password);
                } else {
                    // 用户放弃输入密码
                    Log2.info(RoomConstants.TAG, " ---password cancelSelect ---> exitEntireRoom----");
                    exitEntireRoom();
                }
                // Dismissed after both confirm and cancel; the callback returns null because the
                // Unit result is not used.
                passwordDialog.dismiss();
                return null;
            }
        });
        passwordDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions routes the result back to onPermissionsGranted or onPermissionsDenied on
        // this activity; the game, CP and king-result services get the raw result as well.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        ((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((ICPService) ServiceCenter.get(ICPService.class)).onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((KingResultService) ServiceCenter.get(KingResultService.class)).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result both to the share SDK and to the presenter, so screens started by
        // either can receive their result.
        ShareSDK.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestcode, List<String> list) {

        if (requestcode == 448) {
            // 录音权限已授予
            EventBus.post(new RoomEvent.OnAudioPermissionGranted());
        }

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Toast2.show("请允许权限后再使用该功能");
    }

    /**
     * Called with code 0 from the success path; the success toast appears only when a password
     * dialog was still open, so plain joins show no toast.
     */
    public void handleEnterResult(int code, String msg) {
        if (code == 0) {
            Log2.verbose("房间密码 进入成功");
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
                Toast2.show(ResUtils.getString(com.vellara.skin.R.string.player_area_succeed));
            }
        } else {
            Log2.verbose(msg);
            Toast2.show(msg);
        }
    }

    @Override
    public void onIntimateUpLevel(IntimateEvent.IntimateUpLevelEvent event) {
    }

    public void exitEntireRoom() {
        // Leaving goes through the presenter; onExitRoom then closes the screen through
        // finishRoom.
        getPresenter().exitRoom();
    }

    @Override
    public void onExitRoom() {
        finishRoom();
    }

    public void finishRoom() {

        Log2.info(RoomConstants.TAG, " -----finishRoom----");
        // Posted before finish, so listeners get the finish-room event before the close-UI event
        // that finish posts.
        EventBus.post(new RoomUiEvents.OnFinishRoom());

        finish();
        // Applies the close transition pair, matching the open pair used by enterRoom.
        overridePendingTransition(com.vellara.skin.R.anim.matisse_close_next, com.vellara.skin.R.anim.matisse_close_current);
    }


    @Override
    protected void onWillDestroy() {
        super.onWillDestroy();
        Log2.info("RoomActivity_enterRoom", "房间退出onWillDestroy ...");

        // Controllers are destroyed and the list is cleared, so a second call has nothing left to
        // destroy.
        destroyRoomControllers();

        // Cancels pending HTTP requests under the "RoomActivity" tag so their callbacks do not
        // reach a closing screen.
        HttpManager.getInstance().cancel("RoomActivity");
    }


    //播放进入动画
    private Runnable enterAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Plays the bundled entry animation on enterAnimView and keeps the returned job so it
            // can be cancelled.
            enterAnimJob = LottieUtils.INSTANCE.playAnimation(
                    enterAnimView, "enter_room_anim/data.json", -1, -1, -1,
                    true, null);
        }
    };

    private void scheduleEnterAnim() {
        Handler handler = getMHandler();
        // With no handler the animation is never scheduled, and the loading overlay still fades
        // out later.
        if (handler != null) {
            handler.postDelayed(enterAnimRunnable, 100);
        }
    }

    private void hideLoadingView() {
        Handler handler = getMHandler();
        if (handler != null) {
            // Removing the pending runnable stops the animation from starting after the join
            // result when the result came within 100 ms.
            handler.removeCallbacks(enterAnimRunnable);
        }
        // Skips the fade on a closing screen; the pending animation has already been removed
        // above.
        if (enterAnimView == null || isDestroyed() || isFinishing()) {
            return;
        }
        // A running animation is stopped directly; otherwise the coroutine that would start it, if
        // any, is cancelled.
        if (enterAnimView.isAnimating()) {
            enterAnimView.cancelAnimation();
            enterAnimView.clearAnimation();
        } else if (enterAnimJob != null) {
            Log2.info("RoomActivity_enterRoom", "cancel anim Job");
            enterAnimJob.cancel(null);
        }
        // Fades the loading overlay from opaque to clear over 200 ms, then hides it so it no
        // longer takes touches.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
        animator.start();
    }

    private void initRoomControllers() {
        try {
            // Each registered class is created through its no-argument constructor; an exception
            // stops the loop, and controllers already made stay in the list.
            for (Class clz : RoomControllerRegistry.getInstance().getControllerClasses()) {
                RoomController controller = (RoomController) clz.newInstance();
                controller.attach(giftAnimContainer, SubmoduleType.ROOM);
                roomControllers.add(controller);
            }
        } catch (Exception e) {
            // A failure is logged and reported but not rethrown, so the room still opens with the
            // controllers created so far.
            Log2.debug("RoomController", e);
            EventBus.reportException(e, "RoomController");
        }

    }


    private void destroyRoomControllers() {
        for (RoomController roomController : roomControllers) {
            roomController.destroy();
        }
        roomControllers.clear();
    }



    @Override
    public void setCurrentPage(int pageIndex) {
        // The null check lets callers change the page before findView has bound the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void showCollectionTip() {
        proto.model.ProtoGame.GameRoomInfo gameInfo = ((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().getCurrentGameRoomInfo();
        // The tip shows unless the current game room type is 4; with no game info it always shows.
        if (null == gameInfo || gameInfo.gameType != 4) {
            if (null == collectionTipDialog) {
                collectionTipDialog = new CollectionRoomTipDialog(this);
                // Scale 1 makes the dialog as wide as the screen.
                collectionTipDialog.widthScale(1f);
            }

            if (!collectionTipDialog.isShowing()) {
                collectionTipDialog.show();
            }

            // The counter goes up on each call here, even when the dialog was already showing.
            recordCollectDayCount();
        }
    }

    // 按用户、房间和日期累计提示次数
    private void recordCollectDayCount() {
        // The key is the user id, room id and formatted date joined as one string, so the count
        // starts at 0 for each new day; the first tip on a day stores 1.
        PreferenceHelper prefs = PreferenceHelper.getInstance(BaseApp.getContext(), "room_collect_day_count");
        String key = String.valueOf(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId())
                + String.valueOf(((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId())
                + TimeUtil.formatDate(System.currentTimeMillis());
        prefs.putInt(key, prefs.getInt(key, 0) + 1);
    }

    @Override
    public void onRoomError() {
        // Finishes only after a 34080 join result; with any other code, a room error leaves the
        // screen open.
        if (enterRoomCode == 34080) {
            finish();
        }
    }

    @Override
    public void onGameDownloaded(final ProtoGame.GameInfo gameInfo) {
        // Only the room owner or a super admin gets the switch prompt; everyone else returns here.
        if (!((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isSelfRoom()
                && !((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isSuperAdmin()) {//游戏下载完成后通知
            return;
        }

        NormalTip tip = new NormalTip(this);
        tip.setTitle(getString(com.vellara.skin.R.string.notice));
        // The extra warning applies only when a gang-up room is in state 1 and the room pattern is
        // 102; the gang-up info is fetched twice and null-checked first.
        if (((IGangUpService) ServiceCenter.get(IGangUpService.class)).getGangUpRoomInfo() != null
                && ((IGangUpService) ServiceCenter.get(IGangUpService.class)).getGangUpRoomInfo().state == 1
                && 102 == (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern())) {
            // 如果当前处于火速组队状态，则提示用户切换模式将会停止
            tip.setContent(getString(com.vellara.skin.R.string.game_download_success)
                    + gameInfo.name
                    + "\n当前处于火速组队中，切换模式将会停止");
        } else {
            tip.setContent(getString(com.vellara.skin.R.string.game_download_success)
                    + gameInfo.name);
        }

        tip.setTextCancel(getString(com.vellara.skin.R.string.cancel));
        tip.setTextSure(getString(com.vellara.skin.R.string.switch_now));
        tip.setSureListener(new SureListener() {
            @Override
            public void onSure() {
                // Switching happens only when the user confirms; cancel just closes the tip.
                createGameRoom(gameInfo);
            }
        });
        // The switch event is posted when the tip is shown, before the user answers it.
        EventBus.post(new GameEvent.ToSwitchGameAfterDownload(gameInfo));
        tip.show();
    }

    private void createGameRoom(ProtoGame.GameInfo gameInfo) {
        long uid = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        long roomId = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId();
        proto.model.ProtoGame.GameInfo preGameInfo = ((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().getGameInfo();
        // hasGameView is true exactly when the game session already holds game info.
        boolean hasGameView = false;
        if (preGameInfo != null) {
            hasGameView = true;
        }
        ((IGameService) ServiceCenter.get(IGameService.class)).createGameRoomAsync(
                gameInfo, uid, roomId, hasGameView);
    }


    @Override
    public void onCreateGameRoomResult(ProtoGame.GameInfo gameInfo, boolean result, String msg) {
        // The previous game info is read when the result arrives, not when the request was sent.
        final proto.model.ProtoGame.GameInfo preGameInfo = ((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().getGameInfo();
        if (result == false) {
            if (TextUtils.isEmpty(msg)) {
                Toast2.show(getString(com.vellara.skin.R.string.room_create_fail));
            } else {
                Toast2.show(msg);
            }
        } else {
            // The room model change is requested only when no game was loaded before; when a game
            // was already loaded, success changes nothing here.
            if (preGameInfo == null) {
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getSettingCtrl()
                        .requestChangeRoomModel(81);
            }
        }
    }

    @Override
    public void showToolBar() {
        try {
            if (foregroundContainer != null) {
                // Clears the container before showing the toolbar, so the tool panel or an old
                // toolbar does not stay underneath.
                foregroundContainer.removeAllViews();
                if (toolBarView == null) {
                    toolBarView = new ToolBarLayer(this);
                }
                setForegroundSelected(true);
                toolBarView.show(foregroundContainer);
            }
        } catch (Exception e) {
            // Any exception while showing the toolbar is printed and dropped, which leaves the
            // room usable without it.
            e.printStackTrace();
        }

    }

    @Override
    public void showToolPanel() {

        if (foregroundContainer != null) {
            // Unlike showToolBar, the container is not cleared first, so the panel is added over
            // whatever it already holds.
            if (toolPanelView == null) {
                toolPanelView = new ToolPanelLayer(this);
            }
            setForegroundSelected(true);
            toolPanelView.show(foregroundContainer);
        }
    }

    @Override
    public void setForegroundSelected(boolean selected) {
        // Compares against the requested state. isSelected flips when the animation starts, and a
        // running animation is cancelled before the next one begins.
        if (foregroundContainer.isSelected() == selected) {
            return;
        }
        if (foregroundAnimator != null) {
            foregroundAnimator.cancel();
        }
        foregroundContainer.setSelected(selected);
        // Colour 0 is fully transparent, so selecting fades from clear to the parsed overlay
        // colour over 500 ms, and deselecting fades back.
        int startColor = 0, endColor = 0;
        if (selected) {
            endColor = ColorParser.parse("#80000000");
        } else {
            startColor = ColorParser.parse("#80000000");
        }
        ValueAnimator valueAnimator;
        valueAnimator = ObjectAnimator.ofInt(foregroundContainer, "backgroundColor", startColor, endColor);
        valueAnimator.setDuration(500);
        // ArgbEvaluator blends each colour channel separately; plain integer steps between the two
        // colours would give wrong hues.
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                foregroundContainer.setSelected(selected);
            }
        });
        foregroundAnimator = valueAnimator;
        valueAnimator.start();
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void saveRankMicTag(String rankMic) {
        if (roomParam != null) {
            // Saved per room under the "GUILD_TYPE_ROOM_RANK_MIC" prefix plus the room id;
            // onCreate writes an empty tag each time the room is entered.
            PreferenceHelper.getInstance(this).putString("GUILD_TYPE_ROOM_RANK_MIC" + roomParam.getRoomId(), rankMic);
        }
    }

    @Override
    public void showInviteDialog() {

        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).saveInviteDialogTime();

        CountDownTip tip = new CountDownTip(this);
        // Runs a 10-step countdown; only accept has a listener here, so refusing does nothing
        // beyond closing the tip.
        tip.setCountDown(10);
        tip.setTextCancel("拒绝");
        tip.setTextSure("同意");
        tip.setContent("一起上麦聊聊吧~");
        tip.setTitle("");
        tip.setSureListener(

                new SureListener() {
                    @Override
                    public void onSure() {
                        getPresenter().acceptMicInvite();
                    }
                });

        tip.show();
    }

    @Override
    protected void onDestroy() {

        // Listeners are notified and shared room state is reset before the activity's own teardown
        // runs.
        EventBus.post(new RoomEvent.OnRoomActivityDestroy());
        // Clears Lottie's cache of parsed compositions for the app context, freeing memory held by
        // room animations.
        com.airbnb.lottie.LottieCompositionFactory.clearCache(getApplicationContext());
        ((IGiftService) ServiceCenter.get(IGiftService.class)).getTrackManager().clearRoomTracks();
        // 重置CP场景信息和banner列表
        ((ICPService) ServiceCenter.get(ICPService.class)).getCpDatingSession().clearCpSceneInfoAndBannerList();
        ((PushService) ServiceCenter.get(PushService.class)).getPopupWindowManager().setRoomId(0L);
        ((KingResultService) ServiceCenter.get(KingResultService.class)).onDestroy();
        super.onDestroy();

        // Dropped after super.onDestroy so this finished activity no longer holds the tip view.
        orderDispatchTip = null;
    }

    @Override
    public void onRoomViewReady() {
    }

    @Override
    public void onRoomViewReset() {
    }
}
