/*
 * Keeps the room's local seat model in step with server seat broadcasts and live-audio callbacks,
 * and tells the UI through EventBus. Each broadcast handler edits the ChairBean list held by the
 * RoomSession's chairs info and refreshes the local user's state in the session's master info:
 * seated, banned, speaking and rank index. It then posts a RoomEvent. Seat callbacks from
 * IChairObserver are forwarded to the audio controller given to setRoomAudioCtrl, which must be
 * set before any of them arrive. Player or stream lookups scan the whole list, while the move,
 * charm and previous-player lookups index the list by seat id.
 */
package com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.RoomSession;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.basicmgr.chairCtrl.ChairCtrl;
import com.garradex.miya.service.room.basicmgr.chairCtrl.roomPush.IChairPush;
import com.garradex.miya.service.room.basicmgr.livectrl.RoomAudioCtrl;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.garradex.miya.service.user.IUserService;
import com.lansabex.utils.TextUtil;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.LiveEvent;
import com.vellara.app.room.service.RoomEnterService;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.nano.ChairMessages.AccompanyOnOffMessage;
import proto.nano.ChairMessages.AddOrRemoveChairQueueMessage;
import proto.nano.ChairMessages.ChairAdminOperation;
import proto.nano.ChairMessages.ChairBanQueueMessage;
import proto.nano.ChairMessages.ChairBanSpeakMessage;
import proto.nano.ChairMessages.ChairButtonMessage;
import proto.nano.ChairMessages.ChairMoveMessage;
import proto.nano.ChairMessages.ChairPlayerChangeMessage;
import proto.nano.ChairMessages.ChairPlayerLeaveMessage;
import proto.nano.ChairMessages.ChairSpeakOnOffMessage;
import proto.nano.ChairMessages.ChairStatusMessage;
import proto.nano.ChairMessages.ClearChairQueueMessage;
import proto.nano.ChairMessages.UsingDecorate;
import proto.nano.ChairMessages.GameNickNameMessage;
import proto.nano.ChairMessages.IntimateChairListMessage;
import proto.nano.ChairMessages.OptChairQueueMessage;
import proto.nano.ChairMessages.PkRequestMessage;
import proto.nano.ChairMessages.PlayerInfo2;
import proto.nano.ChairMessages.PlayerVoiceBackMessage;
import proto.nano.ChairMessages.RoomNewSettingMessage;
import proto.nano.ChairMessages.RoomSetChairCharmMessage;
import proto.nano.ChairMessages.ShareRoomZeroChair;
import proto.nano.ChairMessages.UserTagMessage;

import java.util.Arrays;
import java.util.List;

public abstract class BaseChairPattern implements IChairObserver, IChairPush {


    private String myPublishStreamId = "";
    protected String TAG = "RoomService_ChairCtrlTag_chairLog";
    /**
     * Null until setRoomAudioCtrl is called; every forwarded IChairObserver callback below
     * dereferences it without a check.
     */
    protected IChairObserver mRoomAudioCtrl;
    protected ChairCtrl mIChairCtrl;
    protected RoomSession mRoomSession;

    public BaseChairPattern(RoomSession session, ChairCtrl ChairCtrl) {

        mIChairCtrl = ChairCtrl;
        mRoomSession = session;
    }


    /**
     * Stores the local user's admin role and president flag, then derives the seated and ban state
     * from the current seats and recomputes the rank index, which depends on that seated state.
     */
    public void initMasterInfo(int adminType, boolean isMeIsPresident) {

        mRoomSession.getMasterInfo().setAdminType(adminType);
        mRoomSession.getMasterInfo().setIsPresident(isMeIsPresident);
        updateMasterInfo(getMyUid());
        updateRankChairStatus();
    }


    /**
     * 更新up主在不在座位、是否被禁言
     */
    protected void updateMasterInfo(long uid) {

        // Only returns a chair that holds a player with a positive id, so a null result means the
        // user is not seated and every flag is reset to false.
        ShareRoomZeroChair chairByUid = getChairByUid(uid);
        Log2.debug(TAG, "updateMasterInfo by : %s", chairByUid);
        if (chairByUid != null && chairByUid.player != null) {
            mRoomSession.getMasterInfo().setIsOnChair(true);
            mRoomSession.getMasterInfo().setBanSpeak(chairByUid.player.banSpeak);
            mRoomSession.getMasterInfo().setIsSpeakOnOff(chairByUid.player.speakOnOff);
        } else {
            mRoomSession.getMasterInfo().setIsOnChair(false);
            mRoomSession.getMasterInfo().setBanSpeak(false);
            mRoomSession.getMasterInfo().setIsSpeakOnOff(false);
        }

        // The tip event is posted on both branches, so listeners re-read the ban state after every
        // refresh.
        notifBanMicTips();
    }

