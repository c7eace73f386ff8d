/*
 * Receives server pushes for the room screen and republishes them on EventBus. initInRoomMsg
 * registers command ids with TransmitService, binding each id to a message class and to one of two
 * shared listeners. InRoomPush hands each push to mHandler, logs a few kinds, turns two command
 * ids into device events, and otherwise posts the message only if the room id in the push context
 * is absent or matches the session's. InRoomPushNotice checks the session at once and posts its
 * messages wrapped with their command id. setRoomSession and setHandler must both be called before
 * startListen, because startListen and the listeners read those fields.
 */
package com.garradex.miya.service.room;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.connect.ClassPushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.SafeHandler;

import proto.api.sort.BindSortInfo;
import proto.nano.ChairMessages.AccompanyPush;
import proto.nano.ChairMessages.ChairAudioPush;
import proto.nano.ChairMessages.ChairAwayPush;
import proto.nano.ChairMessages.ChairBanPush;
import proto.nano.ChairMessages.ChairBanSpeakMessage;
import proto.nano.ChairMessages.ChairBatchPush;
import proto.nano.ChairMessages.ChairBoardPush;
import proto.nano.ChairMessages.ChairButtonMessage;
import proto.nano.ChairMessages.ChairClosePush;
import proto.nano.ChairMessages.ChairCoinPush;
import proto.nano.ChairMessages.ChairDevicePush;
import proto.nano.ChairMessages.ChairGamePush;
import proto.nano.ChairMessages.ChairHeartPush;
import proto.nano.ChairMessages.ChairInfoPush;
import proto.nano.ChairMessages.ChairIntimatePush;
import proto.nano.ChairMessages.ChairInvitePush;
import proto.nano.ChairMessages.ChairKickPush;
import proto.nano.ChairMessages.ChairLeavePush;
import proto.nano.ChairMessages.ChairLevelPush;
import proto.nano.ChairMessages.ChairLockPush;
import proto.nano.ChairMessages.ChairMovePush;
import proto.nano.ChairMessages.ChairMutePush;
import proto.nano.ChairMessages.ChairNoticePush;
import proto.nano.ChairMessages.ChairOpenPush;
import proto.nano.ChairMessages.ChairPhotoPush;
import proto.nano.ChairMessages.ChairPlayPush;
import proto.nano.ChairMessages.ChairRankPush;
import proto.nano.ChairMessages.ChairRequestPush;
import proto.nano.ChairMessages.ChairRoomPush;
import proto.nano.ChairMessages.ChairScorePush;
import proto.nano.ChairMessages.ChairSeatPush;
import proto.nano.ChairMessages.ChairSetPush;
import proto.nano.ChairMessages.ChairPlayerChangeMessage;
import proto.nano.ChairMessages.ChairPlayerLeaveMessage;
import proto.nano.ChairMessages.ChairSortPush;
import proto.nano.ChairMessages.ChairSoundPush;
import proto.nano.ChairMessages.ChairSpeakOnOffMessage;
import proto.nano.ChairMessages.ChairSpeakPush;
import proto.nano.ChairMessages.ChairStatePush;
import proto.nano.ChairMessages.ChairStatusMessage;
import proto.nano.ChairMessages.ChairStatusSpeakPush;
import proto.nano.ChairMessages.ChairTagPush;
import proto.nano.ChairMessages.ChatBroadcast;
import proto.nano.ChairMessages.ChairUnbindPush;
import proto.nano.ChairMessages.ChairVoicePush;
import proto.nano.ChairMessages.ChairVolumePush;
import proto.nano.ChairMessages.ChairWaitPush;
import proto.nano.ChairMessages.EnterRoomPush;
import proto.nano.ChairMessages.GangUpPush;
import proto.nano.ChairMessages.GetBFHeadlineRsp;
import proto.nano.ChairMessages.GetGangUpRoomInfoRsp;
import proto.nano.ChairMessages.HalfLoveStatePush;
import proto.nano.ChairMessages.MasterVoiceBackRsp;
import proto.nano.ChairMessages.MicStatePush;
import proto.nano.ChairMessages.OptChairQueueMessage;
import proto.nano.ChairMessages.PlayerInfo2;
import proto.nano.ChairMessages.Push100198;
import proto.nano.ChairMessages.Push100199;
import proto.nano.ChairMessages.RoomNewSettingMessage;
import proto.nano.ChairMessages.Push100202;
import proto.nano.ChairMessages.RoomIntimateInfo;
import proto.nano.ChairMessages.RoomStatePush;
import proto.nano.ChairMessages.RoomTopicRsp;
import proto.nano.ChairMessages.SpeakOnOffPush;
import proto.nano.ChairMessages.SpeakStatusPush;
import proto.nano.NoticeProto.Notice101002;
import proto.nano.NoticeProto.Notice101028;
import proto.nano.PushProto202.Push202106;
import proto.nano.PushProto300.Push300001;
import proto.nano.PushProto300.Push300002;
import proto.nano.PushProto400.Push400203;
import proto.nano.PushProto400.Push400204;
import proto.nano.PushProto700.Push700001;
import proto.nano.PushProto700.Push700002;
import proto.nano.PushProto910.Push910002;
import proto.nano.PushProto910.Push910003;

