/*
 * Keeps the local user's voice channel in step with room state. On room entry it registers volume
 * and headset listeners, leaves any earlier channel and joins one built from the room session and
 * the enter response; on success it sets mic and role and, for type 3, restarts publishing. Chair
 * callbacks and EventBus events then update mic, role and remote stream mutes as seats, mutes and
 * settings change. SDK switch broadcasts get a token refresh for type 3 and are handed to
 * LiveSwitchUtil, which shares the mIsEnterRoom flag with this class; onLeaveRoom tears down the
 * receiver and channel.
 */
package com.garradex.miya.service.room.basicmgr.livectrl;

import com.garradex.miya.service.game.IGameService;
import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.ReportEntry;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.BaseCtrl;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern.BaseChairPattern;
import com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern.IChairObserver;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.garradex.miya.service.room.volume.VolumeManager;
import com.garradex.miya.service.user.IUserService;
import com.lansabex.utils.TextUtil;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.JoinParams;
import com.fenlario.lib.liveapi.LeaveChairEvent;
import com.fenlario.lib.liveapi.LiveEvent;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.SafeHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import proto.nano.ChairMessages;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间语音
 */
public class RoomAudioCtrl  extends BaseCtrl implements IChairObserver, VolumeManager.OnHeadSetChangeListener, VolumeManager.OnVolumeChangeListener {
    /**
     * True only after a successful join here or in LiveSwitchUtil, false after a failed join or
     * leave; LiveSwitchUtil reads it to choose between a full rejoin and a plain manager swap.
     */
    private boolean mIsEnterRoom;
    public static final String TAG = "RoomAudio";
    //声音管理器
    private VolumeManager mVolumeManager;
    //直播看、切换直播设备
    private ILiveService mLiveService;
    //椅子模式
    private BaseChairPattern mChairPattern;

    /**
     * 直播切换
     */
    private final LiveSwitchUtil mLiveSwitchUtil;


    public RoomAudioCtrl() {
        EventBus.register(this);
        mLiveService = (ILiveService) ServiceCenter.get(ILiveService.class);
        mVolumeManager = VolumeManager.getInstance(BaseApp.getApplication());
        mLiveSwitchUtil = new LiveSwitchUtil(mLiveService,this);
    }

    public void setEnterRoom(boolean enterRoom) {
        mIsEnterRoom = enterRoom;
    }

    public boolean isEnterRoom() {
    	return mIsEnterRoom;
	}

    public void setChairPattern(BaseChairPattern chairPattern){
        mChairPattern = chairPattern;
    }

    @Override
    public void setHandler(SafeHandler handler) {
        // One handler is shared by the base controller, the live service and the switcher.
        super.setHandler(handler);
        mLiveService.setHandler(handler);
        mLiveSwitchUtil.setHandler(handler);


    }