    protected void notifBanMicTips() {

        EventBus.post(new RoomEvent.OnNotifyBanMicTips());
    }


    public void setRoomAudioCtrl(RoomAudioCtrl roomAudioCtrl) {

        mRoomAudioCtrl = roomAudioCtrl;
    }

    @Override
    public void onSitChair(long uid, int chairId, String zegoId) {

        mRoomAudioCtrl.onSitChair(uid, chairId, zegoId);
    }

    @Override
    public void onLeaveChair(long uid, int chairId, String zegoId) {

        mRoomAudioCtrl.onLeaveChair(uid, chairId, zegoId);
    }

    @Override
    public void onMoveChair(int fromId, int toChairId) {

        mRoomAudioCtrl.onMoveChair(fromId, toChairId);
    }

    @Override
    public void onSpeakOnOff(boolean status) {

        // The session copy is updated first so the audio controller and later readers see the same
        // speak state.
        mRoomSession.getMasterInfo().setIsSpeakOnOff(status);
        mRoomAudioCtrl.onSpeakOnOff(status);
    }

    @Override
    public void onChairMute(boolean mute, String zegoId, long uuid) {

        mRoomAudioCtrl.onChairMute(mute, zegoId, uuid);
    }

    @Override
    public void onChairOpened(int chairId, boolean open) {

        mRoomAudioCtrl.onChairOpened(chairId, open);
    }

    @Override
    public void onChairPlayerChange(boolean targetPlayUpdate) {

        mRoomAudioCtrl.onChairPlayerChange(targetPlayUpdate);
    }

    public boolean isBroadcastor() {

        // True in the user's own room even when not seated; otherwise only when the master info
        // says the user holds a seat.
        return mRoomSession.isSelfRoom() || mRoomSession.getMasterInfo().isOnChair();
    }


    /**
     * 更新状态
     */
    private void updateChairAccompanyState(long targetId, boolean accompanyOnOff) {

        // getChairByUid never returns a chair with a null player, so the player field can be
        // written without a further check.
        ShareRoomZeroChair chair = getChairByUid(targetId);
        if (chair != null) {
            chair.player.accompanyOnoff = accompanyOnOff;
            EventBus.post(new RoomEvent.ChairAccompanyChange(chair.id));
        }
    }

    /**
     * 更新声音状态
     *
     * @param isSpeaking 说话
     * @param uid        用户id，为0时表示自己
     */
    protected void updateChairSoundState(long uid, boolean isSpeaking) {

        // Negative ids are ignored, and 0 is read as the local user, so an event with uid 0 marks
        // the user's own seat as speaking.
        if (uid < 0) return;
        if (uid == 0) {
            uid = getMyUid();
        }
        ShareRoomZeroChair chair = getChairByUid(uid);
        if (chair == null || chair.player == null) return;
        chair.player.speaking = isSpeaking;
        Log2.debug("RoomService_RoomSoundTag", " OnAudioSpeakerBackEvent userId: %d, ispeak: %b ", uid, isSpeaking);
        EventBus.post(new RoomEvent.ChairSoundUpdate(chair));
    }

    /**
     * 更新声音状态
     *
     * @param isSpeaking 说话
     * @param zegoId     说话用户的zegoId
     */
    protected void updateChairSoundState(String zegoId, boolean isSpeaking) {

        // An empty id returns early; getChairByZego calls equals on its argument, so it needs a
        // non-null id.
        if (TextUtil.isEmpty(zegoId)) return;
        ShareRoomZeroChair chair = getChairByZego(zegoId);
        if (chair == null || chair.player == null) return;
        chair.player.speaking = isSpeaking;
        Log2.debug("RoomService_RoomSoundTag", " OnAudioSpeakerBackEvent zegoId: %s, ispeak: %b ", zegoId, isSpeaking);
        EventBus.post(new RoomEvent.ChairSoundUpdate(chair));
    }


    /**
     * 更新排麦位状态
     */
    private void updateRank(int queueStatus) {

        // The local rank index is recomputed before the event goes out, so listeners read the new
        // position.
        updateRankChairStatus();
        EventBus.post(new RoomEvent.RankChairQueueStatusUpdate(queueStatus));
    }


    private List<ChairBean> getChairBeans() {

        return mRoomSession.getChairsInfo().getChairBeans();
    }

