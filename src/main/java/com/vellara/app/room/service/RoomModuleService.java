/*
 * Routes every request to enter or leave a voice room and turns room events into local chat lines
 * and dialogs, all on the main thread. The public enter, jump and hall overloads fill a
 * RoomEnterParams and pass through startEnterRoom into enterRoomChecked. That method validates the
 * id and the shared room state number held by the room state manager. It then reopens
 * RoomActivity, asks the user to quit a running game, leaves the current room first, or sends a
 * RoomTicket when entering in the background. Subscribers schedule timed dialog events on one
 * lazily created main-looper handler, which leaveRoomInternal cancels together with other per-room
 * fields. Level-up popups are queued and shown one at a time, and the last sent gift is kept so it
 * can be sent again.
 */
package com.vellara.app.room.service;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.garradex.miya.service.room.session.RoomTicket;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventProfile;
import com.lansabex.utils.TextUtil;
import com.kerry.AppInstallHelper;
import com.kerry.text.StringUtil;
import com.kerry.data.SharedData;
import com.vellara.api.halflove.service.IHalfLoveRoomService;
import com.vellara.app.common.LevelData;
import com.vellara.app.common.PreEnterRoomHelper;
import com.vellara.app.common.RoomSwitchHelper;
import com.vellara.app.common.foregroundservice.ForegroundServiceHelper;
import com.vellara.app.room.IChairPkMgr;
import com.vellara.app.room.IRoomRecommendMgr;
import com.vellara.app.room.RoomActivity;
import com.vellara.app.room.api.IPkPluginService;
import com.vellara.app.room.api.RoomBaseMgr;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.api.RoomSession;
import com.vellara.app.room.api.event.RoomLeaveEvent;
import com.vellara.app.room.api.bean.GreetMessage;
import com.vellara.app.room.api.bean.RoomEnterParams;
import com.vellara.app.room.api.state.RoomStatusEvents;
import com.vellara.app.room.dialog.ChargeDialog;
import com.vellara.app.room.dialog.RoomVipCardDialog;
import com.vellara.app.room.dialog.UserGradeUpDialog;
import com.vellara.app.room.home.toolbar.RoomOperationPresenterImpl;
import com.vellara.app.room.plugin.cake.CakeDialogView;
import com.vellara.app.room.plugin.cake.CakeMgr;
import com.vellara.app.room.plugin.chairpk.ChairPkChoosePlayerDialog;
import com.vellara.app.room.plugin.chairpk.ChairPkMgr;
import com.vellara.app.room.plugin.chairpk.event.ChoosePlayerEvent;
import com.vellara.app.room.plugin.pk.PkPluginService;
import com.vellara.app.room.plugin.wishgifts.RoomWishGiftMgr;
import com.vellara.app.widgets.dialog.ConfirmDialog;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.time.server.ServerClock;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.widget.BaseViewStub;
import com.dalvenix.core.util.PopDialogFactory;
import com.dalvenix.core.util.PopManager;
import com.dalvenix.core.util.PreferenceHelper;
import com.dalvenix.core.util.PopDialog;
import com.dalvenix.core.util.TimeUtil;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import proto.nano.ChairMessages;
import proto.nano.GameMessages;
import proto.nano.UpdateProtocol;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RoomEnterService over the room, game, user, gift and music services fetched from
 * ServiceCenter on each use, and owns one instance each of the cake, chair PK, wish gift, PK
 * plugin and recommend managers for the life of the service.
 */
public class RoomModuleService extends BaseService implements RoomEnterService {


