/*
 * Starts the room service: a dedicated HandlerThread worker, a session, the basic manager, and the
 * template, plugin and state objects that the IRoomService getters then expose. Once hall data has
 * loaded, it queries chair emotions, whose list is handed to the emotion data manager for
 * download, and requests the model, game and decoration configuration. The remaining methods each
 * build one request through RoomProtocol, execute it and, where they handle errors, report them as
 * toasts.
 */
package com.garradex.miya.service.room;

import android.os.HandlerThread;

import com.garradex.miya.service.room.basicmgr.EmotionDataManager;
import com.garradex.miya.service.room.plugin.IRoomPlugin;
import com.garradex.miya.service.room.plugin.RoomPlugin;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.template.IRoomTemplate;
import com.garradex.miya.service.room.template.RoomTemplate;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.service.protocol.RoomProtocol;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.util.SafeHandler;

import proto.nano.ChairMessages.AcceptInviteSitChairReq;
import proto.nano.ChairMessages.AcceptInviteSitChairRsp;
import proto.nano.ChairMessages.ChairEmotionReq;
import proto.nano.ChairMessages.ChairEmotionRsp;
import proto.nano.ChairMessages.Emotion;
import proto.nano.ChairMessages.MasterVoiceBackReq;
import proto.nano.ChairMessages.MasterVoiceBackRsp;
import proto.nano.ChairMessages.SuperManagerReq;
import proto.nano.ChairMessages.SuperManagerRsp;

import java.util.Arrays;
import java.util.List;

public class RoomService extends BaseService implements IRoomService {
    private static final String SUB_PATH = "Emotion";
    private SafeHandler mHandler;
    private HandlerThread mHandlerThread;
    private IRoomPlugin mPlugin;
    private RoomBasicMgr mRoomBasicMgr;
    private RoomSession mRoomSession;
    private RoomStateMgr mRoomStateMgr;
    private IRoomTemplate mTemplate;

    /**
     * initWorker must run before RoomBasicMgr is built, because the manager receives mHandler in
     * its constructor; the session is attached to the manager right after.
     */
    public void onStart(ModuleArgs... moduleArgs) {
        super.onStart(moduleArgs);
        initWorker("RoomService");
        this.mRoomSession = new RoomSession();
        this.mRoomBasicMgr = new RoomBasicMgr(this.mHandler);
        this.mRoomBasicMgr.setRoomSession(this.mRoomSession);
        this.mRoomBasicMgr.setEmotionDataManager(EmotionDataManager.INSTANCE);
        this.mTemplate = new RoomTemplate();
        this.mPlugin = new RoomPlugin();
        this.mRoomStateMgr = new RoomStateMgr();
    }

    /**
     * HandlerThread.getLooper only yields a looper once the thread has started, hence start()
     * first. If the worker dies with an uncaught exception, the handler starts a fresh thread
     * under the same name, replaces mHandlerThread and mHandler, then reports the error; objects
     * already given the old handler, such as mRoomBasicMgr, are not updated here.
     */
    private void initWorker(final String threadName) {
        this.mHandlerThread = new HandlerThread(threadName);
        this.mHandlerThread.start();
        this.mHandler = new SafeHandler(this.mHandlerThread.getLooper());
        this.mHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                RoomService.this.initWorker(threadName);
                EventBus.reportException(e, "[%s]worker throw exception!", new Object[]{threadName});
            }
        });
    }

    public IRoomStateMgr getRoomStateMgr() {
        return this.mRoomStateMgr;
    }

    public IRoomSession getRoomSession() {
        return this.mRoomSession;
    }

    public IRoomBasicMgr getRoomBasicMgr() {
        return this.mRoomBasicMgr;
    }

    public IRoomPlugin getRoomPlugin() {
        return this.mPlugin;
    }

    public IRoomTemplate getRoomTemplate() {
        return this.mTemplate;
    }

    public void onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete();
        queryChairEmotionInfo();
        this.mRoomBasicMgr.requestRoomModelConfList();
        this.mRoomBasicMgr.requestGameConfList();
        this.mRoomBasicMgr.getRoomThemeCtrl().requestAllDecorateConfig();
    }

    public void queryChairEmotionInfo() {
        new RoomProtocol.QueryChairEmotionInfo(new ChairEmotionReq()) {
            // May run with a cached response; a null response is ignored, otherwise the whole
            // emotion list is passed on for download under the "Emotion" subpath.
            public void onResponse(ChairEmotionRsp chairEmotionRsp, boolean isFromCache) {
                super.onResponse(chairEmotionRsp, isFromCache);
                if (chairEmotionRsp != null) {
                    List<Emotion> emotionItemList = Arrays.asList(chairEmotionRsp.emotions);
                    RoomService.this.downloadEmotionZip(emotionItemList);
                    Log2.verbose(RoomService.SUB_PATH, "response list size == %d", new Object[]{Integer.valueOf(emotionItemList.size())});
                }
            }

            public void onError(DataException netError, boolean isFromCache) {
                super.onError(netError, isFromCache);
                Log2.verbose(RoomService.SUB_PATH, "error == %s", new Object[]{netError.getMessage()});
            }
        }.execute();
    }

    public void updateRoomIntimateInfo() {
        this.mRoomBasicMgr.updateRoomIntimateInfo();
    }

    private void downloadEmotionZip(List<Emotion> emotionItemList) {
        if (emotionItemList != null) {
            this.mRoomBasicMgr.getEmotionDataManager().startDownload(emotionItemList, SUB_PATH);
        }
    }

    public void superManagerOperate(int type, long chairId) {
        SuperManagerReq req = new SuperManagerReq();
        req.type = type;
        // The target room is the session's current room id at call time, which is 0 while no room
        // has been set.
        req.roomId = this.mRoomSession.getRoomBaseInfo().getRoomId();
        req.chairId = chairId;
        new RoomProtocol.SuperManagerOperate(req) {
            public void onResponse(SuperManagerRsp superManagerRsp, boolean isFromCache) {
                super.onResponse(superManagerRsp, isFromCache);
                // Any successful response posts the same fixed toast text; the response content is
                // not inspected.
                EventBus.post(new EventToast.ToastMsg("操作成功"));
            }

            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info("RoomService", "superManagerOperate err ", error);
            }
        }.execute();
    }

    /**
     * Both callbacks only defer to the base request, so no result or error is surfaced from here.
     */
    public void updateMasterVoiceBackState(int state) {
        MasterVoiceBackReq quest = new MasterVoiceBackReq();
        quest.state = state;
        new RoomProtocol.UpdateMasterVoiceBackState(quest) {
            public void onResponse(MasterVoiceBackRsp rsp, boolean b) {
                super.onResponse(rsp, b);
            }

            public void onError(DataException error, boolean b) {
                super.onError(error, b);
            }
        }.execute();
    }

    /**
     * Sends an empty request; on success nothing is done beyond the base class, while an error is
     * both shown as a toast and logged.
     */
    public void acceptInviteSitChair() {
        AcceptInviteSitChairReq req = new AcceptInviteSitChairReq();
        new RoomProtocol.AcceptInviteSitChair(req) {
            public void onResponse(AcceptInviteSitChairRsp acceptInviteSitChairRsp, boolean b) {
                super.onResponse(acceptInviteSitChairRsp, b);
            }

            public void onError(DataException error, boolean b) {
                super.onError(error, b);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info("RoomService", "acceptInviteSitChair err ", error);
            }
        }.execute();
    }
}