    /**
     * 更新排麦位排麦列表状态
     */
    public void updateRankChairStatus() {

        //在座位上（非房主）或者房间没有排麦的情况下不显示排麦位置
        if (mRoomSession.getMasterInfo().isOnChair() &&
                !mRoomSession.getMasterInfo().isMeRoomOwner()) {
            // A seated user who is not the room owner never shows a queue position (-1), even in
            // rank mode.
            mRoomSession.getMasterInfo().setSelfRankIndex(-1);
        } else {
            // Either a non-zero room mode or a visible rank button is enough to look up the user's
            // place in the rank list.
            if (checkIsNeedRank() ||
                    mRoomSession.getRoomBaseInfo().isShowRankButton()) {
                mRoomSession.getMasterInfo().setSelfRankIndex(mRoomSession.getChairsInfo().findPlayerRankPosition(getMyUid()));
            } else {
                mRoomSession.getMasterInfo().setSelfRankIndex(-1);
            }
        }
    }

    /**
     * 拒绝被抱麦
     *
     * @param chairId 在座位上的编号
     * @param uid     playerId
     */
    public void refuseForcedOnMic(int chairId, long uid) {

        // Refusing a forced seat is sent as an ordinary leave request for that uid and seat.
        mIChairCtrl.leaveChair(uid, chairId);
    }

    /**
     * 检查排麦模式
     */
    public boolean checkIsNeedRank() {

        return mRoomSession.getRoomBaseInfo().getRoomMode() != 0;
    }


    protected boolean isMaster(long targetId) {

        // Compares against the same master profile id that getMyUid returns, so "master" here
        // means the local user.
        return (targetId == ServiceCenter.get(IUserService.class)
                                         .getUserSession().getMasterProfile().getId());
    }


    /**
     * 根据uid获取chair
     */
    protected ShareRoomZeroChair getChairByUid(long targetId) {

        // Returns the first occupied seat whose player id matches. Empty seats and ids of 0 or
        // below are skipped, so a targetId of 0 or less never matches.
        ShareRoomZeroChair chair = null;
        List<ChairBean> chairBeans = mRoomSession.getChairsInfo().getChairBeans();
        for (ChairBean chairBean : chairBeans) {
            chair = chairBean.getChair();
            if (chair.player == null || chair.player.id <= 0) continue;
            if (targetId == chair.player.id) {
                return chair;
            }
        }
        return null;
    }


    /**
     * 根据zegoId获取chair
     */
    protected ShareRoomZeroChair getChairByZego(String zegoId) {

        // Matches on the chair's streamId, not on any player field, and only among seats that hold
        // a player with a positive id.
        ShareRoomZeroChair chair = null;
        List<ChairBean> chairBeans = mRoomSession.getChairsInfo().getChairBeans();
        for (ChairBean chairBean : chairBeans) {
            chair = chairBean.getChair();
            if (chair.player == null || chair.player.id <= 0) continue;
            if (zegoId.equals(chair.streamId)) {
                return chair;
            }
        }
        return null;
    }


    /**
     * Reads the list by position chairId, unlike updateChairs, which matches on chair.id. An empty
     * or null list, a null bean, chair or player all yield 0, meaning no previous player.
     */
    private long getPrePlayerId(int chairId) {

        List<ChairBean> chairBeans = mRoomSession.getChairsInfo().getChairBeans();
        if (chairBeans == null || chairBeans.size() == 0) return 0;

        ChairBean chairBean = chairBeans.get(chairId);
        if (chairBean == null) return 0;
        ShareRoomZeroChair chair = chairBean.getChair();
        if (chair == null || chair.player == null) {
            return 0;
        }
        return chair.player.id;
    }

    protected long getMyUid() {

        return ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
    }

    /**
     * If the incoming player already sits on another seat, that seat's player and flag are cleared
     * so the same uid is not shown twice. Seat id 0 is left as it is, and its status and streamId
     * are not touched.
     */
    private void clearOldChairInfo(long newChairUid) {

        //判断新用户是否已经在座位上，顶替
        ShareRoomZeroChair chairByUid = getChairByUid(newChairUid);
        if (chairByUid != null && chairByUid.id != 0) {
            chairByUid.playerFlag = 0;
            chairByUid.player = null;
        }
    }