    private static final String TAG = "RoomModuleService";
    private static final String ROOM_INVITE_CONFIG_KEY = "ROOM_INVITE_CONFIG_KEY";
    /**
     * Created with the service and returned unchanged by getPkPluginService, so every caller
     * shares this single instance.
     */
    private IPkPluginService pkPluginService = new PkPluginService();
    private CakeMgr cakeMgr = new CakeMgr();
    private ChairPkMgr chairPkMgr = new ChairPkMgr();
    private RoomWishGiftMgr roomWishGiftMgr = new RoomWishGiftMgr();
    /**
     * Handed out through getRoomRecommendMgr typed as IRoomRecommendMgr.
     */
    private RoomOperationPresenterImpl recommendMgr = new RoomOperationPresenterImpl();
    /**
     * Guards scheduleInviteSitChairDialog so the invite timer is posted at most once per join;
     * onRoomJoinSuccess and leaveRoomInternal set it back to false.
     */
    private boolean isInitInvite = false;
    /**
     * Created on first use by either scheduling method and shared by the collection and invite
     * timers, so removing its callbacks in leaveRoomInternal cancels both kinds of timer.
     */
    private Handler mainHandler;
    /**
     * Server-clock time of the last setLastSendGift call; returned as the first half of
     * getLastSendGift.
     */
    private long lastSendGiftTime = 0;
    /**
     * The gift sendLastGiftAgain resends; leaveRoomInternal nulls it, which makes a resend after
     * leaving log a warning and return.
     */
    private GiftsBean lastSendGift;
    /**
     * Combo count stored by setLastSendGift, never below 1; sendLastGiftAgain sends this value
     * plus one.
     */
    private int curGiftSendTimes = 0;
    /**
     * Receiver for sendLastGiftAgain; unlike lastSendGift it is not reset when leaving a room.
     */
    private long lastGiftReceiverId = 0;

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        Log2.info(TAG, "onStart --");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log2.info(TAG, "onStop --");
    }

    @Override
    public void onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete();
        // Only the cake manager is notified that hall data finished loading; the other managers
        // get nothing here.
        cakeMgr.onHallModeDataLoadComplete();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Logging out leaves with isLeaveAll true, the same full teardown as an explicit
        // leaveRoom.
        leaveRoom();
    }

    @Override
    public RoomWishGiftMgr getRoomWishGiftMgr() {
        return roomWishGiftMgr;
    }

    @Override
    public CakeMgr getCakeMgr() {
        return cakeMgr;
    }

    public IRoomRecommendMgr getRoomRecommendMgr() {
        return recommendMgr;
    }

    @Override
    public IChairPkMgr getChairPkMgr() {
        return chairPkMgr;
    }

    @Override
    public View createCakeDialog(Context context, BaseViewStub dialogVs) {
        // The cake view is built and returned even when no stub is given; with a stub it is also
        // set as the stub's view.
        CakeDialogView window = new CakeDialogView(context);
        if (dialogVs != null) {
            dialogVs.setStubView(window);
        }
        return window;
    }

    /**
     * Set to true by enterRoomFromTemp before the entry attempt starts; this class never sets it
     * back to false.
     */
    public boolean isEnterFromTemp = false;

    @Override
    public void enterRoomFromTemp(long roomId) {
        isEnterFromTemp = true;
        enterRoom(roomId);
    }

    /**
     * 进入房间，房间类实际入口
     */
    private void enterRoomChecked(final RoomEnterParams params, boolean isRequestBack, final boolean isBackground) {
        // Both pre-enter helper instances are reset before any check, so even an attempt rejected
        // below clears the pre-enter state.
        PreEnterRoomHelper.Companion.getInstance(true).reset();
        PreEnterRoomHelper.Companion.getInstance(false).reset();
        //roomId 校验
        if (params.getRoomId() == 0) {
            // A zero room id is rejected before the state is touched, so the room state manager
            // keeps its previous value.
            Log2.info(TAG, "cancel enter room , roomId is 0 ");
            return;
        }
        //状态机检验
        int state = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().getState();
        // State 2 is logged as entering and 1 as requesting. Every attempt is refused while
        // entering, a requesting state accepts only params flagged as request-back, and
        // request-back params pass only in the requesting state. For example, enterHallRoomFromReq
        // sets the flag, so it proceeds only in state 1, while a plain enterRoom proceeds only
        // when the state is neither 1 nor 2. The gate reads params.isRequestBack(), not the
        // isRequestBack argument, which matters only in the same-room branch.
        if (state == 2) {
            Log2.info(TAG, "RoomState is ROOM_STATE_ENTERING ,cancel enter ");
            return;
        } else if (state == 1 && !params.isRequestBack()) {
            Log2.info(TAG, "RoomState is ROOM_STATE_REQING and not request back ,cancel enter ");
            return;
        } else if (state != 1 && params.isRequestBack()) {
            Log2.info(TAG, "RoomState is not ROOM_STATE_REQING and  request back ,cancel enter ");
            return;
        }

        Log2.logFormat(TAG, "to enter room , RoomState is %d ,  isRequestBack %b", new Object[]{state, params.isRequestBack()});
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(2);

        long currentRoomId = getCurrentRoomId();
        // The current id is 0 when no room is joined, so a positive id means the user is inside
        // some room.
        if (currentRoomId > 0) {
            if (currentRoomId != params.getRoomId()) {
                // Switching rooms clears the switch helper and records the target id in the
                // session before either confirmation or leaving happens.
                RoomSwitchHelper.getIns().clear();
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().setSwitchRoomId(params.getRoomId());
                proto.model.ProtoGame.GameRoomInfo gameRoomInfo = ((IGameService) ServiceCenter.get(IGameService.class)).
                        getGameSession().getCurrentGameRoomInfo();
                boolean isOnGameChair = ((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().isMeOnGameChair();
                //退出房间确认框
                if (params.getRoomPattern() != 106 && gameRoomInfo != null &&
                        gameRoomInfo.state == 4 && gameRoomInfo.roomId != params.getRoomId()
                        && isOnGameChair) {
                    confirmExitGameThenEnter(params, isBackground);
                } else {
                    enterRoomIfNotInCall(params, isBackground);
                }
            } else {
                // Re-entering the same room never leaves it. A request-back call with RoomActivity
                // on top only shows a toast and resets the state to 0. Otherwise RoomActivity is
                // opened again with enter type 0, and the state stays at 2 in this method.
                if (isRequestBack && BaseApp.gStack.getTopActivity() != null &&
                        "RoomActivity".equals(BaseApp.gStack.getTopActivity().getClass().getSimpleName())) {
                    Toast2.show("已经在同一个房间");
                    ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(0);
                    return;
                }
                params.setEnterType(0);
                RoomActivity.enterRoom(params);
            }
        } else {
            // Not in any room, so nothing has to be left; only the switch helper is cleared before
            // the request.
            RoomSwitchHelper.getIns().clear();
            requestEnterRoom(params, isBackground);
        }
    }

    public void requestEnterRoom(final RoomEnterParams params, boolean isBackground) {
        // In the foreground the activity takes over the params. In the background a RoomTicket
        // goes straight to the basic manager, so no screen is opened.
        if (!isBackground) {
            RoomActivity.enterRoom(params);
        } else {
            // The password comes from the password controller for this room id, not from the
            // params.
            String pwd = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getPasswordCtrl().getRoomPassword(params.getRoomId());
            //进入真房间
            RoomTicket roomTicket = new RoomTicket();
            roomTicket.setRoomId(params.getRoomId());
            roomTicket.setPassword(pwd);
            roomTicket.setIsRejoin(false);
            roomTicket.setFollowType(params.getFollowType());
            roomTicket.setFollowId(params.getFollowId());
            roomTicket.setFollowName(params.getFollowName());
            roomTicket.setModeName(params.getModeName());
            roomTicket.setEnterRoomOpt(params.getEnterRoomOpt());
            roomTicket.setParams(params.getParams());
            roomTicket.setFollowMsg(params.getFollowMsg());
            // The greet message's extra is stored as JSON text built with Gson, and its enter way
            // is copied next to it.
            if (params.greetMessage != null) {
                roomTicket.extra = new Gson().toJson(params.greetMessage.getExtra());
                roomTicket.enterRoomWay = params.greetMessage.getEnterRoomWay();
                Log2.info(TAG, "roomTicket.enterRoomWay:" + roomTicket.enterRoomWay + ",roomTicket.extra:" + roomTicket.extra);
            }
            Log2.info(TAG, "requestEnterRoom roomTicket: " + roomTicket.toString());
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().enterRoom(roomTicket);
        }
    }

    /**
     * Every public foreground entry passes through here with isBackground false; only
     * enterRoomInBackGround bypasses it.
     */
    private void startEnterRoom(final RoomEnterParams params, boolean isRequestBack) {
        enterRoomChecked(params, isRequestBack, false);
    }

    /**
     * Inside a room with pattern 106 and non-null half-love info, the entry is refused and the
     * state is reset to 0 so later attempts can pass the gate.
     */
    private void enterRoomIfNotInCall(final RoomEnterParams params, boolean isBackground) {
        //如果处于情侣通话界面，强制不可退出
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106
                && ((IHalfLoveRoomService) ServiceCenter.get(IHalfLoveRoomService.class)).getHalfLoveInfo() != null) {
            Toast2.show("正在通话中，无法进入房间");
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(0);
            return;
        }
        // Leaving runs before the request, so the gift, invite and timer resets in
        // leaveRoomInternal act on the old room and not on the one being entered. The false flag
        // is passed on to the basic manager's leaveRoom.
        leaveRoomInternal(false);
        //进入房间申请
        requestEnterRoom(params, isBackground);
    }

    /**
     * The state is reset to 0 before the dialog opens, so while it is shown other entry attempts
     * are not blocked. Cancelling leaves the state at 0 and enters nothing. With no top activity
     * the method returns with no dialog and no entry.
     */
    private void confirmExitGameThenEnter(final RoomEnterParams params, final boolean isBackground) {
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(0);
        if (BaseApp.gStack.getTopActivity() == null) {
            return;
        }
        // PopManager supplies the activity to the factory, and the dialog texts are resolved from
        // that activity's resources.
        PopManager.INSTANCE.show(new PopDialogFactory() {
            @Override
            public PopDialog createDialog(Activity activity) {
                ConfirmDialog<String> dialog = new ConfirmDialog<>();
                dialog.setContent(activity.getString(R.string.wram_remind),
                        activity.getString(R.string.exit_game_room_hint),
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.confirm), null
                );
                dialog.setOnConfirmListener(new ConfirmDialog.ConfirmCallback<String>() {
                    @Override
                    public void onConfirm(String data) {
                        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(2);
                        enterRoomIfNotInCall(params, isBackground);
                    }
                });
                return dialog;
            }
        });
    }

    @Override
    public void enterRoom(long roomId) {
        // Passes a null greet message through the greet overload.
        enterRoom(roomId, null);
    }

    @Override
    public void enterRoomInBackGround(long roomId) {
        RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        enterRoomChecked(roomEnterParams, false, true);
    }


    @Override
    public void enterRoom(long roomId, final GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.greetMessage = greetMsg;
        // Request-back is false on both the params and the argument, so this passes the gate only
        // when the state is neither 1 nor 2.
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterRoom(long roomId, int roomMode, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setRoomMode(roomMode);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterMyRoom() {
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getRoomList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomListRsp(RoomEvent.GetRoomListInfoEvent getRoomListInfoEvent) {
        ChairMessages.RoomInfo[] roomInfos = getRoomListInfoEvent.getRoomInfoListRes().roomInfos;
        // A user who is not a clan master and owns at most one room enters it directly, or gets a
        // no-room toast when there are none. Clan masters, and users with two or more rooms, get
        // the list screen.
        if (!((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().isClanMaster()
                && roomInfos.length <= 1) {
            if (roomInfos.length == 0) {
                Toast2.show(BaseApp.getContext().getResources().getString(R.string.err_no_room));
            } else {
                ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(roomInfos[0].roomId, null);
            }
        } else {
            // With no top activity the application context is used for navigation. The full
            // response is passed as protobuf bytes under the room_list_res key.
            ContextWrapper curActivity = BaseApp.gStack.getTopActivity();
            if (curActivity == null) {
                curActivity = BaseApp.getApplication();
            }
            if (curActivity != null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/room/RoomList/RoomListActivity")
                        .withByteArray("room_list_res", MessageNano.toByteArray(getRoomListInfoEvent.getRoomInfoListRes()))
                        .navigation(curActivity);
            }
        }
    }

    @Override
    public void jumpRoom(long roomId, GreetMessage greetMsg) {
        // Uses fromJump false, so the params are not flagged as request-back.
        jumpRoom(roomId, false, greetMsg);
    }

    @Override
    public void jumpRoom(long roomId, boolean fromJump, GreetMessage greetMessage) {
        RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setJumpRoom(fromJump);
        roomEnterParams.setRequestBack(fromJump);
        roomEnterParams.greetMessage = greetMessage;
        startEnterRoom(roomEnterParams, true);
    }

    @Override
    public void enterRoom(long roomId, long me, String name, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setFollowId(me);
        roomEnterParams.setFollowName(name);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterGreetRoom(long roomId, long me, String name, int num, GreetMessage greetMsg) {
        // Passes empty strings for the mode name and follow message.
        enterGreetRoom(roomId, me, name, "", num, "", greetMsg);
    }

    @Override
    public void enterGreetRoom(long roomId, long me, String name, String json, int num, String type, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setFollowId(me);
        roomEnterParams.setFollowName(name);
        roomEnterParams.setFollowType(num);
        roomEnterParams.setModeName(json);
        roomEnterParams.setFollowMsg(type);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterHallRoom(long roomId, long me, String name, String modeName, int roomMode, String password, String invite, String params, int from, int source, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setFollowId(me);
        roomEnterParams.setFollowName(name);
        roomEnterParams.setFollowType(roomMode);
        roomEnterParams.setModeName(modeName);
        roomEnterParams.setInviteInfo(invite);
        roomEnterParams.setParamsJson(params);
        roomEnterParams.setEnterType(source);
        roomEnterParams.setFollowMsg(password);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("source", 1);
        roomEnterParams.setExtras(bundle);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterHallRoomFromReq(long roomId, long me, String name, String modeName, int roomMode, String password, String invite, String params, int from, int source, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setFollowId(me);
        roomEnterParams.setFollowName(name);
        roomEnterParams.setFollowType(roomMode);
        roomEnterParams.setModeName(modeName);
        roomEnterParams.setInviteInfo(invite);
        roomEnterParams.setParamsJson(params);
        roomEnterParams.setEnterType(source);
        roomEnterParams.setFollowMsg(password);
        roomEnterParams.setRequestBack(true);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("source", 1);
        roomEnterParams.setExtras(bundle);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterHallRoom(long roomId, long me, String name, int from, GreetMessage greetMsg) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setFollowId(me);
        roomEnterParams.setFollowName(name);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        roomEnterParams.setExtras(bundle);
        roomEnterParams.greetMessage = greetMsg;
        startEnterRoom(roomEnterParams, false);
    }

    @Override
    public void enterRoom(long roomId, boolean needVideo, Bundle bundle, int type, final GreetMessage greetMessage) {
        final RoomEnterParams roomEnterParams = new RoomEnterParams();
        roomEnterParams.setRoomId(roomId);
        roomEnterParams.setExtras(bundle);
        roomEnterParams.setEnterType(type);
        roomEnterParams.greetMessage = greetMessage;
        startEnterRoom(roomEnterParams, needVideo);
    }


    /**
     * Returns 0 when no room is joined; callers treat any positive value as being in a room.
     */
    private long getCurrentRoomId() {
        RoomBaseInfo info = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
        return info.getRoomId();
    }

    @Override
    public void leaveRoom() {
        leaveRoomInternal(true);
    }

    /**
     * Clears the per-room fields, the stored exception room id and the music context, and posts
     * the leave and status events. It then tells the basic manager and the cake and chair PK
     * managers, and finally removes every pending timer, since a null token matches all callbacks
     * and messages.
     */
    private void leaveRoomInternal(boolean isLeaveAll) {
        lastSendGift = null;
        isInitInvite = false;
        //清空异常退出状态下的异常房间id
        SharedData.getInstance().putLong("exceptionRoomId", 0);
        ((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().realseAll();
        EventBus.post(new RoomLeaveEvent());
        EventBus.post(new RoomStatusEvents.RoomStatusChangeEvent());
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().leaveRoom(isLeaveAll);
        cakeMgr.onLeaveRoom();
        chairPkMgr.onLeaveRoom();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public void toCharge(Activity activity, long userId, long money, boolean isCharge, boolean chargePrise, int i, Function0 agreeCharge, Function1<Integer, Integer> book) {
        new ChargeDialog(activity, userId, money, isCharge, chargePrise, i, agreeCharge, book).show();
    }

    @Override
    public IPkPluginService getPkPluginService() {
        return pkPluginService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showChairPkChoosePlayerDialog(ChoosePlayerEvent choosePlayerEvent) {
        Activity top = BaseApp.gStack.getTopActivity();
        ChairPkChoosePlayerDialog dialog = new ChairPkChoosePlayerDialog();
        if (!(top instanceof FragmentActivity)) {
            return;
        }
        dialog.show(((FragmentActivity) top).getSupportFragmentManager(), "ChairPkChoosePlayerDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kickedOutRoomEvent(RoomEvent.KickedRoomOut event) {
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isMe(event.getPlayerId())) {
            if (event.isShowMsg()) {
                Toast2.show(StringUtil.replace(AppInstallHelper.getString(R.string.room_player_out_1), "$", AppInstallHelper.getString(R.string.u)));
            }
            leaveRoom();
        } else if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isSelfAdmin() ||
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isMeRoomOwner()) {
            if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isMe(event.getManagerId())) {
                Toast2.show(AppInstallHelper.getString(R.string.room_player_out_2));
            }
            TalkMessage talkMessage = new TalkMessage(event.getPlayerId());
            talkMessage.setContent(String.format(AppInstallHelper.getString(R.string.room_kick_out), event.getPlayerName()));
            talkMessage.setData(new TalkBean());
            talkMessage.setType(1);
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(talkMessage);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chairAdminOpt(RoomEvent.ChairAdminOpt event) {
        ChairMessages.ChairAdminOperation chairAdmin = event.getChairAdminOpt();
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        if (roomSession.getMasterInfo().isMe(chairAdmin.operatorId) ||
                roomSession.getMasterInfo().isSelfAdmin() ||
                roomSession.getMasterInfo().isMeRoomOwner() ||
                roomSession.getMasterInfo().isMe(chairAdmin.playerId)) {
            String lastStr = chairAdmin.optType == 0 ? " 抱麦" : " 移麦";
            String text = BaseApp.getApplication().getResources()
                    .getString(R.string.room_talk_operation_content, chairAdmin.operatorName, chairAdmin.playerName, lastStr);
            TalkMessage message = new TalkMessage(roomSession.getMasterInfo().getMyId());
            TalkBean data = new TalkBean();
            message.setContent(text);
            message.setData(data);
            message.setType(1);
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chairSpeakChange(RoomEvent.ChairCanSpeakChange event) {
        ChairMessages.ChairSpeakChange changeChairSpeak = event.getChairSpeak();
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        if (roomSession.getMasterInfo().isMeRoomOwner() ||
                roomSession.getMasterInfo().isMe(changeChairSpeak.operatorId) ||
                roomSession.getMasterInfo().isSelfAdmin() ||
                roomSession.getMasterInfo().isMe(changeChairSpeak.playerId)) {
            String lastStr = changeChairSpeak.forbidSpeak ? " 禁麦" : " 解麦";
            String text = BaseApp.getApplication().getResources()
                    .getString(R.string.room_talk_operation_content, changeChairSpeak.operatorName, changeChairSpeak.playerName, lastStr);
            TalkMessage message = new TalkMessage(changeChairSpeak.operatorId);
            TalkBean data = new TalkBean();
            message.setContent(text);
            message.setData(data);
            message.setType(1);
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomBanSpeak(RoomEvent.ForbidSpeak forbidSpeak) {
        // The two checks are independent, so a user who is both the manager and the player sees
        // both toasts.
        if (forbidSpeak.getManagerId() ==
                ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
            Toast2.show(" 禁言成功");
        }
        if (forbidSpeak.getPlayerId() ==
                ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
            Toast2.show(" 您被禁言3分钟");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCharmLevelChange(EventProfile.CharmLevelChange event) {
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
            return;
        }
        String levelDesc = LevelData.getCharmLevelDesc(event.getEvent().level, event.getEvent().levelType);
        if (TextUtil.isEmpty(levelDesc)) {
            return;
        }
        String characteristic = " 魅力升级到" + levelDesc;
        TalkMessage talkMessage = buildLevelChangeMessage(
                event.getEvent().playerId, event.getEvent().playerName,
                12,
                event.getEvent().level
        );
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(talkMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnWealthLevelChange(EventProfile.WealthLevelChange event) {
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
            return;
        }
        String levelDesc = LevelData.getWealthLevelDesc(event.getEvent().level, event.getEvent().levelType);
        if (TextUtil.isEmpty(levelDesc)) {
            return;
        }
        TalkMessage talkMessage = buildLevelChangeMessage(
                event.getEvent().playerId, event.getEvent().playerName,
                11,
                event.getEvent().level
        );
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(talkMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnIntimateBubbleNotice(ChairMessages.IntimateBubbleNotice message) {
        if (message != null) {
            sendIntimateBubbleTalk(message.fromPlayer, message.toPlayer, message.value, message.publicText, message.showBg);
        }
    }

    /**
     * Builds a type-28 chat entry with empty text. The bean holds the receiver's id and name, the
     * value, the public text and the background flag, while the levels are the sender's.
     */
    private void sendIntimateBubbleTalk(ChairMessages.PlayerInfo2 user_1, ChairMessages.PlayerInfo2 user_2, int value, String tip, boolean show) {
        long fromId = user_1.id;
        long toId = user_2.id;
        String opName = user_1.name;
        String name = user_2.name;
        TalkBean talkBean = new TalkBean();
        talkBean.setToId(toId);
        talkBean.setValue(value);
        talkBean.setName(name);
        talkBean.setPublicText(tip);
        talkBean.setShowBg(show);
        talkBean.setWealthLevel(user_1.wealthLevel);
        talkBean.setCharmLevel(user_1.charmLevel);
        TalkMessage talkMessage = new TalkMessage(fromId);
        talkMessage.setName(opName);
        talkMessage.setContent("");
        talkMessage.setType(28);
        talkMessage.setData(talkBean);
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(talkMessage);

    }

    /**
     * Any flag other than 11 stores the level as the charm level, so only 11 selects wealth. The
     * message is created for my own id, and then its id is replaced with the upgraded user's id.
     */
    private TalkMessage buildLevelChangeMessage(long uid, String name,
                                                int freeFlag, int level) {
//        uid  谁 升级了
//        freeFlag  11 财富级别   12 魅力级别
//        level  升级到几级
        Log2.info(TAG, "getCrakeShiftNoticeMsg()");
        TalkBean talkBean = new TalkBean();
        talkBean.setName(name);
        if (freeFlag == 11) {
            talkBean.setWealthLevel(level);
        } else {
            talkBean.setCharmLevel(level);
        }
        talkBean.setFreeFlag(freeFlag);
        long userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        TalkMessage talkMessage = new TalkMessage(userId);
        talkMessage.setId(uid);
        talkMessage.setType(1);
        talkMessage.setData(talkBean);
        return talkMessage;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastPushEvent(RoomEvent.EnterRealRoomEvent event) {
        if (event.isSuccess()) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class))
                    .enterHallRoomFromReq(event.getRoomid(), event.getPlayerid(),
                            event.getFollowName(), event.getModeName(),
                            event.getFollowType(), event.getFollowMessage(),
                            null, null,
                            0, 0, null
                    );
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Returning to the foreground always stops the foreground service, whether or not one was
        // started.
        ForegroundServiceHelper.Companion.stop();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The foreground service starts only while in a room. Its text uses the room name when it
        // is not empty and falls back to the default notification text otherwise.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId() > 0) {
            String roomName = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomName();
            String descNotify;
            if (!TextUtils.isEmpty(roomName)) {
                descNotify = String.format(BaseApp.getApplication().getString(R.string.room_in_room), roomName);
            } else {
                descNotify = BaseApp.getContext().getString(R.string.skin_notification_desc);
            }
            ForegroundServiceHelper.Companion.start(descNotify);
        }
    }

    /**
     * This runs on the main thread, like the handlers that schedule or cancel these timers. The
     * timers below post to a main-looper handler, so their events fire on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess success) {
        Log2.info(TAG, "onRoomJoinSuccess");
        // Temporary rooms and non-zero result codes skip both prompts. isInitInvite is cleared
        // before the invite attempt so the new join can schedule its own timer.
        if (!((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom()) {
            if (success.getCode() == 0) {
                // The counter is read per user, room and day; no code in this class writes it, and
                // a count of 0 or 1 schedules the collection prompts.
                if (getCollectDayCount() < 2) {
                    scheduleCollectionRoomDialog();
                }
                isInitInvite = false;
                tryShowInviteSitChair();
            }
        }
    }

    /**
     * 实时语音邀请坐麦弹框
     */
    private static final String ROOM_INVITE_LAST_TIME = "ROOM_INVITE_LAST_TIME_%d_%d";

    /**
     * Runs in two steps. If the conditions hold and real players are already listed, the timer is
     * scheduled at once; otherwise the list is fetched and onGetRealPlayerListSuccess schedules
     * it.
     */
    private void tryShowInviteSitChair() {
        // 判断当前进房间是否满足 邀请坐麦条件
        if (!canShowInviteSitChairDialog()) {
            return;
        }
        // 保证房间内真实人数列表非空
        loadRealPlayerListIfEmpty();
    }

    /**
     * isInitInvite is set before the admin check, so a room without an admin also blocks later
     * attempts until the flag is reset. After 5000 ms every condition is checked again, since
     * seats, role or room may change during the wait.
     */
    private void scheduleInviteSitChairDialog() {

        if (isInitInvite) {
            return;
        }
        isInitInvite = true;
        if (!hasAdminPlayerInRoom()) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log2.info(TAG, "InviteSitChairTimer delay");
                if (!canShowInviteSitChairDialog()) {
                    return;
                }
                EventBus.post(new RoomEvent.ShowInviteSitChairDialogEvent());
            }
        }, 5000);
    }

    /**
     * A non-empty real player list means it has already been loaded; an empty one triggers a fetch
     * whose success event continues the flow.
     */
    private void loadRealPlayerListIfEmpty() {
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        if (roomSession.getUserListInfo().getRealPlayerList().size() > 0) {
            // 当前房间内有真人用户
            scheduleInviteSitChairDialog();
        } else {
            // 拉取当前房间内 真实用户列表
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getUserListCtrl().getRealPlayerList();
        }
    }

    /**
     * 判断房间内是否有房间管理员
     *
     * @return true : 有管理员 。false：无管理员
     */
    private boolean hasAdminPlayerInRoom() {
        // A player counts as an admin when adminType is above 10, the same threshold
        // canShowInviteSitChairDialog applies to the current user. The list is walked by index
        // through its keys, and null entries are skipped.
        androidx.collection.LongSparseArray playerMap = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession()
                .getUserListInfo().getRealPlayerList();
        int size = playerMap.size();
        for (int i = 0; i < size; i++) {
            ChairMessages.PlayerInfo2 playerInfo2 = (ChairMessages.PlayerInfo2) playerMap.get(playerMap.keyAt(i));
            if (playerInfo2 != null && playerInfo2.adminType > 10) {
                Log2.info(TAG, "isShowInviteSitChairDialog  true  , admin player in room , Id: " + playerInfo2.id);
                return true;
            }
        }
        Log2.info(TAG, "isShowInviteSitChairDialog  has no admin player in room ");
        return false;
    }

    /**
     * Each check can only reject, and true is returned only after all pass: the user is not an
     * admin, the room is real and non-zero, the user has no chair, the room is not public or in
     * mode 1, the pattern is allowed, a seat is free and the cooldown has ended.
     */
    private boolean canShowInviteSitChairDialog() {
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().getAdminType() > 10) {
            Log2.info(TAG, "isShowInviteSitChairDialog  is admin or roomOwner");
            return false;
        }
        RoomBaseInfo roomBaseInfo = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
        if (roomBaseInfo == null) {
            return false;
        }
        if (roomBaseInfo.getRoomId() == 0 || roomBaseInfo.isTempRoom()) {
            return false;
        }

        // 进房如果能够占麦 默认是已经上麦了 就不显示了
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().findMyChairId() > -1) {
            Log2.info(TAG, "isShowInviteSitChairDialog  my chair id > -1");
            return false;
        }

        // 如果当前是公屏房 直接确定不显示
        if (roomBaseInfo.getRoomMode() == 1 || roomBaseInfo.isPublicRoom()) {
            Log2.info(TAG, "isShowInviteSitChairDialog  is public room or in rankMode");
            return false;
        }

        // A missing pattern object is rejected the same way as the listed pattern numbers.
        if (roomBaseInfo.getRoomPatternCommon() == null || roomBaseInfo.getRoomPatternCommon().pattern == 80 ||
                roomBaseInfo.getRoomPatternCommon().pattern == 21 ||
                roomBaseInfo.getRoomPatternCommon().pattern == 101 ||
                roomBaseInfo.getRoomPatternCommon().pattern == 106 ||
                roomBaseInfo.getRoomPatternCommon().pattern == 107 ||
                roomBaseInfo.getRoomPatternCommon().pattern == 104) {
            Log2.info(TAG, "isShowInviteSitChairDialog  not valid room pattern");
            return false;
        }

        // 麦位无空位 不显示
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().findEmptyChairPositionExceptHost() <= 0) {
            Log2.info(TAG, "isShowInviteSitChairDialog  has no empty chair");
            return false;
        }

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(BaseApp.getContext(), ROOM_INVITE_CONFIG_KEY);
        long uid = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        // The key holds room id and user id, so the cooldown applies per user per room. A missing
        // entry reads as 0 and always passes. For example, a value saved 59 minutes ago gives
        // 3,540,000 ms, which is not above 3,600,000, so the dialog is refused.
        long l = preferenceHelper.getLong(String.format(ROOM_INVITE_LAST_TIME, roomBaseInfo.getRoomId(), uid), 0L);
        if (System.currentTimeMillis() - l <= 60 * 60 * 1000) {
            Log2.info(TAG, "isShowInviteSitChairDialog  has no an hour");
            return false;
        }

        return true;
    }

    public RoomBaseMgr getRoomBaseMgr() {
        return null;
    }

    public RoomSession getRoomSession() {
        return null;
    }

    @Override
    public void saveInviteDialogTime() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(BaseApp.getContext(), ROOM_INVITE_CONFIG_KEY);
        long uid = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        long roomId = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId();
        preferenceHelper.putLong(String.format(ROOM_INVITE_LAST_TIME, roomId, uid), System.currentTimeMillis());
    }

    @Override
    public Pair<Long, GiftsBean> getLastSendGift() {
        return new Pair<>(lastSendGiftTime, lastSendGift);
    }

    @Override
    public void setLastSendGift(GiftsBean giftsBean, int sendTimes, long giftReceiverId) {
        lastSendGiftTime = ServerClock.currentTimeMillis();
        lastSendGift = giftsBean;
        curGiftSendTimes = sendTimes > 0 ? sendTimes : 1;
        lastGiftReceiverId = giftReceiverId;
        EventBus.post(new RoomEvent.LastGiftChangeEvent());
    }

    @Override
    public void sendLastGiftAgain() {
        Log2.info(TAG, "sendLastGiftAgain ");
        if (lastSendGift == null) {
            Log2.warn(TAG, "sendLastGiftAgain error ,  lastSendGift is null ");
            return;
        }
        ((IGiftService) ServiceCenter.get(IGiftService.class))
                .sendGift(lastGiftReceiverId, lastSendGift.getGiftId(), 1, "",
                        0, curGiftSendTimes + 1, !lastSendGift.isShowSendTimesBannerType());
    }

    @Override
    public int curGiftSendTimes() {
        return curGiftSendTimes;
    }

    /**
     * The key joins the user id, room id and the formatted current date with no separators, so the
     * count resets for each new date string.
     */
    private int getCollectDayCount() {
        String key = String.valueOf(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) +
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId() +
                TimeUtil.formatDate(System.currentTimeMillis());
        return PreferenceHelper.getInstance(BaseApp.getContext(), "room_collect_day_count").getInt(key, 0);
    }

    /**
     * Posts the same collection-prompt event twice, after 60,000 ms and after 300,000 ms. Leaving
     * the room removes both if they have not run yet.
     */
    private void scheduleCollectionRoomDialog() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.post(new RoomEvent.ShowCollectionRoomDialogEvent());
            }
        }, 60 * 1000);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.post(new RoomEvent.ShowCollectionRoomDialogEvent());
            }
        }, 5 * 60 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRealPlayerListSuccess(RoomEvent.GetRealPlayerListSuccess event) {
        scheduleInviteSitChairDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRoomVipCardEvent(RoomEvent.OnShowRoomVipCardEvent event) {
        // Shown only when a top activity exists; the event's player and VIP info are passed in
        // unchanged.
        if (BaseApp.gStack.getTopActivity() != null) {
            new RoomVipCardDialog(BaseApp.gStack.getTopActivity()).setPlayer(event.mPlayer).setUserVipInfo(event.mUserVipInfo).show();
        }
    }

    /**
     * FIFO queue of pending level-up popups; new entries are appended and showNextGradeUpDialog
     * takes from the front.
     */
    private ArrayList<UpdateProtocol.LevelUpPopup> gradeUpList = new ArrayList<>();
    /**
     * Set only from ShowUserGradeUpDialogEvent; while true, nothing more is taken off the queue.
     */
    private boolean gradeDialogShowing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserLevelUpPopList(RoomEvent.BroadcastLevelUpPopupEvent event) {
        if (isGradeUpForCurrentRoom(event.message)) {
            gradeUpList.add(event.message);
            showNextGradeUpDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUserGradeUpDialogEvent(RoomEvent.ShowUserGradeUpDialogEvent showUserGradeUpDialogEvent) {
        if (showUserGradeUpDialogEvent == null) {
            return;
        }
        gradeDialogShowing = showUserGradeUpDialogEvent.isShowing;
        showNextGradeUpDialog();
    }


    private boolean isGradeUpForCurrentRoom(UpdateProtocol.LevelUpPopup message) {
        // True only when the top activity's simple class name is RoomActivity and the popup's room
        // id equals the current room id.
        return BaseApp.gStack.getTopActivity() != null &&
                "RoomActivity".equals(BaseApp.gStack.getTopActivity().getClass().getSimpleName()) &&
                (message.roomId == ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId());
    }

    private void showNextGradeUpDialog() {
        // Takes at most one entry per call. An entry that no longer matches the current room is
        // dropped without being shown, and the rest of the queue waits for the next event. For
        // example, with [A, B] and no dialog showing, A is shown and B waits until the dialog
        // reports that it closed.
        if (!gradeUpList.isEmpty() && BaseApp.gStack.getTopActivity() != null && !gradeDialogShowing) {
            UpdateProtocol.LevelUpPopup bean = gradeUpList.remove(0);
            if (isGradeUpForCurrentRoom(bean)) {
                new UserGradeUpDialog(BaseApp.gStack.getTopActivity()).setGradeData(bean).show();
            }
        }
    }
}