    @Override
    public void onEnterRoom(final ChairMessages.EnterRoomRsp response) {
        // Runs before the rejoin check, so even a skipped rejoin refreshes mic and role.
        updateMasterAudio();
        // A rejoin on the same SDK type keeps the existing channel and listeners; a rejoin with a
        // different type falls through to a full leave and join.
        if(getRoomSession().isRejoin() && response.sdkType == mLiveService.getLiveManager().getSdkType()){
            Log2.info(TAG, "Rejoin room,Return...");
            return;
        }

        mVolumeManager.registerReceiver();
        mVolumeManager.setVolumeChangeListener(this);
        mVolumeManager.setOnHeadSetChangeListener(this);
        // Reconciles the speakerphone state with the server once at entry; later changes arrive
        // through onChange.
        checkVoiceBackState(mVolumeManager.isSpeakerphoneOn());

        final RoomBaseInfo roomBaseInfo = getRoomSession().getRoomBaseInfo();

        final ReportEntry enter = new ReportEntry("ROOM_AV_JOIN");
        enter.markStartTime();

        // Leaving first makes the join start from no channel.
        mLiveService.leaveChannel();
        Log2.verbose("LiveService", "onEnterRoom -- sdkTYpe: %d", response.sdkType);
        mLiveService.joinChannel(new JoinParams() {

            @Override
            public String channelId() {
                // The numeric room id becomes the channel id, e.g. 12345 gives "12345".
                return String.format("%s", roomBaseInfo.getRoomId() );
            }

            @Override
            public long uid() {
                return getMasterInfo().getMyId();
            }

            @Override
            public boolean isBroadcaster() {
                // mChairPattern must have been set through setChairPattern before the live service
                // reads this value.
                return mChairPattern.isBroadcastor();
            }

            @Override
            public int roomType() {
                // The mapping uses the session's current SDK type, not response.sdkType.
                return roomPatternToAudioProfile(roomBaseInfo.getRoomVoiceMode());
            }

            @Override
            public String permissionKey() {
                // The key source depends on type: 3 uses the top-level permissionKey, 2 uses
                // liveToken.permissionKey, anything else gets an empty string. The logged value is
                // masked.
                if ( response.permissionKey != null  &&  response.sdkType == 3) {
                    Log2.verbose("LiveService", "permissionKey:%s" , "***");
                    return response.permissionKey;
                }
                if ( response.liveToken != null  &&  response.sdkType == 2) {
                    Log2.verbose("LiveService", "permissionKey:%s" , "***");
                    return response.liveToken.permissionKey;
                }
                Log2.debug("LiveService", "permissionKey: " );
                return "";
            }

            public int sdkType() {
                Log2.verbose("LiveService", "sdkTYpe: %d", response.sdkType);
                return response.sdkType;
            }

        }, new ILiveService.JoinCallback() {
            public void onJoinSuccess() {
                mIsEnterRoom = true;
                ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(enter.costTime().success());
                // Types 1, 2 and 3 all refresh own audio; only 3 also checks the chairs for a
                // stream to publish. Other values just set the flag and report.
                if (response.sdkType == 2) {
                    updateMasterAudio();
                } else if (response.sdkType == 3) {
                    //非在座玩家也要进行退流
                    updateMasterAudio();

                    //判断此玩家是否在座位上，如果是在座位上的话，需要重新开始推流
                    playZegoStream(response.chairs, response.permissionKey);
                } else if(response.sdkType == 1){
                    updateMasterAudio();
                }
            }

            public void onJoinFail(int i) {
                // The failed join entry and a separate failure entry carrying network state and
                // the error code are both reported.
                mIsEnterRoom = false;
                ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(enter.fail());
                ReportEntry fail = new ReportEntry("ROOM_AV_JOIN_FAIL");
                ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(fail.netState().errorCode(i));
            }

        });
    }

    /**
     * 检查声音回路状态
     */
    private void checkVoiceBackState(boolean isSpeakerphoneOn) {
        // 仅在房间模式106下进行判断
        if (mRoomSession.getRoomBaseInfo().getRoomPattern() != 106) return;

        // 如果在麦上，上报是否接收耳返
        ChairMessages.PlayerInfo2 chairPlayer = mRoomSession.getChairsInfo().findPlayerOnChairs(getMasterInfo().getMyId());
        // Only runs under room pattern 106 and for a player found on a chair; a null result means
        // the user is not seated.
        if(chairPlayer == null) return;

        // Any chair state other than 1 counts as voice back on.
        boolean accIsVoiceBack = chairPlayer.state != 1;
        Log2.debug(TAG, "checkVoiceBackState , player isSpeakerphoneOn: %b ,chair player state :%d", isSpeakerphoneOn, chairPlayer.state);
        // The server is told only when the two disagree: 2 for speakerphone on, 1 for off; e.g.
        // speakerphone on with state 1 sends 2.
        if (!(isSpeakerphoneOn == accIsVoiceBack)) {
            ((IRoomService) ServiceCenter.get(IRoomService.class)).updateMasterVoiceBackState(isSpeakerphoneOn ? 2 : 1);
        }
    }