    /**
     * 更新data中各个chair
     */
    private void updateChairs(ShareRoomZeroChair chair) {

        ShareRoomZeroChair chairBeanChair;
        // Copies the six server fields into the first bean whose chair id matches. If no id
        // matches, the local list is left unchanged.
        for (ChairBean chairBean : mRoomSession.getChairsInfo().getChairBeans()) {
            chairBeanChair = chairBean.getChair();
            if (chair.id != chairBeanChair.id) continue;
			if(chair.player!=null){
				Log2.debug(TAG,"updateChairs(), newChair.id:"+chair.id+",newChair.player.id:"+chair.player.id
				+",newChair.player.zego:"+chair.streamId);
			}else{
				Log2.debug(TAG,"updateChairs(), newChair.id:"+chair.id+",newChair.player: nullnewChair.player.zego:"
				+chair.streamId);
			}
			if(chairBeanChair.player!=null){
				Log2.debug(TAG,"updateChairs(), chairBean.id:"+chairBeanChair.id+",chairBean.player.id:"+chairBeanChair.player.id
				+",chairBean.player.zego:"+chairBeanChair.streamId);
			}else{
				Log2.debug(TAG,"updateChairs(), chairBean.id:"+chairBeanChair.id+",chairBean.player: null,chairBean.player.zego:"
				+chairBeanChair.streamId);
			}
            chairBeanChair.status = chair.status;
            chairBeanChair.player = chair.player;
            chairBeanChair.operatorId = chair.operatorId;
            chairBeanChair.playerFlag = chair.playerFlag;
            chairBeanChair.charm = chair.charm;
            chairBeanChair.streamId = chair.streamId;
            break;
        }

    }


    /***
     * 说话实时回调
     */
    @Override
    public void onPlayerVoiceBackStateChange(PlayerVoiceBackMessage msg) {

        // The returned value is used as a seat index when it is 0 or more; a negative result posts
        // nothing.
        int ret = mRoomSession.getChairsInfo().updateChairPlayerVoiceBackState(msg.playerId, msg.voiceBackState);
        if (ret >= 0) {
            // The player is passed as null, so listeners must read the seat's current data
            // themselves.
            EventBus.post(new RoomEvent.ChairPlayerChange(ret, null));
        }
    }


    /**
     * 收到chair状态改变回调， 位置换人,之前没人现在有人，之前有人现在没人。
     *
     * @param message 换人回调
     */
    @Override
    public void chairPlayerChange(ChairPlayerChangeMessage message) {

        // Set when the change concerns the local user; it decides the audio callback argument and
        // whether OnMasterChairChangeEvent is posted.
        boolean masterTargetPlayerUpdate = false;
        ShareRoomZeroChair chair = message.chair;
        int chairId = message.chairId;
        PlayerInfo2 player = chair.player;
        Log2.debug(TAG, "chairPlayerChange chairCharm: %d", chair.charm);
        long myUid = getMyUid();
        //旧用户,即之前在该座位上的用户
        long preUid = 0;
        //新用户
        long newChairUid = 0;


        //获取新用户id
        if (player != null) {
            newChairUid = player.id;
            Log2.info(TAG, "chairPlayerChange chairId:" + chairId + " player: " + player.id);
            // Runs before the new chair data is merged, so a player moving seats is cleared from
            // the old seat first.
            clearOldChairInfo(newChairUid);
        } else {
            Log2.info(TAG, "chairPlayerChange chairId:" + chairId + " player: null");
        }

        //获取之前用户
        preUid = getPrePlayerId(chairId);

        updateChairs(chair);
        //判断新用户是否是自己
        if (player != null) {

            // A player who just sat down is still in the rank queue, so listeners are told to
            // clear the rank data.
            if (mRoomSession.getChairsInfo().findPlayerRankPosition(player.id) > -1) {
                EventBus.post(new RoomEvent.ClearRankInfo());
            }
            if (isMaster(newChairUid)) {
                //更新up主信息
                updateMasterInfo(getMyUid());

                //因为抱麦
                if (chair.operatorId != myUid && !mRoomSession.getRoomBaseInfo().isTempRoom()) {
                    EventBus.post(new RoomEvent.ForcedOnMicDialog(chairId, myUid));
                }
                masterTargetPlayerUpdate = true;
            }
        } else {
            // Posted for whoever left, including other users; preUid 0 means the seat was already
            // empty.
            if (preUid != 0) {
                EventBus.post(new RoomEvent.LeaveChairSuccess(preUid));
            }
            //移除之前的用户
            if (isMaster(preUid)) {

                //更新up主信息
                updateMasterInfo(getMyUid());
                masterTargetPlayerUpdate = true;
            }
        }
        //更新排麦列表
        updateRankChairStatus();
        // Recomputing the rank first means the audio controller and UI see the final seated state.
        onChairPlayerChange(masterTargetPlayerUpdate);
        EventBus.post(new RoomEvent.ChairPlayerChange(chairId, player));
        if (masterTargetPlayerUpdate) {
            EventBus.post(new RoomEvent.OnMasterChairChangeEvent());
        }

        //sdk类型为3时，按座位推流或停止推流
        if (ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getSdkType() == 3
                && !TextUtil.isEmpty(chair.streamId)) {

            long uid = ServiceCenter.get(IUserService.class)
                            .getUserSession().getMasterProfile().getId();

            //chair有人
            if (chair.player != null) {
                Log2.info("roomTest", "startPublishing() uid:" + chair.player.id + ",chair.zeGo-》" + chair.streamId);

                // Only the local user starts publishing, on the seat's stream id; other players'
                // seats need no action here.
                if (chair.player.id == uid) {
                    ServiceCenter.get(ILiveService.class).startPublishing(chair.streamId);
                }
            }
            //有人离开座位
            else {
                String lastPublishStrId = ServiceCenter.get(ILiveService.class).getMyPublishingStreamId();
                // Stops only when the emptied seat's stream is the one this client is publishing,
                // so another user leaving does not stop the local stream.
                if (chair.streamId.equals(lastPublishStrId)) {
                    ServiceCenter.get(ILiveService.class).stopPublishing();
                }
            }
        }




        EventBus.post(new RoomEvent.UpdatePresentGiftUiEvent());
    }


