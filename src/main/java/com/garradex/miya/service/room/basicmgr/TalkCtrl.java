/*
 * Turns room chat input, server broadcasts and local room events into TalkMessage entries for the
 * public screen, and sends chat, emotion, dice, greeting and mute requests on the controller's
 * SafeHandler. Outgoing requests run inside handler.execute, and their results come back as
 * RoomEvent posts on EventBus. Incoming messages mostly go through addToLocalChat, which in room
 * pattern 106 keeps only a few message types, then writes the room session history and hands the
 * message to a TalkMessagePusher. Room setting tips skip the history and are posted as
 * RoomSettingTipsMessage instead. A delayed tip timer is armed on entering the room and on one
 * setting change, and it is cancelled on leaving.
 */
package com.garradex.miya.service.room.basicmgr;

import android.content.res.Resources;
import android.text.TextUtils;

import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.RoomPush;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.lansabex.utils.TextUtil;
import com.kerry.AppInstallHelper;
import com.vellara.api.gangup.event.PlayerGameInfoEvent;
import com.vellara.service.protocol.RoomRequests;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.PreferenceHelper;
import com.dalvenix.core.util.SafeHandler;

import proto.nano.ChairMessages;
import proto.nano.ChairPkProto;
import proto.nano.DialogProto;
import proto.messages.FleetProto;
import proto.nano.GangUpProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room-scoped controller that relies on BaseCtrl for the handler and mRoomSession. setHandler must
 * run before any message reaches sendMessageToUI, because mPusher stays null until then.
 */
public class TalkCtrl extends BaseCtrl implements ITalkCtrl {
    private final String TAG = "TalkCtrl";
    private TalkMessagePusher mPusher;
    /**
     * Time in milliseconds of the last emotion send the server accepted. Starting at 0 makes the
     * first difference huge, so the first sendEmotion is never throttled.
     */
    private long lastTimeSendEmotionSuccess = 0;


    @Override
    public void setHandler(SafeHandler h) {

        super.setHandler(h);
        // The pusher is built on the handler's looper, so messages shown through showMessages are
        // delivered on that thread. A new handler replaces the pusher.
        mPusher = new TalkMessagePusher(h.getLooper());
    }


    @Override
    public void onEnterRoom(ChairMessages.EnterRoomRsp notify) {
        // The base class handles the enter response first, so the room session it fills can be
        // read when the gang-up music tip checks run.
        super.onEnterRoom(notify);
        startGangUpMusicTips();
    }

    @Override
    public void forbidSpeak(final long playerId, final int forbidTime) {
        // The request is built and executed on the handler thread. The caller returns at once, and
        // only the error path reports back, with a log line and a toast of the server message.
        this.getHandler().execute(new Runnable() {
            @Override
            public void run() {
                ChairMessages.ForbidSpeakReq req = new ChairMessages.ForbidSpeakReq();
                req.playerId = playerId;
                req.forbidTime = forbidTime;
                Log2.logFormat("RoomService_", "forbidSpeak playerId: %d, forbidTime: %d", playerId, forbidTime);
                (new RoomRequests.ForbidSpeak(req) {

                    @Override
                    public void onResponse(ChairMessages.ForbidSpeakRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.logFormat("RoomService_", "forbidSpeak fial---erroString：%s", new Object[]{error.toString()});
                        Toast2.show(error.getMessage());
                    }
                }).execute();
            }
        });
    }

    @Override
    public void sendChatText(String text_content, long quickSpeechMsgId) {
        // The sender's profile supplies the id, name, icon, wealth level, create time and both
        // flag words. Each message is stamped from the current profile, not from cached values.
        IMasterProfile myProfile = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile();
        TalkMessage message = new TalkMessage(myProfile.getId());
        TalkBean talkBean = new TalkBean();
        talkBean.setGameGlory("");
        message.setType(0);
        talkBean.setFreeFlag(0);
        // Length cap in UTF-16 chars. Room admins and the owner get 120 and everyone else gets 30.
        // Example: a 50-char text from an ordinary member is cut to its first 30 chars, while the
        // owner keeps all 50.
        int maxLength = 30;
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isSelfAdmin() || ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isMeRoomOwner()) {
            maxLength = 120;
        }
        // toCharArray().length equals text_content.length(), so the cut at maxLength counts UTF-16
        // units and can split a surrogate pair. A null text throws here.
        int len_content = text_content.toCharArray().length;
        if (len_content > maxLength) {
            text_content = text_content.substring(0, maxLength);
        }
        talkBean.setName(myProfile.getName());
        talkBean.setIcon(myProfile.getIcon());
        talkBean.setWealthLevel(myProfile.getWealthLevel());
        talkBean.setCreateAt(myProfile.getCreateAt());
        message.setFlags(myProfile.getFlag());
        message.setFlags2(myProfile.getFlag2());

        // First-charge is read as the bit mask 32 of the sender's first flag word through the user
        // session's flag helper.
        talkBean.setFirstCharge(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getFlagInfo().getFlag(message.getFlags(), 32L));