    /**
     * 播放Zego流
     */
    private void playZegoStream(ChairMessages.ShareRoomZeroChair[] chairs, String permissionKey) {
        // A null or empty chair array publishes nothing.
        if (chairs != null && chairs.length > 0) {
            long myId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
            for (ChairMessages.ShareRoomZeroChair chair : chairs) {
                // The first chair with a non-empty stream id held by the local user wins; the
                // token is renewed first when a key is present, then publishing starts.
                if (!TextUtil.isEmpty(chair.zegoStreamId) &&
                        (chair.player != null) &&
                        (chair.player.playerId == myId)) {
                    if (permissionKey != null) {
                        ((ILiveService) ServiceCenter.get(ILiveService.class)).renewToken(permissionKey);
                    }
                    Log2.info(TAG, "startPublishing() chair.zeGo:" + chair.zegoStreamId);
                    ((ILiveService) ServiceCenter.get(ILiveService.class)).startPublishing(chair.zegoStreamId);
                    // Stops after one match, so publishing starts at most once per call.
                    return;
                }
            }
        }
    }

    @Override
    public void onLeaveRoom() {
        Log2.info(this, "onLeaveRoom");
        // With no live service the flag and the volume receiver are left as they are.
        if (mLiveService == null) {
            return;
        }

        mIsEnterRoom = false;
        mVolumeManager.unregisterReceiver();
        mLiveService.leaveChannel();
        mLiveSwitchUtil.leaveRoom();
    }

    @Override
    public void onChairOpened(int chairIndex, boolean open) {
    }

    @Override
    public void onSitChair(long playerId, int chairIndex, String streamId) {
        // Only the local user's sit renews the token, using the chair's stream id as the argument.
        if (isMaster(playerId)) {
            Log2.debug(TAG, "onSitChair, master is on  chair %b", getMasterInfo().isOnChair());
            ((ILiveService) ServiceCenter.get(ILiveService.class)).renewToken(streamId);
        }
    }

    @Override
    public  void onLeaveChair(long playerId, int chairIndex, String streamId) {
        // Other players leaving a chair does not touch local mic or role.
        if (isMaster(playerId)) {
            leaveChair();
        }
    }

    @Override
    public void onMoveChair(int fromIndex, int toIndex) {
    }

    @Override
    public void onSpeakOnOff(boolean open) {
        updateMasterAudio();
    }

    @Override
    public void onChairPlayerChange(boolean isDirectionUpdate) {
        // Own audio is refreshed only on a direction update; remote mute states are recomputed on
        // every change.
        if (isDirectionUpdate) {
            updateMasterAudio();
        }
        updateRemoteAudioState();
    }

    @Override
    public void onChairMute(boolean isMute, String streamId, long playerId) {
        // Own mute goes through updateMasterAudio so mic and role stay consistent; another
        // player's stream is muted directly by id.
        if(isMaster(playerId)){
            updateMasterAudio();
        }else{
            mLiveService.muteRemoteAudioStream(playerId, streamId, isMute);
        }
    }

    /**
     * 更新我的声音状态
     */
    public void updateMasterAudio() {
        // Returns early if the live service, the room session or the master info is missing,
        // leaving mic and role as they were.
        if (mLiveService == null || mRoomSession == null) {
            Log2.error(TAG, "mLiveService or mRoomSession is null. mLiveService = " + mLiveService + ", mRoomSession = " + mRoomSession);
            return;
        }

        if (getMasterInfo() == null) {
            Log2.error(TAG, "updateMasterAudio, getMasterInfo() is null");
            return;
        }

        Log2.debug(TAG, "updateMasterAudio:%s", getMasterInfo());
        // Three outcomes: seated and banned gives mic off and the false role; seated otherwise
        // gives mic per the speak flag and the true role; not seated goes to leaveChair.
        if (getMasterInfo().isOnChair()) {
            //如果在座位上

            if (getMasterInfo().isBanSpeak()) {
                //禁言
                mLiveService.disableMic();
                mLiveService.switchRole(false);
            } else {
                //是否开启麦克风
                if (getMasterInfo().isSpeakOnOff()) {
                    //开启麦克风
                    mLiveService.enableMic();
                } else {
                    //关闭麦克风
                    mLiveService.disableMic();
                }
                mLiveService.switchRole(true);
            }
        } else {
            //如果不在座位上
            leaveChair();
        }
    }

    /**
     * 下麦
     */
    private void leaveChair() {
        // Drops the role, turns the mic off, then posts LeaveChairEvent; the event is posted on
        // every call, even when already off the chair.
        mLiveService.switchRole(false);
        mLiveService.disableMic();
        EventBus.post(new LeaveChairEvent());
    }