    /**
     * 收到chair被踢回调
     *
     * @param message ChairPlayerLeaveMessage
     */
    @Override
    public void chairPlayerLeave(ChairPlayerLeaveMessage message) {

        Log2.debug(TAG, "chairPlayerLeave operatorId: %d, targetId: %d ", message.operatorId, message.targetId);
        //当前用户被踢
        if (message.targetId != message.operatorId) {
            EventBus.post(new RoomEvent.ForcedDownChair());
        }
    }


    /**
     * 收到optChairQueue
     *
     * @param optChairQueueMsg 排麦位状态回调
     */
    @Override
    public void optChairQueue(OptChairQueueMessage optChairQueueMsg) {

        // Despite the name, this holds the queue status, which is passed to updateRank after the
        // rank list is replaced.
        int chairId = optChairQueueMsg.queueStatus;
        mRoomSession.getChairsInfo().updateRankList(Arrays.asList(optChairQueueMsg.rankList));
        updateRank(chairId);
    }

    /**
     * 收到广播chair状态改变
     */
    @Override
    public void chairStatusChange(ChairStatusMessage message) {

        Log2.debug("RoomService_ChairCtrlTag_chairLog", " chairStatusChange broadcast chairId: %d status: %d", message.chairId, message.status);
        List<ChairBean> chairBeans = getChairBeans();
        //更新chair状态
        for (ChairBean chairBean : chairBeans) {
            ShareRoomZeroChair chair = chairBean.getChair();
            if (chair.id == message.chairId) {
                chair.status = message.status;
                break;
            }
        }

        updateRankChairStatus();

        EventBus.post(new RoomEvent.ChairStatusChange(message.chairId, message.status));
    }

    @Override
    public void chairBanSpeakChange(ChairBanSpeakMessage message) {

        Log2.debug("RoomService_ChairCtrlTag_chairLog", " chairBanSpeakChange broadcast targetId: %d banSpeak: %b", message.targetId, message.banSpeak);
        ShareRoomZeroChair chair = getChairByUid(message.targetId);
        // A ban on a user who is not seated is dropped. The user-list copy is updated only when
        // that player is found there; ChairCanSpeakChange tells the room of the seat either way.
        if (chair == null || chair.player == null) {
            return;
        }
        chair.player.banSpeak = message.banSpeak;

        //更新up主禁言状态
        if (isMaster(message.targetId)) {
            mRoomSession.getMasterInfo().setBanSpeak(message.banSpeak);
        }
        // Passes true only when the ban targets the local user, so the audio controller can react
        // to the user's own ban.
        onChairPlayerChange(isMaster(message.targetId));

        PlayerInfo2 targetPlayer = ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getUserListCtrl()
                .queryPlayer(message.targetId);
        if (targetPlayer != null) {
            targetPlayer.banSpeak = message.banSpeak;
        }
        EventBus.post(new RoomEvent.ChairCanSpeakChange(message, chair.id));
    }