import java.util.Map;

public class RoomPush {
    public static final String TAG = "RoomPush";
    /**
     * Every InRoomPush message and the listener registration run through this handler; it is null
     * until setHandler is called.
     */
    private SafeHandler mHandler;
    /**
     * Session read at push time for the current room id and the switch room id; InRoomPushNotice
     * reads it as soon as a notice arrives, so it must be set before listening starts.
     */
    private RoomSession mRoomSession;

    /**
     * Pairs a notice message with the command id it arrived under, so one EventBus subscriber can
     * tell the two notice ids apart; the message is held as Object after InRoomPushNotice has cast
     * it.
     */
    public static class WrapPush {
        private int mCmdId;
        Object mMessageNano;

        public int getCmdId() {
            return this.mCmdId;
        }

        public Object getMessageNano() {
            return this.mMessageNano;
        }

        public WrapPush(Object object, int cmdId) {
            this.mMessageNano = object;
            this.mCmdId = cmdId;
        }
    }

    /**
     * Listener shared by every command id except the two notice ids; the class passed at
     * registration comes back as clazz and decides the type the message is posted as.
     */
    private class InRoomPush implements ClassPushListener {
        private InRoomPush() {
        }

        /**
         * Only the class-name log runs on the caller's thread; everything else, including the room
         * id filter, is deferred to mHandler, so session fields are read when the runnable runs
         * rather than when the push arrives.
         */
        public void onPush(final int cmdId, final Class clazz, final MessageNano message, Map<String, String> context) {
            if (message != null) {
                Log2.info(RoomPush.TAG, message.getClass().getName());
            }
            RoomPush.this.mHandler.execute(new Runnable() {
                public void run() {
                    RoomPush.this.logMsg(message, cmdId);
                    // Command 100208 is consumed here: an AccompanyPush under it never reaches
                    // EventBus as itself, only as OnAccompanyOnOtherDevice when deviceType is 90
                    // and accompanyOnoff is set, and any other combination is ignored.
                    // AccompanyPush registered under 100106 takes the general path below instead.
                    if (cmdId == 100208 && (message instanceof AccompanyPush)) {
                        if (((AccompanyPush) message).deviceType == 90 && ((AccompanyPush) message).accompanyOnoff) {
                            EventBus.post(new RoomEvent.OnAccompanyOnOtherDevice((AccompanyPush) message));
                        }
                    } else if (cmdId != 100209 || !(message instanceof SpeakOnOffPush)) {
                        // Stays 0 when the context is null, has no or an empty roomid entry, or
                        // holds text Long.parseLong rejects; 0 means the push is not filtered by
                        // room.
                        long tempRoomId = 0;
                        if (context != null) {
                            try {
                                if (!TextUtils.isEmpty((CharSequence) context.get("roomid"))) {
                                    tempRoomId = Long.parseLong((String) context.get("roomid"));
                                }
                            } catch (Exception e) {
                                Log2.info(RoomPush.TAG, "parse roomId error", e);
                            }
                        }
                        // When the session has no room yet and no switch is pending, an
                        // EnterRoomPush sets the session room id from the message's own roomId,
                        // not from the context value. Example: context roomid "123", session 0,
                        // switch 0, message roomId 123 sets the session to 123 and the check below
                        // passes; if the message said 124, the session becomes 124 and the push is
                        // then dropped because 123 != 124.
                        if (tempRoomId != 0 && clazz == EnterRoomPush.class && RoomPush.this.mRoomSession.getRoomBaseInfo().getRoomId() == 0 && RoomPush.this.mRoomSession.getSwitchRoomId() == 0) {
                            EnterRoomPush enterRoomPush = (EnterRoomPush) message;
                            Log2.info("room id is 0 when enterRoom push arrived! roomId：" + enterRoomPush.roomId);
                            RoomPush.this.mRoomSession.getRoomBaseInfo().setRoomId(enterRoomPush.roomId);
                        }
                        // Room filter: the push is posted when there is no context room id or it
                        // equals the session's current one; anything else falls through to the
                        // drop log.
                        if (tempRoomId == 0 || tempRoomId == RoomPush.this.mRoomSession.getRoomBaseInfo().getRoomId()) {
                            // The room pattern is read through the IRoomService in ServiceCenter,
                            // not through mRoomSession. Under pattern 106, which the log calls
                            // NRP_HALF_LOVE, commands 100187, 100188 and 100189 (registered for
                            // RoomIntimateInfo, ChairPhotoPush and ChairIntimatePush) are dropped
                            // and all others are posted.
                            if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
                                switch (cmdId) {
                                    case 100187:
                                    case 100188:
                                    case 100189:
                                        Log2.info(RoomPush.TAG, "drop room push msg , roomId patter is  NRP_HALF_LOVE  , cmdId %d", new Object[]{Integer.valueOf(cmdId)});
                                        return;
                                    default:
                                        // clazz.cast throws ClassCastException if the decoded
                                        // message is not of the registered class; posting the cast
                                        // value lets subscribers receive it under that class.
                                        EventBus.post(clazz.cast(message));
                                        return;
                                }
                            }
                            EventBus.post(clazz.cast(message));
                            return;
                        }
                        // Reached only when the push carries a room id that differs from the
                        // session's, for example a push for a room other than the current one.
                        Log2.debug("message class :" + clazz.getSimpleName());
                        Log2.info(RoomPush.TAG, "drop push msg, %d != %d", new Object[]{Long.valueOf(tempRoomId), Long.valueOf(RoomPush.this.mRoomSession.getRoomBaseInfo().getRoomId())});
                    } else if (((SpeakOnOffPush) message).deviceType == 90 && ((SpeakOnOffPush) message).chairSpeakOnoff) {
                        EventBus.post(new RoomEvent.OnOpenMicOnOtherDevice((SpeakOnOffPush) message));
                    }
                }
            });
        }
    }

    /**
     * Listener for the notice ids 101002 and 101028; unlike InRoomPush it makes no handler hop and
     * ignores the context, filtering only on the session state when the notice arrives.
     */
    private class InRoomPushNotice implements ClassPushListener {
        private InRoomPushNotice() {
        }

        /**
         * Drops the notice when the session has no room id yet or the room pattern is 106;
         * otherwise posts a WrapPush so subscribers can switch on the command id.
         */
        public void onPush(int cmdId, Class clazz, MessageNano message, Map<String, String> context) {
            if (RoomPush.this.mRoomSession.getRoomBaseInfo().getRoomId() == 0) {
                Log2.info(RoomPush.TAG, "drop notice push msg , roomId is 0  , cmdId %d", new Object[]{Integer.valueOf(cmdId)});
            } else if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
                Log2.info(RoomPush.TAG, "drop notice push msg , roomId patter is  NRP_HALF_LOVE  , cmdId %d", new Object[]{Integer.valueOf(cmdId)});
            } else {
                EventBus.post(new WrapPush(clazz.cast(message), cmdId));
            }
        }
    }

    public void setRoomSession(RoomSession roomSession) {
        this.mRoomSession = roomSession;
    }

    public void setHandler(SafeHandler handler) {
        this.mHandler = handler;
    }

    /**
     * Dereferences mHandler at once, so setHandler must come first; registration itself happens
     * later on the handler, and pushes that arrive before it runs are not delivered here. Each
     * call creates and registers new listener instances.
     */
    public void startListen() {
        this.mHandler.execute(new Runnable() {
            public void run() {
                RoomPush.this.initGlobalMsg();
                RoomPush.this.initInRoomMsg();
            }
        });
    }

    private void initGlobalMsg() {
    }

    /**
     * Creates one instance of each listener and binds every command id to it together with the
     * class that comes back as clazz; only 101002 and 101028 go to InRoomPushNotice. AccompanyPush
     * appears under both 100106 and 100208, which InRoomPush treats differently, so changing
     * either id changes which path such a message takes.
     */
    private void initInRoomMsg() {
        ClassPushListener inRoomPush = new InRoomPush();
        ClassPushListener inRoomPushNotice = new InRoomPushNotice();
        TransmitService.getInstance().registerPush(inRoomPush, 100001, EnterRoomPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100002, RoomStatePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100046, MicStatePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100104, SpeakStatusPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100105, ChairSpeakOnOffMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100102, ChairSpeakPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100110, ChairInfoPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100111, ChairStatePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100112, ChairLockPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100113, ChairOpenPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100115, ChairClosePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100041, ChairSortPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100042, ChairUnbindPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100125, ChairSeatPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100106, AccompanyPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100050, ChairMutePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100129, ChatBroadcast.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100141, ChairKickPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100051, ChairRequestPush.class);
        TransmitService.getInstance().registerPush(inRoomPushNotice, 101002, Notice101002.class);
        TransmitService.getInstance().registerPush(inRoomPushNotice, 101028, Notice101028.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100118, ChairPlayerChangeMessage.class);
        // The seat admin broadcasts: no code of the tree names their ids, these are free ones beside the seats'.
        TransmitService.getInstance().registerPush(inRoomPush, 100122, ChairStatusMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100123, ChairBanSpeakMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100124, OptChairQueueMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100126, ChairPlayerLeaveMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100150, GangUpPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100152, HalfLoveStatePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100140, GetBFHeadlineRsp.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100114, ChairLeavePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100116, ChairSetPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100119, ChairAwayPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100155, ChairMovePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100164, ChairButtonMessage.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100165, ChairWaitPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100168, ChairDevicePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100167, ChairSoundPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100170, ChairRankPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100173, ChairVolumePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100172, ChairLevelPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100174, ChairCoinPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100175, ChairBanPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100179, ChairRoomPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100181, ChairGamePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100180, ChairBoardPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100183, ChairScorePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100182, ChairTagPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100185, ChairHeartPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 700001, Push700001.class);
        TransmitService.getInstance().registerPush(inRoomPush, 700002, Push700002.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100103, ChairStatusSpeakPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100186, ChairNoticePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100192, ChairBatchPush.class);
        // Together with 100188 and 100189, this id is dropped by InRoomPush while the room pattern
        // is 106.
        TransmitService.getInstance().registerPush(inRoomPush, 100187, RoomIntimateInfo.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100189, ChairIntimatePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 202106, Push202106.class);
        TransmitService.getInstance().registerPush(inRoomPush, 910002, Push910002.class);
        TransmitService.getInstance().registerPush(inRoomPush, 910003, Push910003.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100188, ChairPhotoPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100193, ChairVoicePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 300001, Push300001.class);
        TransmitService.getInstance().registerPush(inRoomPush, 300002, Push300002.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100198, Push100198.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100199, Push100199.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100200, GetGangUpRoomInfoRsp.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100194, ChairInvitePush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100196, RoomTopicRsp.class);
        TransmitService.getInstance().registerPush(inRoomPush, 400203, Push400203.class);
        TransmitService.getInstance().registerPush(inRoomPush, 400204, Push400204.class);
        TransmitService.getInstance().registerPush(inRoomPush, 202110, BindSortInfo.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100202, Push100202.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100207, MasterVoiceBackRsp.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100206, ChairPlayPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100205, ChairAudioPush.class);
        // 100208 and 100209 are intercepted by InRoomPush and only ever surface as the
        // OnAccompanyOnOtherDevice and OnOpenMicOnOtherDevice events.
        TransmitService.getInstance().registerPush(inRoomPush, 100208, AccompanyPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100209, SpeakOnOffPush.class);
        TransmitService.getInstance().registerPush(inRoomPush, 100130, RoomNewSettingMessage.class);
    }

    /**
     * Logs only four message kinds and ignores the rest; it runs before any filtering, so dropped
     * pushes of these kinds are still logged. For ChairInfoPush it reads chair.player and logs
     * only when that player's id equals the current user's id from IUserService.
     */
    private void logMsg(MessageNano message, int cmdId) {
        if (message instanceof SpeakOnOffPush) {
            SpeakOnOffPush speakOnOffPush = (SpeakOnOffPush) message;
            Log2.info(TAG, "speak status changed -> msg:" + cmdId + ",deviceType:" + speakOnOffPush.deviceType + ",chairSpeakOnoff:" + speakOnOffPush.chairSpeakOnoff + ",optUid:" + speakOnOffPush.optUid + ",targetId:" + speakOnOffPush.targetId);
        } else if (message instanceof SpeakStatusPush) {
            Log2.info(TAG, "chair speakStatus:" + ((SpeakStatusPush) message).speakStatus);
        } else if (message instanceof ChairInfoPush) {
            PlayerInfo2 playerInfo2 = ((ChairInfoPush) message).chair.player;
            if (playerInfo2 != null && playerInfo2.id == ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
                Log2.info(TAG, "my chair status changed! chairBanSpeak status:" + playerInfo2.chairBanSpeak + ",chairSpeakOnoff:" + playerInfo2.chairSpeakOnoff + ",accompanyOnoff:" + playerInfo2.accompanyOnoff + ",soundOnoff:" + playerInfo2.soundOnoff);
            }
        } else if (message instanceof ChairStatusSpeakPush) {
            ChairStatusSpeakPush chairStatusSpeakPush = (ChairStatusSpeakPush) message;
            Log2.info(TAG, "ChairStatusSpeak changed: chairId:" + chairStatusSpeakPush.chairId + ",status:" + chairStatusSpeakPush.status);
        }
    }
}
