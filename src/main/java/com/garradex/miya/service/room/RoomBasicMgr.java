/*
 * Manages a user's stay in a voice room: it owns a fixed set of per-feature controllers, gives
 * each the shared handler and RoomSession, and tells all of them when a room is entered or left.
 * Entering runs on the handler thread. A short-link EnterRoom request is sent first, and its
 * success starts a second EnterRoom over the long link with isReconnect set, fills the session and
 * posts RoomJoinSuccess. Leaving clears the session flags, notifies the controllers, resets the
 * session and can send LeaveRoom. Bus subscribers handle connection loss, long-link login, room
 * closing and other-device pushes, and several of them re-enter with a rejoin ticket. The other
 * public methods each send one server request and report the result through bus events or toasts.
 */
package com.garradex.miya.service.room;

import android.text.TextUtils;

import com.garradex.miya.service.activity.IActivityService;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.report.ReportEntry;
import com.garradex.miya.service.room.basicmgr.BaseCtrl;
import com.garradex.miya.service.room.basicmgr.EmotionDataManager;
import com.garradex.miya.service.room.basicmgr.IChairCtrl;
import com.garradex.miya.service.room.basicmgr.IPasswordCtrl;
import com.garradex.miya.service.room.basicmgr.IRankCtrl;
import com.garradex.miya.service.room.basicmgr.IRoomStatusCtrl;
import com.garradex.miya.service.room.basicmgr.IRoomThemeCtrl;
import com.garradex.miya.service.room.basicmgr.ISettingCtrl;
import com.garradex.miya.service.room.basicmgr.ITipsCtrl;
import com.garradex.miya.service.room.basicmgr.IUserListCtrl;
import com.garradex.miya.service.room.basicmgr.NetWorkCtrl;
import com.garradex.miya.service.room.basicmgr.PasswordCtrl;
import com.garradex.miya.service.room.basicmgr.RankCtrl;
import com.garradex.miya.service.room.basicmgr.ReconnectCtrl;
import com.garradex.miya.service.room.basicmgr.RoomBasicConfigManager;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.basicmgr.RoomStatusCtrl;
import com.garradex.miya.service.room.basicmgr.RoomThemeCtrl;
import com.garradex.miya.service.room.basicmgr.SettingCtrl;
import com.garradex.miya.service.room.basicmgr.TalkCtrl;
import com.garradex.miya.service.room.basicmgr.TipsCtrl;
import com.garradex.miya.service.room.basicmgr.chairCtrl.ChairCtrl;
import com.garradex.miya.service.room.basicmgr.chairCtrl.UserListCtrl;
import com.garradex.miya.service.room.basicmgr.livectrl.RoomAudioCtrl;
import com.garradex.miya.service.room.session.RoomTicket;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventLogin;
import com.garradex.miya.service.user.event.EventToast;
import com.fenlario.lib.liveapi.ILiveService;
import com.kerry.data.SharedData;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.service.protocol.RoomEntryFunction;
import com.vellara.service.protocol.RoomOperationFunction;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.service.event.ConnectStateChangedEvent;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.SafeHandler;

import proto.nano.ChairMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setRoomSession must be called before any enter, leave or push-driven step runs, because those
 * paths use mRoomSession without a null check.
 */
public class RoomBasicMgr implements IRoomBasicMgr {

    private static final String TAG = "RoomBasicMgr";
    /**
     * Holds the controllers in the order they receive handler, session, enter and leave callbacks.
     * It is filled once in the constructor, so a controller that is only a field and is not added
     * here gets none of those calls.
     */
    private List<BaseCtrl> mCtrlList = new ArrayList<>();
    /**
     * Holds the single room state object that RoomPush and every listed controller also receive in
     * setRoomSession. Values written through it here are the ones they read.
     */
    private RoomSession mRoomSession;
    /**
     * Receives the same handler and session as the controllers. Its listening starts inside
     * setHandler.
     */
    private RoomPush mRoomPush = new RoomPush();
    /**
     * The thread that enter, leave, kick and connection follow-ups are posted to. The short-link
     * enter and the leave request also deliver their callbacks on it.
     */
    private SafeHandler mHandler;
    /**
     * Declared before UserListCtrl, SettingCtrl and NetWorkCtrl because each of them takes this
     * instance in its constructor, and field initializers run in textual order.
     */
    private TalkCtrl mTalkCtrl = new TalkCtrl();
    private ChairCtrl mChairCtrl = new ChairCtrl();
    private UserListCtrl mUserListCtrl = new UserListCtrl(mTalkCtrl);
    private PasswordCtrl mPasswordCtrl = new PasswordCtrl();
    private SettingCtrl mSettingCtrl = new SettingCtrl(mTalkCtrl);
    private NetWorkCtrl mNetWorkCtrl = new NetWorkCtrl(mTalkCtrl);
    private final RankCtrl mRankCtrl = new RankCtrl();
    private RoomThemeCtrl mRoomThemeCtrl = new RoomThemeCtrl();
    private TipsCtrl mTipsCtrl = new TipsCtrl();
    private RoomStatusCtrl mRoomStatusCtrl = new RoomStatusCtrl();
    private RoomAudioCtrl mRoomAudioCtrl = new RoomAudioCtrl();
    /**
     * This is not a BaseCtrl and is not in mCtrlList, so it gets no handler, session or
     * enter/leave calls. It stays null until setEmotionDataManager is called.
     */
    private EmotionDataManager mEmotionManager;