    @Override
    public void chairSpeakOnOffEvent(ChairSpeakOnOffMessage message) {

        Log2.debug("RoomService_ChairCtrlTag_chairLog", " chairSpeakOnOffEvent broadcast targetId: %d speakOnOff: %b", message.targetId, message.speakOnOff);
        ShareRoomZeroChair chair = getChairByUid(message.targetId);

        int chairId = -1;
        if (chair != null && chair.player != null) {

            // For the local user with opType 90, an "off" message is dropped with nothing posted,
            // and an "on" message is stored as off.
            if (isMaster(chair.player.id) && message.opType == 90) {
                if (!message.speakOnOff) {
                    return;
                }
                chair.player.speakOnOff = false;
            } else {
                chair.player.speakOnOff = message.speakOnOff;
            }
            // Stays -1 when the target is not seated, and the posted event carries that -1.
            chairId = chair.id;
        }

        boolean masterTargetPlayerUpdate = false;
        if (isMaster(message.targetId)) {

            // Same rule as above for the session state. The message itself is rewritten to false,
            // so the posted event also carries false.
            if (message.opType == 90) {
                if (!message.speakOnOff) {
                    return;
                }
                message.speakOnOff = false;
            }
            mRoomSession.getMasterInfo().setIsSpeakOnOff(message.speakOnOff);
            masterTargetPlayerUpdate = true;
        }

        onChairPlayerChange(masterTargetPlayerUpdate);
        EventBus.post(new RoomEvent.ChairSpeakOnOff(message.targetId, message.speakOnOff, chairId));
    }

    /**
     * 收到广播chair换麦
     */
    @Override
    public void onChairMoveChange(ChairMoveMessage message) {

        Log2.debug("RoomService_ChairCtrlTag_chairLog", " chairMoveChange broadcast FromChairId: %d toChairId: %d playerId: %d ,chairCharm: %d",
                message.fromChairId, message.toChairId, message.playerId, message.chairCharm);
        //chair换麦
        int fromChairId = message.fromChairId;
        int toChairId = message.toChairId;
        ShareRoomZeroChair toChair, fromChair;
        List<ChairBean> chairBeans = getChairBeans();
        //座位下标越界，直接return
        if (fromChairId >= chairBeans.size()) return;
        ChairBean fromBean = chairBeans.get(fromChairId);
        fromChair = fromBean.getChair();
        //修改前后对应的用户id不等，直接return
        if (fromChair.player == null || fromChair.player.id != message.playerId) {
            Log2.info("RoomService_ChairCtrlTag_chairLog", "ChairMove Fail, fromChair(%d) != chairMove(%d) ",
                    fromChair.player != null ? fromChair.player.id : 0, message.playerId);
            return;
        } else if (toChairId >= chairBeans.size()) {
            //座位下标越界，直接return
            return;
        }
        ChairBean toBean = chairBeans.get(toChairId);
        toChair = toBean.getChair();

        //更新数据
        toBean.setIntimateType(fromBean.getIntimateType());
        toBean.setTargetId(fromBean.getTargetId());
        toBean.setSelected(fromBean.isSelected());

        toChair.status = fromChair.status;
        toChair.player = fromChair.player;
        toChair.operatorId = fromChair.operatorId;
        toChair.playerFlag = fromChair.playerFlag;
        // Charm comes from the message, not from the old seat. Moving player 100 from seat 2 to
        // seat 5 gives seat 5 message.chairCharm and leaves seat 2 with charm 0.
        toChair.charm = message.chairCharm;
        toChair.streamId = fromChair.streamId;

        fromChair.player = null;
        fromChair.playerFlag = 0;
        fromChair.status = 0;
        fromChair.operatorId = 0;
        fromChair.charm = 0;
        // The source seat is fully emptied: no player, flags, status, operator, charm or stream
        // id, so later stream lookups do not match it.
        fromChair.streamId = "";

        //重置原座位
        fromBean.setIntimateType(0);
        // -1 marks no intimacy target, matching what checkHasIntimates returns when nothing is
        // found.
        fromBean.setTargetId(-1);
        fromBean.setSelected(false);
        EventBus.post(new RoomEvent.ChairMoveChange(fromChairId, toChairId, message.playerId));

    }

    @Override
    public void onAccompanyOnOffEvent(AccompanyOnOffMessage message) {

        long targetId = message.targetId;
        boolean accompanyOnOff = message.accompanyOnOff;
        Log2.debug("RoomService_ChairCtrlTag_chairLog", " onAccompanyOnOffEvent targetId: %d,accompanyOnOff: %b", targetId, accompanyOnOff);
        updateChairAccompanyState(targetId, accompanyOnOff);
    }

    @Override
    public void onAudioUserOffline(LiveEvent.AudioUserOffline msg) {

        int uid = msg.getUid();
        Log2.debug("RoomService_RoomSoundTag", " onAudioUserOffline uid: %d ", uid);
        // The int uid is widened to long; a uid of 0 would be read as the local user by
        // updateChairSoundState.
        updateChairSoundState(uid, false);
    }