        message.setData(talkBean);
        message.setContent(text_content);
        message.setType(message.getType());
        this.sendChat(message, quickSpeechMsgId);
    }

    @Override
    public void sendChat(TalkMessage ms) {
        // A plain chat carries 0 as the quick speech message id.
        this.sendChat(ms, 0);
    }

    @Override
    public void sendChat(final TalkMessage ms, final long msqId) {
        // Only the content and the raw options bytes of the message are sent, with isSystem false.
        // The message is not added to local history here, so the sender's own text appears only if
        // it comes back as a broadcast.
        this.getHandler().execute(new Runnable() {
            @Override
            public void run() {
                ChairMessages.ChatReq req = new ChairMessages.ChatReq();
                req.content = ms.getContent();
                req.isSystem = false;
                byte[] options = ms.getOptions();
                req.options = options;
                req.quickSpeechMsgId = msqId;
                Log2.log("RoomService_ChairCtrlTag_talkLog", " sendChat --------- ");
                (new RoomRequests.SendChat(req) {
                    @Override
                    public void onResponse(ChairMessages.ChatRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // Success and failure are reported as OnSendChatSuccess or OnSendChatFail
                        // on EventBus. Failure also carries the error code and shows a toast.
                        EventBus.post(new RoomEvent.OnSendChatSuccess());
                        Log2.log("RoomService_ChairCtrlTag_talkLog", " sendChat ---------success ");
                        Log2.log("RoomService_ChairCtrlTag_talkLog", " sendChat ---------success " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.logFormat("RoomService_ChairCtrlTag_talkLog", " sendChat ----error: %s", new Object[]{error.toString()});
                        Toast2.show(error.getMessage());
                        EventBus.post(new RoomEvent.OnSendChatFail(error.getCode(), error.getMessage()));
                    }
                }).execute();
            }
        });
    }

    @Override
    public void sendEmotion(final int index) {
        // Client-side throttle of 2500 ms measured from the last accepted send, not from the last
        // attempt. Example: 1800 ms after a success the call shows a toast and returns with no
        // request; a failed send leaves the timer unchanged, so a retry is allowed at once.
        long diffMiss = System.currentTimeMillis() - lastTimeSendEmotionSuccess;
        if (diffMiss < 2500L) {
            Log2.log("RoomService_ChairCtrlTag_talkLog", "sendEmotion() to fast time:" + diffMiss + "ms");
            Toast2.show("别那么快辣～");
            return;
        }
        this.getHandler().execute(new Runnable() {
            @Override
            public void run() {
                ChairMessages.SendEmotionReq req = new ChairMessages.SendEmotionReq();
                req.emotionId = index;
                (new RoomRequests.SendEmotion(req) {
                    @Override
                    public void onResponse(ChairMessages.SendEmotionRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // The timer is set only in the success callback, so two taps that both
                        // pass the check before a response arrives both send.
                        lastTimeSendEmotionSuccess = System.currentTimeMillis();
                        Log2.log("RoomService_ChairCtrlTag_talkLog", " sendChat ---------success ");
                        Log2.log("RoomService_ChairCtrlTag_talkLog", " sendChat ---------success " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        Log2.logFormat("RoomService_ChairCtrlTag_talkLog", " sendChat ----error: %s", new Object[]{error.toString()});
                        Toast2.show(error.getMessage());
                        // Emotion failures reuse the chat failure event, so listeners cannot tell
                        // the two apart by event type.
                        EventBus.post(new RoomEvent.OnSendChatFail(error.getCode(), error.getMessage()));
                    }
                }).execute();
            }
        });
    }

    @Override
    public void playDice() {
        // Fire-and-forget request. Both callbacks only defer to the base class, so the caller gets
        // no result and no toast.
        this.getHandler().execute(new Runnable() {
            @Override
            public void run() {
                ChairMessages.PlayDiceReq req = new ChairMessages.PlayDiceReq();
                Log2.log("RoomService_ChairCtrlTag_talkLog", " playDice --------- ");
                (new RoomRequests.PlayDice(req) {
                    @Override
                    public void onResponse(ChairMessages.PlayDiceRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                    }
                }).execute();
            }
        });
    }

    @Override
    public void addToLocalChat(TalkMessage ms) {
        // A null message or a message without a TalkBean is dropped silently, because the filter
        // below reads the bean's free flag.
        if (ms != null && ms.getData() != null) {
            Log2.debug(" ms.type= " + ms.getType());
            // In room pattern 106 only types 0, 1, 2, 4, 23 and 29 pass, and type 1 passes only
            // with free flag 20 or 9. Example: addYellowNoticeChat builds type 1 with free flag 1,
            // so it is dropped there, while sendNotice's free flag 9 survives.
            if(((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
                int type = ms.getType();
                int freeFlag = ms.getData().getFreeFlag();
                if(type != 1 && type != 2 && type != 23 && type != 0 && type != 29 && type != 4) {
                    return;
                }

                if(type == 1 && (freeFlag != 20 && freeFlag != 9)) {
                    return;
                }
            }

            Log2.logFormat("RoomService_ChairCtrlTag_talkLog", " addToLocalChat: msgType: %d", new Object[]{Integer.valueOf(ms.getType())});
            // Messages that pass are written to the session history first and then queued on the
            // pusher for the UI.
            this.showMessages(ms);
        }

    }

    //无延迟加入聊天
    public void addToLocalChatWithNodelay(TalkMessage ms) {
        // Same pattern 106 filter as addToLocalChat. Passing messages skip the pusher and go out
        // directly as OnLocalMessage on EventBus after the history write.
        if (ms != null && ms.getData() != null) {
            Log2.debug(" ms.type= " + ms.getType());
            if(((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
                int type = ms.getType();
                int freeFlag = ms.getData().getFreeFlag();
                if(type != 1 && type != 2 && type != 23 && type != 0 && type != 29 && type != 4) {
                    return;
                }

                if(type == 1 && (freeFlag != 20 && freeFlag != 9)) {
                    return;
                }
            }

            this.addToHistoryChat(ms);
            EventBus.post(new RoomEvent.OnLocalMessage(ms));
        }

    }

    @Override
    public void addYellowNoticeChat(String content) {
        // Yellow notices are type 1 with free flag 1, addressed with the local player's id.
        this.addNoticeChat(content, this.mRoomSession.getMasterInfo().getMyId(), 1);
    }

    @Override
    public void addNoticeChat(String content) {
        // Plain notices use free flag 0. In pattern 106 the filter drops them.
        this.addNoticeChat(content, this.mRoomSession.getMasterInfo().getMyId(), 0);
    }


    private void showMessages(TalkMessage ms) {

        // History is written before the UI push, so a screen rebuilt from history also holds the
        // message being pushed.
        this.addToHistoryChat(ms);
        this.sendMessageToUI(ms);
    }

    //收藏房间时检查当天是否已显示过提示
    @Subscribe
    public void onRoomCollect(ChairMessages.RoomCollectBroadcast event) {
        if (event != null && event.collectTime != 0L) {
            // One preferences file holds one key per room and player pair, so the once-a-day rule
            // is tracked separately for each collector in each room.
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(BaseApp.getContext(), "LIKE_CHANNEL_INF_LAST_SHOW_TIME");
            String vjId = String.format("LIKE_CHANNEL_INF_LAST_SHOW_TIME_%d_%d", Long.valueOf(event.roomId), Long.valueOf(event.playerId));
            long fistTime = preferenceHelper.getLong(vjId, 0L);
            GregorianCalendar realTime = new GregorianCalendar();
            realTime.setTime(new Date(fistTime));
            // Field 6 is Calendar.DAY_OF_YEAR and field 1 is Calendar.YEAR. Both the day number
            // and the year are compared. A missing key reads as 0, the epoch.
            int fistTimeDayNo = realTime.get(6);
            GregorianCalendar regionCalendar = new GregorianCalendar();
            int currentDayNo = regionCalendar.get(6);
            if (currentDayNo != fistTimeDayNo || regionCalendar.get(1) != realTime.get(1)) {
                // The timestamp is stored before the notice is added, so a second broadcast on the
                // same day finds today's date and adds nothing.
                preferenceHelper.putLong(vjId, System.currentTimeMillis());
                // The notice is type 38 with free flag 8 and empty content, addressed with the
                // collecting player's id. In pattern 106 it is filtered out.
                addPlayerNoticeChat("", event.playerId, 8);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastSendMicEmoji(ChairMessages.MicEmojiBroadcast evt) {
        // Looked up before the branch, but it is only used in the on-chair path, where a null
        // player skips the notice.
        ChairMessages.PlayerInfo2 player = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getUserListCtrl().queryPlayer(evt.playerId);
        if (this.mRoomSession.getChairsInfo().isPlayerOnChair(evt.playerId)) {
            // Only result type 1 on a chair produces a text notice. The first result number fills
            // it, and an empty result array is logged and ignored.
            if (evt.resultType == 1) {
                if (player != null) {
                    if (evt.resultNums.length < 1) {
                        Log2.warn("摇色子表情后台返回resultNumList length 为0");
                        return;
                    }
                    String playerName;
                    // Anonymous bosses in the half-love room are shown under the anonymous display
                    // name instead of their own.
                    if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isBossAnonymousInHalfLove(player.id)) {
                        playerName = AppInstallHelper.getString(R.string.room_boss_anonymous_name);
                    } else {
                        playerName = player.name;
                    }
                    // Emoji id 60010 selects the dice wording, and every other id uses the chair
                    // wording. Both take the name and the first result number.
                    String contentStr = evt.emojiId == 60010 ?
                            String.format(AppInstallHelper.getString(R.string.emoji_screen_content_dice), playerName, evt.resultNums[0])
                            : String.format(AppInstallHelper.getString(R.string.emoji_screen_content_chair_ser), playerName, evt.resultNums[0]);
                    this.sendNotice(contentStr, evt.playerId);
                }
            }
        } else {
            // Players not on a chair get a type 29 chat item instead, carrying the raw broadcast
            // and the emotion data looked up by emoji id. The local id is the current time in
            // milliseconds.
            TalkMessage ms = new TalkMessage(evt.playerId);
            ms.setType(29);
            ms.setLocalId(String.valueOf(System.currentTimeMillis()));
            TalkBean talkBean = new TalkBean();
            talkBean.setType(29);
            talkBean.setBroadcastSendMicEmoji(evt);
            talkBean.setEmotionChairInfo(((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getEmotionDataManager().getMEmotionArray().get(evt.emojiId));
            ms.setContent("");
            ms.setData(talkBean);
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(ms);
        }

    }

    private void sendNotice(final String data, final long userId) {
        // The notice is added 2000 ms later on the handler, as type 1 with free flag 9, a
        // combination the pattern 106 filter lets through.
        this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TalkCtrl.this.addNoticeChat(data, userId, 9);
            }
        }, 2000L);
    }


    @Subscribe
    public void onForbidSpeakBack(ChairMessages.ForbidSpeakBroadcast info) {
        // Only the room owner, an admin, the muted player or the operator sees the mute notice on
        // the public screen. The ForbidSpeak event below is posted in every case.
        if (this.mRoomSession.getMasterInfo().isMeRoomOwner() || this.mRoomSession.getMasterInfo().isMe(info.playerId) || this.mRoomSession.getMasterInfo().isSelfAdmin() || this.mRoomSession.getMasterInfo().isMe(info.operatorId)) {
            Resources res = BaseApp.getApplication().getResources();
            String content = res.getString(R.string.room_talk_operation_content, info.playerName, info.operatorName, " 禁言3分钟");
            TalkMessage ms = new TalkMessage(info.playerId);
            TalkBean talkBean = new TalkBean();
            ms.setContent(content);
            ms.setData(talkBean);
            ms.setType(1);
            this.addToLocalChat(ms);

        }
        EventBus.post(new RoomEvent.ForbidSpeak(info.playerId, info.playerName, info.operatorId));
    }

    @Subscribe
    public void onRoomSettingChangeEvent(RoomEvent.RoomNewSettingBack evt) {
        // Reacts only to setting type 8, and only when the room has common pattern data.
        if (evt.broadcastNewRoomSet.settingType != 8) {
            return;
        }

        RoomBaseInfo roomBaseInfo = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
        if (roomBaseInfo.getRoomPatternCommon() == null) {
            return;
        }
        final TalkMessage message = new TalkMessage(0);
        TalkBean data = new TalkBean();
        message.setData(data);
        message.setType(33);
        // The message is added before its bean type is set. The type is written afterwards on the
        // same TalkBean object, which the message still refers to.
        addToLocalChat(message);
        // The owner of a pattern 102 room gets bean type -1. Everyone else gets the pattern's own
        // value.
        if (roomBaseInfo.isRoomOwner() && roomBaseInfo.getRoomPatternCommon().a == 102) {
            data.setType(-1);
        } else {
            data.setType(roomBaseInfo.getRoomPatternCommon().a);
        }
        // Re-arms the music tip timer, so changing this setting can start the countdown again.
        startGangUpMusicTips();
    }

    private void startGangUpMusicTips() {
        RoomBaseInfo roomBaseInfo = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo();
        if (roomBaseInfo.getRoomPatternCommon() == null) {
            return;
        }

        // Arms only for the owner of a non-temporary pattern 102 room. Every other pattern returns
        // at once.
        if (roomBaseInfo.getRoomPatternCommon().a == 102) {
            if (roomBaseInfo.isTempRoom()) {
                return;//临时包房不用显示提示
            }
            if (!roomBaseInfo.isRoomOwner()) {
                return;
            }
        } else {
            return;
        }
        if (((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().isPlaying()) {//已在播放音乐,不显示提示
            Log2.log("RoomService_ChairCtrlTag_talkLog", "startGangUpMusicTips  music is playing ");
            return;
        }
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getUserListInfo().getTotal_num() > 1) {//房间人数最好只有自己一个人
            Log2.log("RoomService_ChairCtrlTag_talkLog", "startGangUpMusicTips  total num is more than 1");
            return;
        }
        // Removing first keeps at most one pending tip. Calling this twice within the minute
        // restarts the full 60 000 ms delay instead of queueing two tips.
        this.getHandler().removeCallbacks(gangUpMusicRunnable);
        this.getHandler().postDelayed(gangUpMusicRunnable, 60 * 1000);
    }

    /**
     * Runs once, 60 seconds after being armed. It checks music and head count again because either
     * can change during the wait, and only then adds a type 34 message.
     */
    Runnable gangUpMusicRunnable = new Runnable() {
        @Override
        public void run() {
            if (((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().isPlaying()) {//已在播放音乐,不显示提示
                Log2.log("RoomService_ChairCtrlTag_talkLog", "startGangUpMusicTips  music is playing  --2");
                return;
            }
            if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getUserListInfo().getTotal_num() > 1) {//房间人数最好只有自己一个人
                Log2.log("RoomService_ChairCtrlTag_talkLog", "startGangUpMusicTips  total num is more than 1 --2");
                return;
            }
            final TalkMessage message = new TalkMessage(0);
            TalkBean data = new TalkBean();
            message.setData(data);
            message.setType(34);
            addToLocalChat(message);
        }
    };

    @Subscribe
    public void onChatBackBroadCast(ChairMessages.ChatBroadcast evt) {
        Log2.log("RoomService_ChairCtrlTag_talkLog", " onChatBackBroadCast()");
        // A null result means the broadcast had no options, no decodable bean, or was a type 5
        // emoji that was posted as OnEmojiShow instead.
        TalkMessage message = broadcastChat2TalkMessage(evt);
        if (message != null) {
            // Broadcast chat skips the pattern 106 filter of addToLocalChat and goes straight to
            // history and the pusher.
            addToHistoryChat(message);
            sendMessageToUI(message);
        }
    }

    @Subscribe
    public void onGetNewestChatMessageCallBack(RoomEvent.NewestChatMessageEvent evt) {
        List<TalkMessage> messages = new ArrayList<>();
        ChairMessages.ChatBroadcast[] list = evt.getChats();

        // Converts the whole batch, keeping order and dropping broadcasts that convert to null. An
        // empty array still yields a batch that can hold the notice.
        for (ChairMessages.ChatBroadcast chat : list) {
            TalkMessage message = broadcastChat2TalkMessage(chat);
            if (message != null) {
                messages.add(message);
            }
        }

        // On a first join, not a rejoin, the room notice is appended after the history as type 1
        // with free flag 20.
        if (!this.mRoomSession.getRoomTicket().isRejoin()) {
            TalkMessage noticeMessage = this.createHistoryNoticeChat(this.mRoomSession.getRoomBaseInfo().getNotice(), this.mRoomSession.getMasterInfo().getMyId(), 20);
            messages.add(noticeMessage);
        }
        // 以当前时间为基数，按下标生成本地消息id
        long baseLocalId = System.currentTimeMillis() << 7 >>> 1;

        // Each message gets the base value OR its index. Example: at 1000 ms the base is 1000 << 7
        // = 128000, then >>> 1 gives 64000, so index 3 gets 64003. The low six bits of the base
        // are zero, so indexes 0 to 63 stay distinct.
        for (int index = 0; index < messages.size(); ++index) {
            TalkMessage message = messages.get(index);
            message.setLocalId(String.valueOf(index | baseLocalId));
        }

        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getTalkInfo().addRecentMsg(messages);
        EventBus.post(new RoomEvent.AddNewestChatMessageEvent(messages));
    }

    @Subscribe
    public void onSystemNoticeBroadCast(RoomPush.WrapPush evt) {
        // Command 101002 becomes a type 1 notice with free flag 1. Command 101028 becomes a type 1
        // notice with free flag 6, and its content is skipped when empty.
        if (evt.getCmdId() == 101002) {
            DialogProto.SystemNotice content = (DialogProto.SystemNotice) evt.getMessageNano();
            this.addNoticeChat(content.content, this.mRoomSession.getMasterInfo().getMyId(), 1);
        } else if (evt.getCmdId() == 101028) {
            DialogProto.NoticeBroadcast data = (DialogProto.NoticeBroadcast) evt.getMessageNano();
            String anchorName = data.content;
            if (TextUtils.isEmpty(anchorName)) {
                return;
            }

            this.addNoticeChat(anchorName, this.mRoomSession.getMasterInfo().getMyId(), 6);
        }
    }

    @Subscribe
    public void updateRoomChairCharmSetting(ChairMessages.ChairCharmSettingBroadcast evt) {
        String content;
        // Any display value other than 0 is shown as the open message. The tip carries operator id
        // 0 with the operator's name and admin type.
        if (evt.displayCharm == 0) {
            content = AppInstallHelper.getString(R.string.room_close_display_charm);
        } else {
            content = AppInstallHelper.getString(R.string.room_open_display_charm);
        }
        this.addSettingNotice2TalkMessage(content, 0L, evt.operatorName, evt.adminType);
    }

    @Subscribe
    public void onBroadCastPlayerGameInfoEvent(PlayerGameInfoEvent info) {
        GangUpProto.PlayerGameInfo data = info.getPlayerGameInfo();
        TalkMessage ms = new TalkMessage(data.playerId);
        TalkBean talkBean = new TalkBean();
        talkBean.playerGameInfo = data;
        ms.setData(talkBean);
        ms.setType(35);
        // addToLocalChat also writes history when the filter passes the message. In pattern 106
        // type 35 is filtered out, so only there is it written directly.
        if (this.mRoomSession.getRoomBaseInfo().getRoomPattern() == 106) {
            this.addToHistoryChat(ms);
        }
        this.addToLocalChat(ms);
    }

    @Subscribe
    public void broadcastRoomChairMode(ChairMessages.ChairModeBroadcast evt) {
        String content = null;
        // Modes other than 0 and 1 leave content null, and that null is passed on as the message
        // content.
        if (evt.chairMode == 0) {
            content = AppInstallHelper.getString(R.string.room_setting_chair_mode_free);
        } else if (evt.chairMode == 1) {
            content = AppInstallHelper.getString(R.string.room_setting_chair_mode_queue);
        }
        this.addSettingNotice2TalkMessage(content, evt.operatorId, evt.operatorName, evt.adminType);
    }

    @Subscribe
    public void broadcastSetRoomAdmin(ChairMessages.SetRoomAdminBroadcast evt) {
        String content = null;
        Resources res = BaseApp.getApplication().getResources();
        // Only admin types 15 and 40 produce a notice. Any other type is ignored. The notice is
        // type 1 with free flag 10.
        if (evt.adminType == 15) {
            content = res.getString(R.string.room_admin_rat_admin, evt.playerName);
        } else if (evt.adminType == 40) {
            content = res.getString(R.string.room_admin_rat_super_admin, evt.playerName);
        }

        if (content != null) {
            TalkMessage ms = new TalkMessage(evt.playerId);
            ms.setContent(content);
            TalkBean talkBean = new TalkBean();
            talkBean.setFreeFlag(10);
            talkBean.setAdminType(evt.adminType);
            ms.setData(talkBean);
            ms.setType(1);
            this.addToLocalChat(ms);
        }
    }


    @Subscribe
    public void roomSettingEvent(ChairMessages.BroadcastNewRoomSet evt) {
        String content = null;
        // Setting types 1, 4 and 6 to 9, and unknown types, leave content null and end at the
        // empty check.
        switch (evt.settingType) {
            case 1:
            default:
                break;
            case 2:
                if (!evt.displayInHomepage) {
                    content = AppInstallHelper.getString(R.string.room_close_display_in_homepage);
                } else {
                    content = AppInstallHelper.getString(R.string.room_open_display_in_homepage);
                }
                break;
            case 3:
                // A non-empty new notice is added as a chat notice with free flag 20. The setting
                // tip is skipped because content stays null.
                if (!TextUtil.isEmpty(evt.notice)) {
                    this.addNoticeChat(evt.notice, this.mRoomSession.getMasterInfo().getMyId(), 20);
                }
                break;
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 5:
                // Closing the public screen clears the stored history and tells the UI to clear
                // before the close tip is posted. Because the tip goes out as a
                // RoomSettingTipsMessage event, the clear does not remove it.
                if (!evt.publicScreenOpen) {
                    ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getTalkInfo().clearHistoryMsg();
                    EventBus.post(new RoomEvent.ClearRoomTalkMsgEvent());
                    content = AppInstallHelper.getString(R.string.room_close_publish_screen_msg);
                } else {
                    content = AppInstallHelper.getString(R.string.room_open_publish_screen_msg);
                }

        }


        if (TextUtil.isEmpty(content)) {
            return;
        }

        this.addSettingNotice2TalkMessage(content, evt.operatorId, evt.operatorName, 0);
    }


    /**
     * Setting tips are type 1 with free flag 7 and carry the operator's name and admin type. They
     * are posted only as RoomSettingTipsMessage, not written to history or sent to the pusher.
     */
    private void addSettingNotice2TalkMessage(String content, long settingPlayerId, String settingPlayerName, int adminType) {

        TalkMessage ms = new TalkMessage(settingPlayerId);
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setName(settingPlayerName);
        talkBean.setAdminType(adminType);
        talkBean.setFreeFlag(7);
        ms.setData(talkBean);
        ms.setType(1);
        EventBus.post(new RoomEvent.RoomSettingTipsMessage(ms));
    }


    private TalkMessage broadcastChat2TalkMessage(ChairMessages.ChatBroadcast rsp) {
        TalkMessage message = new TalkMessage(rsp.playerId);
        message.setId2(rsp.id2);
        byte[] options = rsp.message.options;
        // The options bytes hold the serialized TalkBean. Without them the broadcast cannot be
        // shown and null is returned.
        if (options == null) {
            Log2.log(TAG, "options == null !!");
            return null;
        }

        // The bytes are decoded with the platform default charset before toBuild parses them into
        // the message data.
        message.toBuild(new String(options));
        TalkBean talkData = message.getData();
        if (talkData == null) {
            Log2.log(TAG, "talkBean == null !!");
            return null;
        }

        // Zero target or room ids are only logged. The message is still built and returned.
        if (talkData.getToId() == 0 || talkData.getRoomId() == 0) {
            Log2.log(TAG, "toId:" + talkData.getToId() + ",roomId:" + talkData.getRoomId());
        }

        message.setContent(rsp.message.content);
        message.setTimestamp(rsp.timestamp);
        message.setFlags(rsp.flags);
        message.setFlags2(rsp.flags2);
        message.setName(rsp.name);
        // Wealth level, charm level and icon come from the broadcast, not from the serialized
        // bean, and override whatever toBuild stored.
        talkData.setWealthLevel(rsp.wealthLevel);
        talkData.setCharmLevel(rsp.charmLevel);
        talkData.setIcon(rsp.icon);
        TalkBean talkBean = message.getData();
        if (talkBean != null) {
            talkBean.setName(message.getName());
            talkBean.setWealthLevel(talkBean.getWealthLevel());
            talkBean.setCharmLevel(talkBean.getCharmLevel());
            talkBean.setIcon(talkBean.getIcon());
            talkBean.setFirstCharge(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getFlagInfo().getFlag(message.getFlags(), 32L));
            // Types 3 and 4 become the message type only when game glory is non-empty. Otherwise
            // the message keeps the type toBuild left on it.
            if (talkBean.getType() == 3) {
                if (!TextUtils.isEmpty(talkBean.getGameGlory())) {
                    message.setType(talkBean.getType());
                }
            } else if (talkBean.getType() == 4) {
                if (!TextUtils.isEmpty(talkBean.getGameGlory())) {
                    message.setType(talkBean.getType());
                }
            } else if (talkBean.getType() == 5) {
                int emojiId = talkBean.getEmojiId();
                Log2.logFormat("RoomService_ChairCtrlTag_talkLog", " onChatBackBroadCast emojiId: %d", new Object[]{Integer.valueOf(emojiId)});
                // An emoji with a positive id is shown as an animation, not as chat. Example:
                // emoji id 7 posts "7#" followed by message.getId(), and the method returns null.
                // A type 5 bean with id 0 or less stays as chat.
                if (emojiId > 0) {
                    EventBus.post(new RoomEvent.OnEmojiShow(emojiId + "#" + message.getId()));
                    return null;
                }
            } else {
                // Any other bean type is forced to a plain chat, type 0 with free flag 0, whatever
                // the sender serialized.
                message.setType(0);
                talkBean.setFreeFlag(0);
            }
        }

        // Effects are attached only when the broadcast has at least one. Otherwise the bean keeps
        // whatever effects toBuild left.
        if (rsp.effects != null && rsp.effects.length > 0) {
            talkData.setEffects(Arrays.asList(rsp.effects));
        }

        return message;

    }

    /**
     * Builds the same type 1 notice as addNoticeChat, but returns it without filtering or storing,
     * so the caller can place it in a batch.
     */
    private TalkMessage createHistoryNoticeChat(String content, long roomId, int patternInfoCode) {
        TalkMessage ms = new TalkMessage(roomId);
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setFreeFlag(patternInfoCode);
        ms.setData(talkBean);
        ms.setType(1);
        return ms;
    }

    private TalkMessage createHistoryPatternNoticeChat() {
        int voiceMode = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomVoiceMode();
        String content;
        // Voice mode 3 and mode 2 each get their own text. Every other mode, including unknown
        // ones, falls to the last text.
        if (3 == voiceMode) {
            content = "房间当前为游戏模式，适合连麦开黑；";
        } else if (2 == voiceMode) {
            content = "房间当前为天籁音质，适合唱歌表演；连麦请用娱乐音质";
        } else {
            content = "房间当前为娱乐音质，适合连麦；唱歌表演请用天籁音质";
        }
        TalkMessage ms = new TalkMessage(this.mRoomSession.getMasterInfo().getMyId());
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setFreeFlag(1);
        ms.setData(talkBean);
        ms.setType(1);
        return ms;
    }

    /**
     * The id argument only becomes the message sender id. Callers here pass the local player's id.
     * The notice is type 1, so in pattern 106 it survives the filter only with code 20 or 9.
     */
    public void addNoticeChat(String content, long roomId, int patternInfoCode) {
        TalkMessage ms = new TalkMessage(roomId);
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setFreeFlag(patternInfoCode);
        ms.setData(talkBean);
        ms.setType(1);
        this.addToLocalChat(ms);
    }

    /**
     * Same as addNoticeChat, but with message type 38.
     */
    public void addPlayerNoticeChat(String content, long roomId, int patternInfoCode) {
        TalkMessage ms = new TalkMessage(roomId);
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setFreeFlag(patternInfoCode);
        ms.setData(talkBean);
        ms.setType(38);
        this.addToLocalChat(ms);
    }

    @Override
    public void onLeaveRoom() {
        super.onLeaveRoom();
        // Cancels a pending music tip so it cannot fire after leaving. sendNotice posts are not
        // cancelled here.
        getHandler().removeCallbacks(gangUpMusicRunnable);
    }

    public void addToHistoryChat(TalkMessage data) {
        // The session's talk info owns the history list. Every path that shows a message through
        // the pusher writes here first.
        this.mRoomSession.getTalkInfo().addHistoryMsg(data);
    }

    private void sendMessageToUI(TalkMessage ms) {
        this.mPusher.sendMessage(ms);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairPkFinish(ChairPkProto.ChairPkFinish evt) {
        // A finished chair PK without punishment text adds nothing. Otherwise the formatted text
        // goes out as a plain notice with free flag 0.
        if (TextUtil.isEmpty(evt.punishText)) {
            return;
        }

        addNoticeChat(String.format(AppInstallHelper.getString(R.string.room_chair_pk_punish_text), evt.punishText), mRoomSession.getMasterInfo().getMyId(), 0);
    }

    @Override
    public void sendPersonalGreeting(final long userId) {
        // Sends the greeting request for the given player. Neither callback reports back, so the
        // greeting appears only when a WelcomeBroadcast arrives.
        this.getHandler().execute(new Runnable() {
            @Override
            public void run() {
                ChairMessages.PersonalGreetingReq req = new ChairMessages.PersonalGreetingReq();
                req.playerId = userId;
                Log2.log("RoomService_ChairCtrlTag_talkLog", " sendPersonalGreeting --------- ");
                (new RoomRequests.PersonalGreeting(req) {
                    @Override
                    public void onResponse(ChairMessages.PersonalGreetingRes response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                    }
                }).execute();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastWelcome(ChairMessages.WelcomeBroadcast evt) {
        if (evt != null) {
            long roomId = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId();
            // Welcomes meant for a different room than the current one are ignored.
            if (evt.roomId == roomId) {
                String content = String.format(AppInstallHelper.getString(R.string.room_personal_greeting), evt.target.name, evt.greeting);
                TalkMessage ms = new TalkMessage(evt.sender.id);
                ms.setContent(content);
                TalkBean talkBean = new TalkBean();
                talkBean.setFreeFlag(0);
                ms.setData(talkBean);
                // Type 27 message sent from the greeting's sender, showing the target's name and
                // the greeting text. Sender name, levels, icon, admin type and flags fill the bean
                // and message.
                ms.setType(27);
                talkBean.setName(evt.sender.name);
                talkBean.setWealthLevel(evt.sender.wealthLevel);
                talkBean.setCharmLevel(evt.sender.charmLevel);
                talkBean.setIcon(evt.sender.icon);
                talkBean.setAdminType(evt.sender.adminType);
                ms.setFlags(evt.sender.flags);
                ms.setFlags2(evt.sender.flags2);
                this.addToLocalChat(ms);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFleetScreenTipEvent(RoomEvent.FleetScreenTipEvent evt) {
        if (evt == null) {
            return;
        }

        FleetProto.FleetInfo fleetProto = evt.fleet;
        if (fleetProto == null) {
            return;
        }
        // Sent from the fleet captain's id as type 36, with the fleet info on the bean for the UI
        // to render.
        TalkMessage ms = new TalkMessage(fleetProto.captainId);
        ms.setContent("content");
        TalkBean talkBean = new TalkBean();
        talkBean.fleetInfo = fleetProto;
        ms.setData(talkBean);
        ms.setType(36);
        this.addToLocalChat(ms);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCollectionRoomTipEvent(RoomEvent.ShowCollectionRoomTipEvent evt) {
        //房主收藏房间，房间内公屏发通知
        if (evt == null) {
            return;
        }

        // The player in chair position 0 becomes the message sender. Without one, nothing is
        // added.
        ChairMessages.PlayerInfo2 player = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().findPlayerOnChairsByPosition(0);
        if (player == null) {
            return;
        }

        // The formatted text uses the local user's name, while the name and levels on the bean
        // belong to the chair 0 player.
        String playName = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getName();
        String content = String.format(AppInstallHelper.getString(R.string.room_collection_tip), playName);
        TalkMessage ms = new TalkMessage(player.id);
        ms.setContent(content);
        TalkBean talkBean = new TalkBean();
        talkBean.setFreeFlag(8);
        ms.setData(talkBean);
        // Type 37 with free flag 8. In pattern 106 it is filtered out.
        ms.setType(37);
        talkBean.setName(player.name);
        talkBean.setWealthLevel(player.wealthLevel);
        talkBean.setCharmLevel(player.charmLevel);
        talkBean.setIcon(player.icon);
        talkBean.setAdminType(player.adminType);
        ms.setFlags(player.flags);
        ms.setFlags2(player.flags2);
        this.addToLocalChat(ms);
    }

    //显示游戏昵称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGameNameEvent(ChairMessages.ShowGameNameEvent event) {
        ChairMessages.PlayerInfo2 info = event.player;
        TalkMessage ms = new TalkMessage(info.id);
        // The player's game name is the content of a type 32 message. The player's display name,
        // levels, icon and flags fill the sender fields.
        ms.setContent(info.gameName);
        TalkBean talkBean = new TalkBean();
        ms.setData(talkBean);
        ms.setType(32);
        talkBean.setName(info.name);
        talkBean.setWealthLevel(info.wealthLevel);
        talkBean.setCharmLevel(info.charmLevel);
        talkBean.setIcon(info.icon);
        talkBean.setAdminType(info.adminType);
        ms.setFlags(info.flags);
        ms.setFlags2(info.flags2);
        this.addToLocalChat(ms);
    }

    //游戏邀请
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGameInviteEvent(ChairMessages.GameInviteEvent event) {
        // Type 31 invite message sent from the inviter's id. The whole invite event is kept on the
        // bean.
        TalkMessage ms = new TalkMessage(event.inviter.id);
        TalkBean talkBean = new TalkBean();
        ms.setData(talkBean);
        ms.setType(31);
        talkBean.setInviteToRoomChat(event);
        this.addToLocalChat(ms);
    }
}