    /**
     * The list order set here decides the order in which every fan-out loop visits the
     * controllers. setHandler has to run after the list is filled, or the loop inside it would
     * reach no controller. Registering on the bus last means the subscriber methods, which post to
     * mHandler, only run once a handler is set.
     */
    public RoomBasicMgr(SafeHandler handler) {
        mCtrlList.add(mChairCtrl);
        mCtrlList.add(mTalkCtrl);
        mCtrlList.add(mUserListCtrl);
        mCtrlList.add(mPasswordCtrl);
        // ReconnectCtrl has no field, so its only link to this class is the callbacks it gets
        // through the list.
        mCtrlList.add(new ReconnectCtrl());
        mCtrlList.add(mSettingCtrl);
        mCtrlList.add(mNetWorkCtrl);
        mCtrlList.add(mRankCtrl);
        mCtrlList.add(mTipsCtrl);
        mCtrlList.add(mRoomThemeCtrl);
        mCtrlList.add(mRoomStatusCtrl);
        mCtrlList.add(mRoomAudioCtrl);
        // The chair controller gets a direct reference to the audio controller on top of the
        // shared session.
        mChairCtrl.setRoomAudioCtrl(mRoomAudioCtrl);

        setHandler(handler);
        EventBus.register(this);
    }

    /**
     * Replaces the handler and passes it to RoomPush and to every listed controller. startListen
     * is called on every call, including the one from the constructor.
     */
    public void setHandler(SafeHandler handler) {
        mHandler = handler;
        mRoomPush.setHandler(handler);
        mRoomPush.startListen();
        for (BaseCtrl ctrl : mCtrlList) {
            ctrl.setHandler(handler);
        }
    }

    /**
     * RoomPush and every controller get this same session object, so they all see the state
     * written during enter and leave.
     */
    public void setRoomSession(RoomSession roomSession) {
        mRoomSession = roomSession;

        mRoomPush.setRoomSession(roomSession);
        for (BaseCtrl ctrl : mCtrlList) {
            ctrl.setRoomSession(roomSession);
        }
    }

    public void setEmotionDataManager(EmotionDataManager emotionDataManager) {
        mEmotionManager = emotionDataManager;
    }

    /**
     * Returns null until setEmotionDataManager has been called.
     */
    @Override
    public EmotionDataManager getEmotionDataManager() {
        return mEmotionManager;
    }