    @Override
    public void onLiveSdkSpeakerBackEvent(LiveEvent.SpeakerBack msg) {

        updateChairSoundState(msg.getUid(), msg.isSpeaking());
    }

    @Override
    public void onLiveZegoSdkSpeakerBackEvent(LiveEvent.ZegoSpeakerBack msg) {

        updateChairSoundState(msg.getZegoId(), msg.isSpeaking());
    }


    @Override
    public void onUserInRoomNameChange(RoomEvent.RoomPlayerNameRefresh msg) {

        long uid = msg.getMsg().playerId;
        String name = msg.getMsg().name;
        //更新座位上的用户信息
        ShareRoomZeroChair chairByUid = getChairByUid(uid);
        // getChairByUid returns only occupied seats, so the player is non-null; a user who is not
        // seated gets no update and no event.
        if (chairByUid != null) {
            chairByUid.player.name = name;
            EventBus.post(new RoomEvent.UserInRoomInfoChange(chairByUid.id, uid));
        }

    }


    /**
     * 房间内用户标签改变广播回调
     */
    @Override
    public void onUserTagChange(UserTagMessage message) {

        long targetId = message.targetId;
        ShareRoomZeroChair chair = getChairByUid(targetId);
        if (chair != null) {
            // The tag array from the message is stored as the player's tags.
            chair.player.tags = message.tags;
            EventBus.post(new RoomEvent.UserInRoomInfoChange(chair.id, targetId));
            Log2.debug("RoomService_ChairCtrlTag_chairLog", " BroadcastChairUserTags, uid: %d", targetId);
        }
    }


    /**
     * 房间内用户游戏昵称
     */
    @Override
    public void onGameNickNameSend(GameNickNameMessage message) {

        // No local seat data is changed; the player's own chairId picks which seat listeners
        // refresh.
        EventBus.post(new RoomEvent.ChairPlayerChange(message.player.chairId, message.player));
    }


    @Override
    public void onUserInRoomIconChange(RoomEvent.RoomPlayerIconRefresh msg) {

        long uid = msg.getMsg().playerId;
        String icon = msg.getMsg().icon;
        ShareRoomZeroChair chairByUid = getChairByUid(uid);
        // As with the name change, only seated users are updated and an unseated uid is silently
        // skipped.
        if (chairByUid != null) {
            chairByUid.player.icon = icon;
            EventBus.post(new RoomEvent.UserInRoomInfoChange(chairByUid.id, uid));
        }

    }

    /**
     * 房间设置监听
     */
    @Override
    public void roomNewSettingEvent(RoomNewSettingMessage message) {
        Log2.info("RoomService_ChairCtrlTag_chairLog", "BroadcastNewRoomSet   status :" + message.status + " roomUpdateType :" + message.roomUpdateType);
        RoomBaseInfo baseInfo = mRoomSession.getRoomBaseInfo();
        //状态不为0时不处理
        if (message.status != 0) {
            return;
        }
        // Each update type writes one group of base-info fields. Types not listed change nothing,
        // but the settings event is still posted.
        switch (message.roomUpdateType) {
            case 1:
                baseInfo.setRoomName(message.roomName);
                break;
            case 3:
                baseInfo.setNotice(message.notice);
                break;
            case 4:
                baseInfo.setReception(message.reception);
                break;
            case 6:
                baseInfo.setPassword(message.password);
                break;
            case 7:
                baseInfo.setRoomVoiceMode(message.voiceMode);
                break;
            case 8:
                baseInfo.setRoomPattern(message.roomPatternCommon.pattern);
                baseInfo.setRoomPatternCommon(message.roomPatternCommon);
                baseInfo.setBgImageId(message.bgImageId);

                // The background becomes a one-entry decorate list stored under key 1, replacing
                // any earlier entry there.
                UsingDecorate decorateList = new UsingDecorate();
                decorateList.ids = new long[]{message.bgImageId};
                baseInfo.getUsingDecorateListMap().put(1, decorateList);

                // A new pattern triggers a fresh PK request through the room-enter plugin service.
                ServiceCenter.get(RoomEnterService.class).getPkPluginService().sendRequest(new PkRequestMessage());

                baseInfo.setRoomBgUrl(message.bgUrl);
                break;
            case 9: // 房间 隐藏/显示 小礼物特效
                baseInfo.setShowSmallGift(message.showSmallGift);
                break;
            case 10:
                baseInfo.setSetTalkInterval(message.setTalkInterval);
                // Turning the talk interval off also resets the last chat time to 0.
                if (!message.setTalkInterval) {
                    baseInfo.setLastChatTime(0L);
                }
                break;
            default:
                break;
        }
        EventBus.post(new RoomEvent.RoomNewSettingBack(message));
    }


