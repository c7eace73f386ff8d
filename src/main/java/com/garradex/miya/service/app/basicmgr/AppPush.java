/*
 * Receives server push messages and turns them into app events, service calls or navigation.
 * onStartListen must run before anything arrives: it registers one OnAppPush for most message ids
 * and one GlobalAppPush for two global ids, each id paired with the message class it carries.
 * OnAppPush switches on the id. Depending on the id, it writes switch statuses into the shared
 * AppSession, posts events on EventBus, hands config to the gift, user or push services, sends an
 * IM message, or navigates on the main thread. GlobalAppPush posts every message it gets on
 * EventBus under its registered class.
 */
package com.garradex.miya.service.app.basicmgr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.app.AppSession;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.TextMessage;
import com.garradex.miya.service.im.callback.IMessageCallBack;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.AuthDialogEvent;
import com.garradex.miya.service.user.event.EventToast;
import com.vellara.app.push.service.PushService;
import com.vellara.app.common.router.RouterHelper;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.GlobalPushListener;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.log.Log2;
import com.tencent.imsdk.v2.V2TIMMessage;

import proto.level.LevelProto;
import proto.nano.ChairMessages;
import proto.nano.DialogProto;
import proto.nano.GangUpProto;
import proto.nano.GlobalProto;
import proto.nano.IntimateProto;
import proto.nano.UpdateProtocol;

import java.util.Map;
import java.util.Random;

public class AppPush {
    private final static String TAG = "AppPush";
    /**
     * Receives switch status changes pushed under id 500011.
     */
    private AppSession mAppSession;
    /**
     * Created on the first route push and reused afterwards; bound to the main looper.
     */
    private Handler mainHandler;
    public AppPush(AppSession appSession){
        mAppSession = appSession;
    }

    public void onStartListen() {
        OnAppPush appListener = new OnAppPush();
        GlobalAppPush globalListener = new GlobalAppPush();

        // Each id is registered with the message class that its case in onPush casts to, so an id
        // and its class must be changed together.
        TransmitService.getInstance().addPushListener(appListener,
                500011, UpdateProtocol.OnOffStatusPush.class);

        // 维护
        TransmitService.getInstance().addPushListener(appListener,
                101004, DialogProto.SysMaintainPush.class);

        // 配置更新弹窗
        TransmitService.getInstance().addPushListener(appListener,
                101013, DialogProto.ConfigUpdatePush.class);

        TransmitService.getInstance().addPushListener(appListener,
                101011, DialogProto.BalanceNoticePush.class);

        // 系统消息
        TransmitService.getInstance().addPushListener(appListener,
                101015, DialogProto.SysMsgPush.class);

        //实名认证弹窗
        TransmitService.getInstance().addPushListener(appListener,
                101021, DialogProto.AuthDialogPush.class);

        //通用弹窗
        TransmitService.getInstance().addPushListener(appListener,
                101023, DialogProto.DialogPopPush.class);

        //IM消息
        TransmitService.getInstance().addPushListener(appListener,
                101024, DialogProto.ImMsgPush.class);

        //通用通知类型推送
        TransmitService.getInstance().addPushListener(appListener,
                101027, DialogProto.NoticeInfo.class);

        // 新版本内容提示
        TransmitService.getInstance().addPushListener(appListener,
                500015, UpdateProtocol.UpdateContent.class);

        TransmitService.getInstance().addPushListener(appListener,
                500016, UpdateProtocol.GeneralPush.class);

        // Global registrations go to GlobalAppPush, which hands the message on by class, not by
        // id.
        TransmitService.getInstance().addGlobalPushListener(globalListener,
                910001, GlobalProto.GlobalMsg.class);

        TransmitService.getInstance().addGlobalPushListener(globalListener,
                100203, ChairMessages.ChairBroadcast.class);

        // 拉取麦位IM表情
        TransmitService.getInstance().addPushListener(appListener,
                100184, ChairMessages.ChairEmotionUpdatePush.class);

        TransmitService.getInstance().addPushListener(appListener,
                800002, LevelProto.GlamourConfigPush.class);

        TransmitService.getInstance().addPushListener(appListener,
                800003, LevelProto.WealthConfigPush.class);

        // Both ids carry GradeConfigPush; onPush tells them apart by id and passes 3 or 4 as the
        // resource kind.
        TransmitService.getInstance().addPushListener(appListener,
                800000, LevelProto.GradeConfigPush.class);

        TransmitService.getInstance().addPushListener(appListener,
                800001, LevelProto.GradeConfigPush.class);

        TransmitService.getInstance().addPushListener(appListener,
                100602, GangUpProto.NoticePush.class);

        TransmitService.getInstance().addPushListener(appListener,
                100204, ChairMessages.AppRoutePush.class);

    }


    private class OnAppPush implements PushListener {