    /**
     * 更新远端流状态
     */
    private void updateRemoteAudioState() {
        Log2.info(TAG, "updateRemoteAudioState");

        // Every chair bean is visited; empty seats and the local user are skipped inside the
        // per-chair method.
        for (ChairBean chair : getRoomSession().getChairsInfo().getChairBeans()) {
            updateRemoteAudioState(chair.getChair());
        }
    }

    /**
     * 更新远端音频播放状态
     */
    private void updateRemoteAudioState(ChairMessages.ShareRoomZeroChair chair) {
        //非自己才可以对别人的音频流进行控制
        if (chair.player == null || isMaster(chair.player.playerId)) {
            // Only other players' streams are controlled here.
            return;
        }
        //游戏控制麦克风
        if (((IGameService) ServiceCenter.get(IGameService.class)).getGameSession().isMicControlByGame()) {
            // While the game controls the mic, remote streams are left untouched.
            return;
        }

        //请选择拉流流名
        String streamId = null;
        // The stream id follows the session SDK type: 3 uses zegoStreamId, 1 uses tmgStreamId, any
        // other type passes null.
        int sdkType = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getSdkType();
        if (sdkType == 3) {
            streamId = chair.zegoStreamId;
        } else if (sdkType == 1) {
            streamId = chair.tmgStreamId;
        }

        // Either flag mutes the stream; it plays only when both the mic and speaker flags are
        // clear.
        if (chair.player.micMuted || chair.player.speakerMuted) {
            //管理员关闭禁麦和禁播，禁止播放其流
            mLiveService.muteRemoteAudioStream(chair.player.playerId, streamId, true);
        } else {
            //开启音频播放
            mLiveService.muteRemoteAudioStream(chair.player.playerId, streamId, false);
        }
    }

    private boolean isMaster(long playerId) {
        // Compares against the master profile id fetched from the user service on each call.
        return playerId == ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
    }

    @Override
    public void onMediaVolumeChanged(int newVol) {
        Log2.debug(TAG, "onMediaVolumeChanged volume: %d", newVol);
    }

    @Override
    public void onCallVolumeChanged(int streamID) {
        // Only logs; the guard just skips the log when the service or master info is missing.
        if (mLiveService == null || getMasterInfo() == null) {
            Log2.info(TAG, "changeCallVolume mLiveService or masterInfo is null.");
            return;
        }
        Log2.debug(TAG, "changeCallVolume volume: %d, mIsEnterRoom: %b", streamID, mIsEnterRoom);
    }

    /**
     * 用户滑动音量键改变音量
     */
    @Override
    public void onChangeVolumeType(int streamID, int newVol) {
        Log2.debug(TAG, "onChangeVolumeType callVolume: %d, musicVolume: %d", streamID, newVol);
    }

    @Override
    public void onChange(boolean isSpeakerphoneOn) {
        Log2.debug(TAG, "onHeadSetChange isSpeakerphoneOn: %b", isSpeakerphoneOn);
        // A headset change re-runs the voice-back check with the new speakerphone value.
        checkVoiceBackState(isSpeakerphoneOn);
    }

    /**
     * 用户修改房间信息：主要是修改房间的音质
     */
    @Subscribe
    public void onRoomSettingBack(RoomEvent.RoomNewSettingBack roomSetBack) {
        // Only room pattern 7 changes the audio profile, mapped by the session's current SDK type.
        if (roomSetBack.getBroadcastNewRoomSet().roomPattern == 7) {
            //修改音质
            mLiveService.changeAudioProfile(roomPatternToAudioProfile(roomSetBack.getBroadcastNewRoomSet().roomVoiceMode));
        }
    }