    /**
     * Returns at once. Posting to mHandler makes doEnterRoom run on the same thread as doLeaveRoom
     * and the connection follow-ups, so those steps never overlap.
     */
    @Override
    public void enterRoom(final RoomTicket roomTicket) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doEnterRoom(roomTicket);
            }
        });
    }

    @Override
    public RoomBasicConfigManager getRoomBasicConfigManager() {
        return RoomBasicConfigManager.INSTANCE;
    }

    /**
     * The response is stored in the config singleton. On error it is only logged, so any config
     * stored earlier stays in place. No handler is set on this request.
     */
    @Override
    public void requestGameConfList() {
        new RoomOperationFunction.GetGameConfList(new ChairMessages.GameConfListReq()) {
            @Override
            public void onResponse(ChairMessages.GameConfListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                RoomBasicConfigManager.INSTANCE.setGameInfoConfig(response);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error("RoomService_", "requestGameConfList error");
            }
        }.execute();
    }

    /**
     * Same pattern as requestGameConfList, but for the room-model config.
     */
    @Override
    public void requestRoomModelConfList() {
        new RoomOperationFunction.GetRoomModelConfList(new ChairMessages.RoomModelConfListReq()) {
            @Override
            public void onResponse(ChairMessages.RoomModelConfListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                RoomBasicConfigManager.INSTANCE.setRoomModelConfig(response);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error("RoomService_", "requestRoomModelConfList error");
            }
        }.execute();
    }


    /**
     * Chooses between a shortcut and a full enter. For example, if the session has entered room
     * 100, the ticket is for 100 and the session is not a rejoin, no request is sent. If the
     * ticket is for 200 while room 100 is held, room 100 is torn down locally and a short-link
     * enter for 200 starts.
     */
    private void doEnterRoom(RoomTicket roomTicket) {
        Log2.debug("RoomService_", "doEnterRoom %s", roomTicket);
        Log2.debug("RoomService_enterRoomLog", "doEnterRoom %s", roomTicket);
        // The ticket is stored before the checks, so the session holds the new ticket even when
        // the shortcut branch is taken.
        mRoomSession.setRoomTicket(roomTicket);

        // In the shortcut branch the session is marked half-quit and RoomJoinSuccess is posted
        // with 1. A full enter posts it with 0 from onEnterRoomSuccess.
        if (mRoomSession.isEnterRoom()
                && mRoomSession.getRoomBaseInfo().getRoomId() == roomTicket.getRoomId()
                && !mRoomSession.isRejoin()) {
            // Only an enterRoomOpt of exactly 1 also sends the AcceptSendBill request. Any other
            // value skips it.
            if (roomTicket.getmEnterRoomOpt() == 1) {
                acceptSendBill();
            }
            mRoomSession.setIsHalfQuitRoom(true);
            EventBus.post(new RoomEvent.RoomJoinSuccess(1));
        } else {
            // The enter request recorded by an earlier doShortEnterRoom is cancelled before a new
            // one replaces it in the session.
            DataRequest lastEnterRoomFunc = mRoomSession.getEnterRoomFunc();
            if (lastEnterRoomFunc != null) {
                Log2.warn("RoomService_", "has last enterRoomFunc");
                lastEnterRoomFunc.cancel();
            }

            // 当前有房间，没有退出下麦
            if (mRoomSession.getRoomBaseInfo().getRoomId() > 0
                    && mRoomSession.getRoomBaseInfo().getRoomId() != roomTicket.getRoomId()) {
                Log2.warn("RoomService_enterRoomLog", "has last room  exit ");
                doLeaveRoom(false);
            }

            // 短链进房间
            doShortEnterRoom(roomTicket);
        }
    }

    /**
     * Copies the ticket fields into a fresh request. extra is set only when it is non-empty, so an
     * empty or null value keeps the message's default. isReconnect is false for the short-link
     * enter and true for the long-link one.
     */
    private ChairMessages.EnterRoomReq getEnterRoomReq(RoomTicket roomTicket, boolean isReconnect) {
        ChairMessages.EnterRoomReq req = new ChairMessages.EnterRoomReq();
        req.roomId = roomTicket.getRoomId();
        req.password = roomTicket.getPassword();
        req.followId = roomTicket.getFollowId();
        req.followType = roomTicket.getFollowType();
        req.followMsg = roomTicket.getFollowMsg();
        req.modeName = roomTicket.getModeName();
        req.followName = roomTicket.getFollowName();
        req.enterRoomOpt = roomTicket.getmEnterRoomOpt();
        req.isReconnect = isReconnect;
        req.enterRoomWay = roomTicket.enterRoomWay;
        if (!TextUtils.isEmpty(roomTicket.extra)) {
            req.extra = roomTicket.extra;
        }
        return req;
    }

    //短链进房
    private void doShortEnterRoom(final RoomTicket roomTicket) {
        // On success the long-link enter is started first. After that, onEnterRoomSuccess fills
        // the session and notifies the controllers, the newest chat messages are requested and the
        // activity config is queried. On failure only onEnterRoomFail runs.
        RoomEntryFunction.EnterRoom task = new RoomEntryFunction.EnterRoom(getEnterRoomReq(roomTicket, false)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = super.getHeaders();
                // Adds the room id as a decimal string header to the base headers. A room id of
                // 12345 is sent as "12345".
                header.put("roomid", String.valueOf(roomTicket.getRoomId()));
                return header;
            }

            @Override
            public void onResponse(ChairMessages.EnterRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                doLongEnterRoom(roomTicket);
                onEnterRoomSuccess(response);
                getNewestRoomChatMessage();
                ((IActivityService) ServiceCenter.get(IActivityService.class)).queryActivityInfoConfig();
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                onEnterRoomFail(error.getCode(), error.getMessage());
            }

        };
        // Recorded in the session so that a later doEnterRoom can cancel it if it is still
        // pending.
        mRoomSession.setEnterRoomFunc((DataRequest) task);
        // The response and error callbacks are delivered through mHandler.
        task
                .setHandler(mHandler)
                .execute();
    }

    //长链进房
    private void doLongEnterRoom(RoomTicket roomTicket) {
        // This request is routed only over the long link. Its result does not go through mHandler,
        // because no handler is set on it. On success it refreshes the chairs and the live token
        // and posts RoomJoinLongSuccess. An error here also goes to onEnterRoomFail, even after
        // the short-link enter has marked the session as entered.
        new RoomEntryFunction.EnterRoom(getEnterRoomReq(roomTicket, true)) {

            @Override
            public void onResponse(ChairMessages.EnterRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                onLongEnterRoomSuccess(response);
                EventBus.post(new RoomEvent.RoomJoinLongSuccess());
                Log2.info("RoomService_enterRoomLog", "doLongEnterRoom success.");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                onEnterRoomFail(error.getCode(), error.getMessage());
                Log2.warn("RoomService_enterRoomLog", "doLongEnterRoom --error: %s", error.toString());
            }

            // Together with shortLinkSupport returning false, this keeps the request on the long
            // link only.
            public boolean longLinkSupport() {
                return true;
            }

            public boolean shortLinkSupport() {
                return false;
            }
        }
                .execute();
    }

    /**
     * Overwrites the chair beans with the long-link response. With sdkType 3 the token is renewed
     * from the top-level permissionKey. With sdkType 2 it is renewed from liveToken.permissionKey,
     * and only if liveToken is non-null. Any other case renews nothing. For example, sdkType 3
     * with an empty key reaches the second test, fails the sdkType 2 check and renews nothing.
     */
    private void onLongEnterRoomSuccess(ChairMessages.EnterRoomRsp response) {
        mRoomSession.getChairsInfo().setChairBeans(response.chairs, response.chairSettings);
        if (!TextUtils.isEmpty(response.permissionKey) && response.sdkType == 3) {
            Log2.verbose("LiveService", "onLongEnterRoomSuccess() renew permissionKey");
            ((ILiveService) ServiceCenter.get(ILiveService.class)).renewToken(response.permissionKey);
        } else if (response.sdkType == 2 && response.liveToken != null && !TextUtils.isEmpty(response.liveToken.permissionKey)) {
            Log2.verbose("LiveService", "onLongEnterRoomSuccess() renew permissionKey");
            ((ILiveService) ServiceCenter.get(ILiveService.class)).renewToken(response.liveToken.permissionKey);
        }
    }

    /**
     * Sends acceptType 1 and does not wait for the result. Success and failure are only logged,
     * and no session state changes.
     */
    private void acceptSendBill() {
        ChairMessages.AcceptSendBillReq req = new ChairMessages.AcceptSendBillReq();
        req.acceptType = 1;
        new RoomOperationFunction.AcceptSendBill(req) {
            @Override
            public void onResponse(ChairMessages.AcceptSendBillRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "acceptSendBill");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_enterRoomLog", "acceptSendBill --error: %s", error.toString());
            }
        }.execute();
    }

    /**
     * The order matters. The base info, owner, chairs and VIP list are written and the entered
     * flags are set before the controllers' onEnterRoom runs, so each controller reads a filled
     * session. RoomJoinSuccess(0) is posted last, after the PK plugin has the share data.
     */
    private void onEnterRoomSuccess(ChairMessages.EnterRoomRsp response) {
        Log2.info("RoomService_", "onEnterRoomSuccess");
        Log2.debug("RoomService_", "share room data: " + response.shareRoomData);
        initRoomBaseInfo(response);
        initRoomOwnerInfo(response);
        // The switch room id is cleared to 0 here and also in onEnterRoomFail, whatever the
        // outcome.
        mRoomSession.setSwitchRoomId(0);
        // When master is null the master's owner value is left as it was, just as
        // initRoomOwnerInfo leaves the stored owner id.
        if (response.master != null) {
            mRoomSession.getMasterInfo().setRoomOwner(response.master.id);
        }
        mRoomSession.getChairsInfo().setChairBeans(response.chairs, response.chairSettings);
        mRoomSession.getUserListInfo().initRoomVipList(response.roomVipList);
        // The session is marked entered and not half-quit before the controller loop, so any
        // controller checking isEnterRoom during onEnterRoom sees true.
        mRoomSession.setIsEnterRoom(true);
        mRoomSession.setIsHalfQuitRoom(false);
        mRoomSession.setEnterRoomRes(response);
        mRoomSession.getRoomBaseInfo().setIsClanChairLimit(response.clanChairLimit);
        for (BaseCtrl ctrl : mCtrlList) {
            ctrl.onEnterRoom(response);
        }
        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).getPkPluginService().setShareRoomData(response.shareRoomData);
        Log2.info("RoomService_enterRoomLog", " joinSuccess-----------send  ");
        EventBus.post(new RoomEvent.RoomJoinSuccess(0));

    }

    /**
     * When the response or its master is null, this only logs through EventBus.log, and the
     * stored owner id keeps its earlier value.
     */
    private void initRoomOwnerInfo(ChairMessages.EnterRoomRsp response) {
        if (response == null
                || response.master == null) {
            EventBus.log("RoomService_", "initRoomOwnerInfo error: response.master is null!");
            return;
        }
        mRoomSession.getRoomOwnerInfo().setRoomOwnerId(response.master.id);
    }

    /**
     * Copies the response fields into the session's base info one by one. There is no null check
     * on response, so callers must pass a non-null one.
     */
    private void initRoomBaseInfo(ChairMessages.EnterRoomRsp response) {
        mRoomSession.getRoomBaseInfo().setRoomId(response.roomId);
        mRoomSession.getRoomBaseInfo().setRoomId2(response.roomId2);
        mRoomSession.getRoomBaseInfo().setRoomName(response.roomName);
        mRoomSession.getRoomBaseInfo().setRoomGreeting(response.roomGreeting);
        mRoomSession.getRoomBaseInfo().setViewerNum(response.viewerNum);
        mRoomSession.getRoomBaseInfo().setRoomCategory(response.roomCategory);
        mRoomSession.getRoomBaseInfo().setPassword(response.password);
        mRoomSession.getRoomBaseInfo().setRoomPattern(response.roomPattern);
        mRoomSession.getRoomBaseInfo().setRoomVoiceMode(response.roomVoiceMode);
        mRoomSession.getRoomBaseInfo().setReception(response.reception);
        mRoomSession.getRoomBaseInfo().setNotice(response.notice);
        mRoomSession.getRoomBaseInfo().setBgImageId(response.bgImageId);
        mRoomSession.getRoomBaseInfo().setIsShowRankButton(response.showRankButton);
        mRoomSession.getRoomBaseInfo().setSdkType(response.sdkType);
        mRoomSession.getRoomBaseInfo().setChairCharmStatus(response.chairCharmStatus);
        mRoomSession.getRoomBaseInfo().setChairCharm(response.chairCharm);
        mRoomSession.getRoomBaseInfo().setRoomCover(response.roomCover);
        mRoomSession.getRoomBaseInfo().setCollect(response.collect);
        mRoomSession.getRoomBaseInfo().setUsingDecorateListMap(response.usingDecorateListMap);
        mRoomSession.getRoomBaseInfo().setRoomMode(response.roomMode);
        mRoomSession.getRoomBaseInfo().setPublicRoom(response.publicRoom);
        mRoomSession.getRoomBaseInfo().setRoomFleetInfo(response.roomFleetInfo);
        mRoomSession.getRoomBaseInfo().setTempRoom(response.tempRoom);
        // Only an ownerInRoom of exactly 1 is stored as true. For example, 0 or 2 gives false.
        mRoomSession.setOwnerInRoom(response.ownerInRoom == 1);
        mRoomSession.getRoomBaseInfo().setIs_hour_list(response.hourList);
        mRoomSession.getRoomBaseInfo().setRoomPatternCommon(response.roomPatternCommon);
        mRoomSession.getRoomBaseInfo().setRoomBgUrl(response.roomBgUrl);
        mRoomSession.getRoomBaseInfo().setShowSmallGift(response.showSmallGift);
        mRoomSession.getRoomBaseInfo().setSetTalkInterval(response.talkInterval);
        mRoomSession.getRoomBaseInfo().setChairIntimates(response.chairIntimates);
        // A null list skips the loop, so no on/off status is written from this response. Otherwise
        // each type and status pair is passed to setRoomOnOffStatus in array order.
        if (response.roomOnOffStatuses != null) {
            for (ChairMessages.RoomOnOffStatus onOffStatus : response.roomOnOffStatuses) {
                // 18: VIP switch
                if (18 == onOffStatus.type) {
                    Log2.info(TAG, "vip开关状态 进房" + onOffStatus.status);
                }
                mRoomSession.getRoomBaseInfo().setRoomOnOffStatus(onOffStatus.type, onOffStatus.status);
            }
        }
    }

    /**
     * Clears the switch room id and picks one bus event. Error code 34134 posts
     * UpdateTipDialogEvent, and any other code posts RoomJoinFail with the code and message. Both
     * cases report ROOM_JOIN_FAIL with the network state and the code. The isEnterRoom flag is not
     * changed here.
     */
    private void onEnterRoomFail(int errorCode, String errorMessage) {
        Log2.info("RoomService_", "onEnterRoomFail");
        mRoomSession.setSwitchRoomId(0);
        if (errorCode == 34134) {
            EventBus.post(new AppEvent.UpdateTipDialogEvent());
        } else {
            EventBus.post(new RoomEvent.RoomJoinFail(errorCode, errorMessage));
        }
        ReportEntry reportEntry = new ReportEntry("ROOM_JOIN_FAIL");
        ((IReportService) ServiceCenter.get(IReportService.class))
                .reportEntry(reportEntry
                        .netState()
                        .errorCode(errorCode));
    }

    /**
     * Posts to mHandler so the teardown runs on the same thread as enter handling.
     */
    @Override
    public void leaveRoom(final boolean isSendReq) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doLeaveRoom(isSendReq);
            }
        });
    }

    /**
     * The request is built and sent on the handler thread. Success posts KickUserOutSuccess with
     * the same playerId that was passed in. Failure shows the server message as a toast.
     */
    @Override
    public void kickoutRoom(final long playerId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChairMessages.KickoutRoomReq req = new ChairMessages.KickoutRoomReq();
                req.playerId = playerId;
                Log2.debug("RoomService_", "kickoutRoom playerId: %d", playerId);
                new RoomOperationFunction.KickoutRoom(req) {
                    @Override
                    public void onResponse(ChairMessages.KickoutRoomRsp response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        EventBus.post(new RoomEvent.KickUserOutSuccess(playerId));
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.debug("RoomService_", "kickoutRoom fial---erroString：%s", error.toString());
                        Toast2.show(error.getMessage());
                    }
                }.execute();
            }
        });
    }

    /**
     * Runs on the caller's thread. doEnterRoom calls it directly on the handler thread, and
     * leaveRoom reaches it through a post. Local teardown always happens before any request is
     * sent, so a failed LeaveRoom does not restore the room state.
     */
    public void doLeaveRoom(boolean isSendReq) {
        Log2.debug("RoomService_", "doLeaveRoom %s , isSendReq: %b", mRoomSession.getRoomTicket(), isSendReq);
        Log2.debug("RoomService_enterRoomLog", "doLeaveRoom %s", mRoomSession.getRoomTicket());
        Log2.debug("doLeaveRoom :" + ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId());
        // 上报记录信息获取最终时间和消耗的钻石
        Report.INSTANCE.reportGift("TimesSendGiftInRoom");
        // Both gift statistics are reported before their SharedData keys are removed, so the next
        // room starts from no stored value.
        Report.INSTANCE.reportGift("CostDiamondInRoom");
        SharedData.getInstance().remove("TimesSendGiftInRoom");
        SharedData.getInstance().remove("CostDiamondInRoom");
        // The entered and half-quit flags and the stored enter response are cleared before
        // OnRoomLeave is posted and before the controllers run onLeaveRoom.
        mRoomSession.setIsEnterRoom(false);
        mRoomSession.setIsHalfQuitRoom(false);
        mRoomSession.setEnterRoomRes(null);
        EventBus.post(new RoomEvent.OnRoomLeave());
        for (BaseCtrl ctrl : mCtrlList) {
            ctrl.onLeaveRoom();
        }

        // The reset comes after the controllers' onLeaveRoom, so each controller can still read
        // room state during its own teardown.
        mRoomSession.reset();
        // When no request is wanted, RoomLeaveSuccess(0) is posted at once. Otherwise the server
        // result decides between RoomLeaveSuccess(0) and RoomLeaveFail(-1L).
        if (!isSendReq) {
            EventBus.post(new RoomEvent.RoomLeaveSuccess(0));
            return;
        }

        ChairMessages.LeaveRoomReq req = new ChairMessages.LeaveRoomReq();
        new RoomEntryFunction.LeaveRoom(req) {
            @Override
            public void onResponse(ChairMessages.LeaveRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "doLeaveRoom success");
                EventBus.post(new RoomEvent.RoomLeaveSuccess(0));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "doLeaveRoom fail code: %d, msg: %s", error.getCode(), error.getMessage());
                EventBus.post(new RoomEvent.RoomLeaveFail(-1L));
            }
        }
                .setHandler(mHandler)
                .execute();
    }

    /**
     * These getters return the same instances that are in mCtrlList, so callers share state with
     * the enter and leave fan-out.
     */
    @Override
    public IChairCtrl getChairCtrl() {
        return mChairCtrl;
    }

    @Override
    public IPasswordCtrl getPasswordCtrl() {
        return mPasswordCtrl;
    }

    @Override
    public ISettingCtrl getSettingCtrl() {
        return mSettingCtrl;
    }

    @Override
    public IUserListCtrl getUserListCtrl() {
        return mUserListCtrl;
    }

    @Override
    public TalkCtrl getTalkCtrl() {
        return mTalkCtrl;
    }

    @Override
    public IRankCtrl getRankCtrl() {
        return mRankCtrl;
    }

    @Override
    public ITipsCtrl getTipsCtrl() {
        return mTipsCtrl;
    }

    @Override
    public IRoomThemeCtrl getRoomThemeCtrl() {
        return mRoomThemeCtrl;
    }

    @Override
    public IRoomStatusCtrl getRoomStatusCtrl() {
        return mRoomStatusCtrl;
    }

    /**
     * Delivered on the main thread and then moved to mHandler. It does nothing outside a room. A
     * disconnect sets the lost-connect flag, and a reconnect event does not clear it here.
     * Re-entry is started by onLongLoginSuccess instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongConnectChange(final ConnectStateChangedEvent event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRoomSession.isEnterRoom()) {
                    return;
                }
                if (!event.isConnected()) {
                    Log2.info("RoomService_", "onLostRoom");
                    // 长链断
                    mRoomSession.setIsLostConnect(true);
                }
            }
        });
    }

    /**
     * Only while in a room, this reuses the stored ticket, marks it as a rejoin and copies the
     * password from the base info into it, so the password the session holds is the one sent.
     * enterRoom posts again, so doEnterRoom runs on a later turn of the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongLoginSuccess(EventLogin.OnLongLoginSuccess event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRoomSession.isEnterRoom()) {
                    return;
                }
                Log2.info("RoomService_", "onLongLoginSuccess");
                RoomTicket roomTicket = mRoomSession.getRoomTicket();
                roomTicket.setIsRejoin(true);
                roomTicket.setPassword(mRoomSession.getRoomBaseInfo().getPassword());
                enterRoom(roomTicket);
            }
        });
    }

    /**
     * Only turns the push into a KickedRoomOut bus event with the kicker, reason and duration.
     * This method does not leave the room itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOut(ChairMessages.KickedOutPush leaveRoomClickPush) {
        Log2.info("RoomService_enterRoomLog", "---kickedOut-called-exitEntireRoom-----");
        EventBus.post(new RoomEvent.KickedRoomOut(leaveRoomClickPush.kickerId, leaveRoomClickPush.kickerName, leaveRoomClickPush.reason, leaveRoomClickPush.duration));
    }

    /**
     * RoomClosed is posted at once. The delayed step re-enters with the stored ticket, marked as a
     * rejoin and given the session password, whenever the pushed roomId is positive. A roomId of 0
     * only posts RoomClosed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomClosed(ChairMessages.RoomClosedPush push) {
        final long roomId = push.roomId;
        EventBus.post(new RoomEvent.RoomClosed(roomId));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (roomId > 0) {
                    Log2.debug("RoomService_", "roomClosed, and now restart after 5s ..."
                            + "roomId= " + roomId);
                    RoomTicket roomTicket = mRoomSession.getRoomTicket();
                    roomTicket.setIsRejoin(true);
                    roomTicket.setPassword(mRoomSession.getRoomBaseInfo().getPassword());
                    enterRoom(roomTicket);
                }

            }
        }, 5 * 1000);
    }


    /**
     * Runs directly on the main thread without going through mHandler. The status is stored first,
     * then the bus event is posted with status == 1 as its flag, so every status other than 1,
     * including 2, is sent as false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomOnOffPushEvent(ChairMessages.RoomOnOffStatus onOffPush) {
        Log2.debug("RoomService_", "roomOnOff update type: %d ,isShow: %d", onOffPush.type, onOffPush.status);
        mRoomSession.getRoomBaseInfo().setRoomOnOffStatus(onOffPush.type, onOffPush.status);
        // Only the exact pair of type 5 and status 0 removes the entry keyed 1 from the in-use
        // decoration map. The boxed key makes remove work by key.
        if (onOffPush.type == 5 && onOffPush.status == 0) {
            mRoomSession.getRoomBaseInfo().getUsingDecorateListMap().remove(Integer.valueOf(1));
        }
        // 18: VIP switch
        if (18 == onOffPush.type) {
            Log2.info(TAG, "vip开关状态 push" + onOffPush.status);
        }
        EventBus.post(new RoomEvent.RoomOnOffStatusEvent(onOffPush.type, onOffPush.status == 1));
    }

    /**
     * Sends an empty request. Success and failure are only logged, and no event or session change
     * follows.
     */
    @Override
    public void changeChair() {
        new RoomOperationFunction.ChangeChair(new ChairMessages.ChangeChairReq()) {
            @Override
            public void onResponse(ChairMessages.ChangeChairRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "changeChair success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "changeChair fail code: %d, msg: %s", error.getCode(), error.getMessage());
            }
        }.execute();
    }

    /**
     * Sends the opposite of the current collect flag. For example, isCollect true sends collect 0
     * and false sends 1. Errors are shown as a toast.
     */
    @Override
    public void collectRoom() {
        ChairMessages.CollectRoomReq req = new ChairMessages.CollectRoomReq();
        req.userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        req.roomId = mRoomSession.getRoomBaseInfo().getRoomId();
        req.collect = mRoomSession.getRoomBaseInfo().isCollect() ? 0 : 1;
        new RoomOperationFunction.CollectRoom(req) {
            @Override
            public void onResponse(ChairMessages.CollectRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "collectRoom success  roomId");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "collectRoom fail code: %d, msg: %s", error.getCode(), error.getMessage());
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * Here the boolean is the state wanted for the current room, true sending 1 and false sending
     * 0. This differs from the no-argument version, which flips the flag.
     */
    @Override
    public void collectRoom(boolean collect) {
        collectRoom(mRoomSession.getRoomBaseInfo().getRoomId(), collect ? 1 : 0);
    }

    /**
     * roomId and ic_collect are sent exactly as given, with no range check.
     */
    @Override
    public void collectRoom(long roomId,int ic_collect) {
        ChairMessages.CollectRoomReq req = new ChairMessages.CollectRoomReq();
        req.userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        req.roomId = roomId;
        req.collect = ic_collect;
        new RoomOperationFunction.CollectRoom(req) {
            @Override
            public void onResponse(ChairMessages.CollectRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "collectRoom success  roomId");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "collectRoom fail code: %d, msg: %s", error.getCode(), error.getMessage());
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * The whole response is passed to subscribers as GetRoomBlackListEvent. Errors are shown as a
     * toast.
     */
    @Override
    public void getRoomBlackList() {
        ChairMessages.GetBlackListReq req = new ChairMessages.GetBlackListReq();
        new RoomOperationFunction.GetRoomBlackList(req) {

            @Override
            public void onResponse(ChairMessages.GetBlackListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "getRoomBlackList success ");
                EventBus.post(new RoomEvent.GetRoomBlackListEvent(response));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "getRoomBlackList fail code: %d, msg: %s", error.getCode(), error.getMessage());
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * Asks for the admin info of the room id currently in the session, and returns the response
     * through GetRoomAdminInfoEvent.
     */
    @Override
    public void getRoomAdminInformation() {
        ChairMessages.RoomAdminInfoReq req = new ChairMessages.RoomAdminInfoReq();
        req.roomId = mRoomSession.getRoomBaseInfo().getRoomId();
        new RoomOperationFunction.GetRoomAdminInfo(req) {

            @Override
            public void onResponse(ChairMessages.RoomAdminInfoRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "getRoomAdminInformation success ");
                EventBus.post(new RoomEvent.GetRoomAdminInfoEvent(response));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "getRoomAdminInformation fail code: %d, msg: %s", error.getCode(), error.getMessage());
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * Uses the signed-in user's id. The response goes out as GetRoomListInfoEvent, and errors are
     * shown as a toast.
     */
    @Override
    public void getRoomList() {
        ChairMessages.RoomListReq req = new ChairMessages.RoomListReq();
        req.userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        new RoomOperationFunction.GetRoomList(req) {
            @Override
            public void onResponse(ChairMessages.RoomListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "getRoomAdminInformation success ");
                EventBus.post(new RoomEvent.GetRoomListInfoEvent(response));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "GetRoomInfoList fail code: %d, msg: %s", error.getCode(), error.getMessage());
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * On both outcomes a CreateNewRoomRsp is posted. Failure carries a null response with false,
     * so subscribers must check the flag before reading the response.
     */
    @Override
    public void createNewRoom(String roomname, String annouce) {
        ChairMessages.CreateRoomReq req = new ChairMessages.CreateRoomReq();
        req.userId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
        req.roomName = roomname;
        req.announcement = annouce;
        new RoomOperationFunction.CreateRoom(req) {
            @Override
            public void onResponse(ChairMessages.CreateRoomRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("RoomService_", "createNewRoom success ");
                EventBus.post(new RoomEvent.CreateNewRoomRsp(response, true));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "GetRoomInfoList fail code: %d, msg: %s", error.getCode(), error.getMessage());
                EventBus.post(new RoomEvent.CreateNewRoomRsp(null, false));
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * Does nothing unless the session is in a room. The same guard applies to
     * resumeRoomMediaIfNeed.
     */
    @Override
    public void pauseRoomMediaIfNeed() {
        if (!mRoomSession.isEnterRoom()) {
            return;
        }
        ((ILiveService) ServiceCenter.get(ILiveService.class)).pause();
    }

    @Override
    public void resumeRoomMediaIfNeed() {
        if (!mRoomSession.isEnterRoom()) {
            return;
        }
        ((ILiveService) ServiceCenter.get(ILiveService.class)).resume();
    }

    /**
     * NewestChatMessageEvent is posted on both outcomes. An error sends an empty array, so
     * listeners need no separate failure event.
     */
    private void getNewestRoomChatMessage() {
        Log2.info("RoomService_historyMessage", "getNewestRoomChatMessage run");
        new RoomOperationFunction.GetNewestChatMessage(new ChairMessages.NewestChatMessageReq()) {
            @Override
            public void onResponse(ChairMessages.NewestChatMessageRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug("RoomService_historyMessage", "getNewestRoomChatMessage success and message length = %d", response.messages.length);
                EventBus.post(new RoomEvent.NewestChatMessageEvent(response.messages));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_historyMessage", "getNewestRoomChatMessage fail code: %d, msg: %s", error.getCode(), error.getMessage());
                EventBus.post(new RoomEvent.NewestChatMessageEvent(new ChairMessages.ChatBroadcast[0]));
            }
        }.execute();
    }

    /**
     * Success posts JumpNextRewardRoomEvent with the room id the server returned. Failure goes out
     * as a ToastMsg bus event instead of a direct toast.
     */
    @Override
    public void requestRewardRoom() {
        Log2.info("RoomService_", "requestRewardRoom run");
        new RoomOperationFunction.GetRewardRoom(new ChairMessages.RewardRoomReq()) {
            @Override
            public void onResponse(ChairMessages.RewardRoomRsp rewardRsp, boolean fromCache) {
                super.onResponse(rewardRsp, fromCache);
                Log2.debug("RoomService_", "requestRewardRoom success and roomId = %d", rewardRsp.roomId);
                EventBus.post(new RoomEvent.JumpNextRewardRoomEvent(rewardRsp.roomId));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_", "requestRewardRoom fail code: %d, msg: %s", error.getCode(), error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * The event carries response.chairMode as the server echoed it, not the chairMode argument.
     */
    @Override
    public void setRoomChairMode(int chairMode) {
        ChairMessages.SetChairModeReq req = new ChairMessages.SetChairModeReq();
        req.chairMode = chairMode;
        new RoomOperationFunction.SetRoomChairMode(req) {
            @Override
            public void onResponse(ChairMessages.SetChairModeRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
                EventBus.post(new RoomEvent.RoomChairModeEvent(response.chairMode));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * As with the chair mode, the posted RoomChairCountEvent carries the status from the response.
     */
    @Override
    public void setRoomChairCharmStatus(int status) {
        ChairMessages.SetChairCharmStatusReq req = new ChairMessages.SetChairCharmStatusReq();
        req.status = status;
        new RoomOperationFunction.SetChairCharmStatus(req) {
            @Override
            public void onResponse(ChairMessages.SetChairCharmStatusRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
                EventBus.post(new RoomEvent.RoomChairCountEvent(response.status));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Success only shows a toast. Neither the session nor the bus is updated.
     */
    @Override
    public void setRoomPublicChatStatus(boolean status) {
        ChairMessages.SetPublicChatReq req = new ChairMessages.SetPublicChatReq();
        req.status = status;
        new RoomOperationFunction.SetPublicChatStatus(req) {
            @Override
            public void onResponse(ChairMessages.SetPublicChatRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Same shape as setRoomPublicChatStatus: a toast on success and a ToastMsg event on error.
     */
    @Override
    public void setNotHomeDisplayStatus(boolean status) {
        ChairMessages.SetNotHomeDisplayReq req = new ChairMessages.SetNotHomeDisplayReq();
        req.status = status;
        new RoomOperationFunction.SetNotHomeDisplayStatus(req) {
            @Override
            public void onResponse(ChairMessages.SetNotHomeDisplayRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Success adds nothing beyond the base handling. Only errors produce output, as a ToastMsg
     * event.
     */
    @Override
    public void setRoomPsw(String psw) {
        ChairMessages.SetRoomPasswordReq req = new ChairMessages.SetRoomPasswordReq();
        req.password = psw;
        new RoomOperationFunction.SetRoomPassword(req) {
            @Override
            public void onResponse(ChairMessages.SetRoomPasswordRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Passes the call straight to the user-list controller.
     */
    public void updateRoomIntimateInfo() {
        mUserListCtrl.updateRoomIntimateInfo();
    }

    /**
     * Failures are logged under the settings tag and sent out as ToastMsg. Success shows a toast.
     */
    @Override
    public void setSmallGiftEffectOpen(final boolean isOpen) {
        ChairMessages.SetSmallGiftEffectReq req = new ChairMessages.SetSmallGiftEffectReq();
        req.open = isOpen;
        new RoomOperationFunction.SetSmallGiftEffect(req) {
            @Override
            public void onResponse(ChairMessages.SetSmallGiftEffectRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_settingLog", "setSmallGiftEffectOpen-errorCode:%d,errorMsg:%s", error.getCode(), error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Same pattern as setSmallGiftEffectOpen, for the talk-duration switch.
     */
    @Override
    public void setTalkDurationOpen(final boolean isOpen) {
        ChairMessages.SetTalkDurationReq req = new ChairMessages.SetTalkDurationReq();
        req.open = isOpen;
        new RoomOperationFunction.SetTalkDuration(req) {
            @Override
            public void onResponse(ChairMessages.SetTalkDurationRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Toast2.show("修改成功");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("RoomService_settingLog", "setTalkDurationOpen-errorCode:%d,errorMsg:%s", error.getCode(), error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Compares the pushed room id with the room held by the session that IRoomService exposes.
     * Only a match hands the leave to RoomEnterService. Any other room id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeLeaveRoomPush(ChairMessages.MeLeaveRoomPush push) {
        Log2.info(TAG, "onMeLeaveRoomPush(),room id:" + push.roomId + ",deviceType:" + push.deviceType);
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId() == push.roomId) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).leaveRoom();
        }
    }

    /**
     * Enters only when deviceType is 90 and the pushed room id is positive, and the entry goes
     * through RoomEnterService. A null room is logged as an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeEnterRoomPush(ChairMessages.MeEnterRoomPush push) {
        if (push.room != null) {
            Log2.info(TAG, "onMeEnterRoomPush(),room id:" + push.room.roomId + ",deviceType:" + push.deviceType);
            if (push.deviceType == 90 && push.room.roomId > 0) {
                ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(push.room.roomId);
            }
        } else {
            Log2.error(TAG, "onMeEnterRoomPush(), event.res is null !!");
        }
    }

    /**
     * Turns off both the chair speak state and the master's speak flag, each through IRoomService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenMicOnOtherDevice(RoomEvent.OnOpenMicOnOtherDevice msg) {
        Log2.info(TAG, "onOpenMicOnOtherDevice(),msg:" + msg.msg);
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getChairCtrl().setChairSpeakOnOff(false);
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().setIsSpeakOnOff(false);
    }

    /**
     * Logs the message and pauses music playback through IMusicService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccompanyOnOtherDevice(RoomEvent.OnAccompanyOnOtherDevice msg) {
        Log2.info(TAG, "onAccompanyOnOtherDevice(),msg:" + msg.msg);
        ((IMusicService) ServiceCenter.get(IMusicService.class)).pause();
    }
}