    /***
     * 展示魅力值
     */
    @Override
    public void roomSetChairCharmEvent(RoomSetChairCharmMessage message) {

        //启用关闭魅力值功能
        mRoomSession.getRoomBaseInfo().setChairCharmStatus(message.charmStatus);
    }


    @Override
    public void intimateChairListUpdate(IntimateChairListMessage message) {

        Log2.info("RoomService_ChairCtrlTag_chairLog", " intimateChairList  " + message);
        // Intimacy data is replaced in the chairs info before the UI is told to refresh.
        mRoomSession.getChairsInfo().updateIntimates(message.intimates);
        EventBus.post(new RoomEvent.OnIntimateUpdate());
    }

    @Override
    public void broadcastChairAdminOpt(ChairAdminOperation message) {

        EventBus.post(new RoomEvent.ChairAdminOpt(message));
    }

    /**
     * 管理员禁止排麦回调
     */
    @Override
    public void chairBanQueue(ChairBanQueueMessage message) {

        // Stores the ban flag from the message, then posts a success event.
        mRoomSession.getChairsInfo().setForbidRankChair(message.forbidRank);
        EventBus.post(new RoomEvent.OnSetBanQueueSuccess());
    }

    /**
     * 管理员清理麦序列表回调
     */
    @Override
    public void clearChairQueue(ClearChairQueueMessage message) {

        // The local rank queue is emptied before the UI is notified, so listeners see an empty
        // list.
        mRoomSession.getChairsInfo().clearRankChair();
        EventBus.post(new RoomEvent.OnClearChairQueueSuccess());
    }

    /**
     * 管理员添加或清除麦序列表回调
     */
    @Override
    public void addOrRemoveChairQueue(AddOrRemoveChairQueueMessage message) {

        // Only the operation type is passed on; the rank list is not changed here.
        EventBus.post(new RoomEvent.OnAddOrRemoveChairQueue(message.opType));
    }

    /**
     * 排麦按钮显示/隐藏 回调广播
     */
    @Override
    public void chairButtonChange(ChairButtonMessage message) {

        // The stored flag feeds updateRankChairStatus, but this handler does not recompute the
        // rank index itself.
        mRoomSession.getRoomBaseInfo().setIsShowRankButton(message.showRankButton);
        EventBus.post(new RoomEvent.ShowRankButtonEvent());
    }


    /**
     * 座位魅力值改变后广播
     */
    @Override
    public void chairCharmChange(ChairMessages.ChairCharmMessage message) {

        List<ChairBean> chairBeans = getChairBeans();
        Log2.debug("RoomService_ChairCtrlTag_chairLog", " BroadcastChairCharm change playerid:%d  chairId: %d  charm:%d  "
                , message.playerId, message.chairId, message.charm);
        //更新chair状态
        if (message.chairId < chairBeans.size()) {
            ChairBean chairBean = chairBeans.get(message.chairId);
            //需要判断该位置的uid和推过来的uid是否一致，一致才有修改必要
            if (chairBean.getChair() != null && chairBean.getChair().player != null && chairBean.getChair().player.id == message.playerId) {
                Log2.info("RoomService_ChairCtrlTag_chairLog", " change chair charm");
                chairBean.getChair().charm = message.charm;
                EventBus.post(new RoomEvent.ChairCharmChange(message.chairId));
            }
        }
    }


    /**
     * 限制上座回调
     */
    @Override
    public void limitSitChairEvent(ChairMessages.LimitSitChairMessage message) {

        EventBus.post(new RoomEvent.TipDialogEvent(message.tips));
    }

    /*
     * 公会排麦限制回调
     *
     */

    @Override
    public void clanChairLimit(ChairMessages.ClanChairLimitMessage message) {
        EventBus.post(new RoomEvent.ChairLimitEvent(message.limit));
    }


    /**
     * 查找id对应的亲密度值，没有时返回-1
     */
    private int checkHasIntimates(ChairMessages.IntimateInfo[] list, long id) {

        // Returns the intimacy of the first entry whose player id matches. For entries {7:30,
        // 9:12} and id 9 the result is 12; an absent id gives -1.
        for (ChairMessages.IntimateInfo info : list) {
            if (info.playerId == id) {
                return info.intimacy;
            }
        }
        return -1;
    }

    /**
     * 同意抱麦
     */
    public void agreeForceOnMic(){
    }

    public void updateIntimates(ChairMessages.IntimateInfo[] intimates) {
    }

}