    /**
     *
     * Zego和TMG进行切换
     *
     */
    @Subscribe
    public void broadcastSwitchSdk(final ChairMessages.SwitchVoiceSdk switchVoiceSdk) {
        Log2.debug("LiveService_liveSwitch", "broadcast switchsdk type: %d", switchVoiceSdk.sdkType);
        // Type 3 needs a fresh key first, so the switch runs inside the refresh callback; other
        // types switch at once with a null key, and LiveSwitchUtil then reuses the previous
        // channel's key.
        if (switchVoiceSdk.sdkType == 3) {
            ZegoTokenCtrl.INSTANCE.refreshToken(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String permissionKey) {
                    if (permissionKey != null) {
                        switchSdk(switchVoiceSdk, permissionKey);
                    } else {
                        //房间签名无效，让用户重新进入房间
                        final long roomId = ((IRoomService) ServiceCenter
                                .get(IRoomService.class))
                                .getRoomSession()
                                .getRoomBaseInfo()
                                .getRoomId();
                        // A null key means no switch; when a room id above 0 is known, the user is
                        // told to re-enter and the room is left.
                        if (roomId > 0) {
                            Toast2.show("房间配置有变化，请退出重新进入！");
                            ((IRoomService) ServiceCenter
                                    .get(IRoomService.class))
                                    .getRoomBasicMgr()
                                    .leaveRoom(false);
                        }
                    }
                    // Returning null satisfies the Function1<String, Unit> signature.
                    return null;
                }
            });
        } else {
            switchSdk(switchVoiceSdk, null);
        }
    }

    private void switchSdk(ChairMessages.SwitchVoiceSdk switchVoiceSdk, String permissionKey) {
        // The session type is updated before the switch, so later profile mapping and remote
        // stream selection use the new type even when the live manager already has it.
        mRoomSession.getRoomBaseInfo().setSdkType(switchVoiceSdk.sdkType);
        mLiveSwitchUtil.broadcastSwitchSdk(switchVoiceSdk.sdkType, permissionKey);
    }

    /**
     * 自己的椅子发生变化
     */
    @Subscribe
    public void onMasterChairChange(RoomEvent.OnMasterChairChangeEvent chairsEvent) {
        checkVoiceBackState(mVolumeManager.isSpeakerphoneOn());
    }


    /**
     * 禁用其麦克风,禁播其扬声器，停止观看某人直播（拉流），避免发生非在座玩家播放其流的情况发生
     */
    @Subscribe
    public void onRemoteAudioMute(LiveEvent.RemoteAudioMuteEvent event){
        muteUserNotOnChair(event.getUserId(), event.isMuted());
    }

    @Subscribe
    public void onRemoteAudioMute(LiveEvent.RemoteAudioStateEvent event){
        // The state event carries an enabled flag, inverted here to get muted.
        muteUserNotOnChair(event.getUserId(), !event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZegoTokenWillExpire(LiveEvent.ZegoTokenExpireEvent event) {
        // Refreshed with no callback; runs on the main thread as the subscription requests.
        ZegoTokenCtrl.INSTANCE.refreshToken(null);
    }

    /**
     * 将非在座玩家屏蔽，并且停止拉流
     */
    private void muteUserNotOnChair(long playerId, boolean muted){
        //这里主播非在座的时候，也是有可能在拉其流
        if (!mRoomSession.getChairsInfo().isPlayerOnChair(playerId)
                && muted
                && playerId > 0
                && !isMaster(playerId)) {
            //这个是非在座位上的兄弟，需要将他的流屏蔽、停止拉流
            Log2.info(TAG, "%s is not On Chair!!!!", playerId);
            //停止拉流
            mLiveService.muteRemoteAudioStream(playerId, null, true);
        }
    }

    private int roomPatternToAudioProfile(int type) {
        // SDK type 1 uses getTMGProfile, 3 uses getZegoProfile and every other type uses
        // getAgoraProfile.
        if (mRoomSession.getRoomBaseInfo().getSdkType() == 1) {
            return getTMGProfile(type);
        }else if(mRoomSession.getRoomBaseInfo().getSdkType() == 3){
            return getZegoProfile(type);
        } else{
            return getAgoraProfile(type);
        }
    }

    private int getAgoraProfile(int roomVoiceMode) {
        // Returns 4 for every voice mode.
        return 4;
    }

    private int getTMGProfile(int roomVoiceMode) {
        // Voice mode 2 gives 3, mode 3 gives 1, and any other mode, e.g. 1, gives 2.
        switch (roomVoiceMode) {
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 2;
        }
    }

    private int getZegoProfile(int roomVoiceMode) {
        // Same table as getTMGProfile: 2 gives 3, 3 gives 1, anything else gives 2.
        switch (roomVoiceMode) {
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 2;
        }
    }
}