        @Override
        public void onPush(final int msgType, MessageNano msgContent, Map<String, String> headers) {
            Log2.debug(TAG, "onPush cmd id=%d", new Object[]{msgType});
            if(msgContent!=null){
                Log2.info(TAG,msgContent.getClass().getName());
            }
            switch (msgType) {

                case 500011:
                    handleUpdateOnOff(msgContent);
                    break;

                case 500015:
                    // The message is cast without an instanceof check, so it relies on 500015
                    // being registered with UpdateContent.
                    EventBus.post(new AppEvent.OnNewVersionContentEvent((UpdateProtocol.UpdateContent) msgContent));
                    break;

                case 101004:
                    handleMaintenance(msgContent);
                    break;

                case 101013:
                    handleConfigUpdate(msgContent);
                    break;

                case 101015:
                    handleSysToast(msgContent);
                    break;

                case 101021:
                    // This cast also has no check and relies on the registration for 101021.
                    DialogProto.AuthDialogPush push = (DialogProto.AuthDialogPush) msgContent;
                    AuthDialogEvent event = new AuthDialogEvent(push.title, push.content);
                    event.setFunType(push.funType);
                    EventBus.post(event);
                    break;

                case 101023:
                    handlerDialogPop(msgContent);
                    break;

                case 101024:
                    sendPrivateMessage(msgContent);
                    break;

                case 101027:
                    handlerCommonNotice(msgContent);
                    break;

                case 500016:
                    // The raw GeneralPush is posted as is, so subscribers receive it by its own
                    // type.
                    EventBus.post(msgContent);
                    break;

                case 100184:
                    if (msgContent instanceof ChairMessages.ChairEmotionUpdatePush) {
                        handleMicEmojiUpdate();
                    }
                    break;

                case 800002:
                    if (msgContent instanceof LevelProto.GlamourConfigPush) {
                        LevelProto.GlamourConfigPush glamourProto = (LevelProto.GlamourConfigPush) msgContent;
                        ((IGiftService) ServiceCenter.get(IGiftService.class)).getRoomVipCardDataManager().downloadConfigResource(1, glamourProto.config);
                    }
                    break;

                case 800003:
                    if (msgContent instanceof LevelProto.WealthConfigPush) {
                        LevelProto.WealthConfigPush wealthProto = (LevelProto.WealthConfigPush) msgContent;
                        ((IGiftService) ServiceCenter.get(IGiftService.class)).getRoomVipCardDataManager().downloadConfigResource(2, wealthProto.config);
                    }
                    break;

                //等级推送
                case 800000:
                    if (msgContent instanceof LevelProto.GradeConfigPush) {
                        LevelProto.GradeConfigPush gradeProto = (LevelProto.GradeConfigPush) msgContent;
                        ((IUserService) ServiceCenter.get(IUserService.class)).getUserGradeDataManager().downloadConfigResource(3, gradeProto.config);
                    }
                    break;

                case 800001:
                    if (msgContent instanceof LevelProto.GradeConfigPush) {
                        LevelProto.GradeConfigPush vipProto = (LevelProto.GradeConfigPush) msgContent;
                        ((IUserService) ServiceCenter.get(IUserService.class)).getUserGradeDataManager().downloadConfigResource(4, vipProto.config);
                    }
                    break;

                case 200208:
                    // This case needs an AccostRecommendList message, and the handler only logs
                    // its size.
                    if (msgContent instanceof IntimateProto.AccostRecommendList){
                        IntimateProto.AccostRecommendList res = (IntimateProto.AccostRecommendList) msgContent;
                        handleAccostRecommendList(res);
                    }
                    break;

                case 100602:
                    if(msgContent instanceof GangUpProto.NoticePush) {
                        ((PushService)ServiceCenter.get(PushService.class)).getPushManager().handleNoticePush((GangUpProto.NoticePush)msgContent);
                    }
                    break;

                case 100204:
                    if(msgContent instanceof ChairMessages.AppRoutePush) {
                         String flag = ((ChairMessages.AppRoutePush)msgContent).appRoute;
                        final String appRoute = flag;
                        Log2.info(TAG,"AccessAppView push  appRoute ="+flag);
                        // The top activity is captured when the push arrives; with none, the route
                        // is dropped and the switch is left.
                        final Context topContext = BaseApp.gStack.getTopActivity();
                        if (topContext == null){
                            Log2.error(TAG,"AccessAppView push , top context is null");
                            break;
                        }
                        // Navigation is posted to the main looper, so it runs on the UI thread
                        // whatever thread delivered the push.
                        if (mainHandler == null){
                            mainHandler = new Handler(Looper.getMainLooper());
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is done on arrival; the route only needs to open.
                                RouterHelper.navigate(Uri.parse(appRoute), topContext, new NavCallback() {
                                    @Override
                                    public void onArrival(Postcard postcard) {

                                    }
                                });
                            }
                        });
                    }
                    break;
                default:
                    //不处理
                    break;
            }
        }

        private void handleMicEmojiUpdate() {

            Log2.info(TAG, "收到拉取麦位表情的推送");
            // This Handler binds to the calling thread's Looper; if that thread has none, the
            // constructor throws.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log2.info(TAG, "收到推送 去拉取麦位表情 queryChairEmotionInfo");
                    ((IRoomService) ServiceCenter.get(IRoomService.class)).queryChairEmotionInfo();
                }
            }, new Random(System.currentTimeMillis()).nextInt(3000));
        }

        public void sendPrivateMessage(MessageNano msgContent) {
            // Sends pb.text to pb.toId as a text IM message; the outcome is only logged, and other
            // message types are ignored.
            if (msgContent instanceof DialogProto.ImMsgPush) {
                DialogProto.ImMsgPush pb = (DialogProto.ImMsgPush) msgContent;
                ((IImService)ServiceCenter.get(IImService.class))
                        .getIImBasicMgr()
                        .getIChatMessageCtrl()
                        .sendMessage(pb.toId, new TextMessage(pb.text).getMessage(), new IMessageCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log2.warn("RoomService_settingLog", "sendPrivateMessage error :  code = %d , message = %s", new Object[]{code, desc});

                            }

                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                Log2.info("RoomService_settingLog", "sendPrivateMessage-success");
                            }
                        });
            }
        }

        private void handleUpdateOnOff(MessageNano msgContent) {
            if (msgContent != null && msgContent instanceof UpdateProtocol.OnOffStatusPush) {
                UpdateProtocol.OnOffStatusPush changeOnoffPush = (UpdateProtocol.OnOffStatusPush) msgContent;
                if (changeOnoffPush.info != null) {
                    Log2.debug(TAG, "onOffInfo =%s", new Object[]{changeOnoffPush.toString()});
                    // Despite its name, changedUid holds the switch type, the same key AppInit
                    // stores statuses under.
                    int changedUid = changeOnoffPush.info.type;
                    int status = changeOnoffPush.info.status;

                    mAppSession.setOnOffStatus(changedUid, status);

                    // Unlike AppInit's argument-less event, this one names the switch and treats
                    // only status 1 as on.
                    EventBus.post(new AppEvent.OnOffEvent(changedUid, status == 1));
                }
            }
        }

        /**
         * The list is only logged and not stored.
         */
        private void handleAccostRecommendList(IntimateProto.AccostRecommendList res){

            Log2.info(TAG, "handleAccostRecommendList  size ->"+res.list.length);

        }

        private void handleMaintenance(MessageNano nano) {
            if (nano != null && nano instanceof DialogProto.SysMaintainPush) {
                EventBus.post(new AppEvent.SysMaintain((DialogProto.SysMaintainPush) nano));
            }
        }

        private void handleConfigUpdate(MessageNano nano) {
            if (nano != null && nano instanceof DialogProto.ConfigUpdatePush) {
                EventBus.post(new AppEvent.OnSystemUpdateEvent((DialogProto.ConfigUpdatePush) nano));
            }
        }

        private void handleSysToast(MessageNano msgContent) {
            if (msgContent != null && msgContent instanceof DialogProto.SysMsgPush) {
                DialogProto.SysMsgPush pb = (DialogProto.SysMsgPush) msgContent;
                // Only type 0 becomes a toast, and other types are dropped.
                if (pb.type == 0)
                    EventBus.post(new EventToast.ToastMsg(false, pb.msg));
            }
        }
        private void handlerDialogPop(MessageNano msgContent) {

            if (msgContent instanceof DialogProto.DialogPopPush) {
                DialogProto.DialogPopPush dialogNotice = (DialogProto.DialogPopPush) msgContent;
                Log2.info(TAG,"handlerDialogPop DialogStyle:" + dialogNotice.dialogStyle);
                // Sticky, so a subscriber that registers after the push still receives the last
                // dialog notice.
                EventBus.postSticky(new AppEvent.OnDialogNoticeEvent(dialogNotice));
            }
        }
        private void handlerCommonNotice(MessageNano msgContent) {

            if (msgContent instanceof DialogProto.NoticeInfo) {
                DialogProto.NoticeInfo notice = (DialogProto.NoticeInfo) msgContent;
                Log2.info(TAG,"handlerCommonNotice type:" + notice.type);
                // Only type 1 is posted, and other notice types are dropped after logging.
                if (notice.type == 1) {
                    EventBus.post(new AppEvent.CommonNoticeDialogEvent(notice));
                }
            }
        }
    }

    private class GlobalAppPush implements GlobalPushListener {

        @Override
        public void onPush(final int modId, Class respClazz, MessageNano msgContent, Map<String, String> headers) {
            Log2.debug(TAG, "onPush cmd id=%d", new Object[]{modId});
            // cast returns the same object, or throws if it isn't of the registered class;
            // subscribers receive it under that class.
            EventBus.post(respClazz.cast(msgContent));
        }
    }
}
