/*
 * Moves the live audio layer to another SDK type when a room broadcast asks for one.
 * broadcastSwitchSdk compares the requested type with the live manager's current type and only
 * calls switchSdk when they differ. If the owning RoomAudioCtrl says the room was entered and the
 * live service still holds the last JoinParams, it releases music, leaves the channel, swaps the
 * manager and rejoins with the previous channel values under the new type. Otherwise it only swaps
 * the manager. The join result is written back into RoomAudioCtrl's entered flag and reported as
 * ROOM_AV_JOIN entries.
 */
package com.garradex.miya.service.room.basicmgr.livectrl;

import android.text.TextUtils;

import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.ReportEntry;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.user.IUserService;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.JoinParams;

import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.SafeHandler;

/**
 * 直播平台切换器
 */
public class LiveSwitchUtil {

    private static final long DO_SWITCH_JOIN_WHEN_EXIT = 100L;

    private ILiveService mLiveService;

    private SafeHandler mHandler;

    private RoomAudioCtrl mRoomAudioCtrl;

    /**
     * The RoomAudioCtrl is both read (isEnterRoom) and written (setEnterRoom, updateMasterAudio)
     * by the switch, so the two objects share the entered-room flag.
     */
    public LiveSwitchUtil(ILiveService iLiveService, RoomAudioCtrl roomAudioCtrl) {
        mLiveService = iLiveService;
        mRoomAudioCtrl = roomAudioCtrl;
    }

    public void setHandler(SafeHandler handler) {
        mHandler = handler;
    }


    /**
     * 当房间sdk换类型
     */
    public void broadcastSwitchSdk(final int SdkType, final String permissionKey) {
        Log2.debug("LiveService_liveSwitch", "SwitchRunnable --broadcastSwitchSdk isNeedSwitch:%b", mLiveService.getLiveManager().getSdkType() != SdkType);
        // A broadcast for the type already in use does nothing; e.g. current type 3 and request 3
        // skips the switch entirely.
        if (mLiveService.getLiveManager().getSdkType() != SdkType) {
            switchSdk(SdkType, permissionKey);
        }
    }

    private void switchSdk(final int SdkType, final String permissionKey){
        // Captured before leaving: the anonymous params below read through this object, so the
        // rejoin reuses the old channel id, uid, broadcaster flag and room type.
        final JoinParams lastChannel = mLiveService.getChannelBuilder();
        if(mRoomAudioCtrl.isEnterRoom() && lastChannel != null){
            ((IMusicService)ServiceCenter.get(IMusicService.class)).getMusicContext().realseAll();
            Log2.info("LiveService_liveSwitch","switchSdk -- in room ,switch liveManager and audioRoom ");
            // The channel is left through the current manager before setLiveManger replaces it, so
            // the leave goes to the manager that joined.
            mLiveService.getLiveManager().leaveChannel();
            mLiveService.setLiveManger(SdkType);
            // Timing starts just before the join so onJoinSuccess can report costTime for the
            // rejoin only.
            final ReportEntry enter = new ReportEntry("ROOM_AV_JOIN");
            enter.markStartTime();
            mLiveService.joinChannel(new JoinParams() {
                @Override
                public String channelId() {
                    return lastChannel.channelId();
                }

                @Override
                public long uid() {
                    return lastChannel.uid();
                }

                @Override
                public boolean isBroadcaster() {
                    return lastChannel.isBroadcaster();
                }

                @Override
                public int roomType() {
                    return lastChannel.roomType();
                }

                public int sdkType() {
                    // Returns the new type, not the type of the previous channel.
                    return SdkType;
                }

                @Override
                public String permissionKey() {
                    // A non-empty caller key wins; null or "" falls back to the old channel's key.
                    // RoomAudioCtrl passes null for every type but 3, so those switches reuse the
                    // previous key.
                    if(!TextUtils.isEmpty(permissionKey)){
                        return permissionKey;
                    }
                    return lastChannel.permissionKey();
                }
            }, new ILiveService.JoinCallback(){
                public void onJoinSuccess() {

                    mRoomAudioCtrl.setEnterRoom(true);
                    // Type 2 only refreshes mic and role; type 3 also restarts publishing on the
                    // user's own chair stream if seated. Other types just mark the room entered
                    // and report.
                    if(SdkType == 2){
                        mRoomAudioCtrl.updateMasterAudio();
                    }else if(SdkType == 3){
                        mRoomAudioCtrl.updateMasterAudio();
                        long myId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
                        final ChairBean chair = ((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairInfoByPlayerId(myId);
                        if (chair != null && chair.getChair() != null) {
                            Log2.info("LiveService_liveSwitch", "startPublishing() chair.getChair().zeGo:" + chair.getChair().zegoStreamId);
                            ((ILiveService) ServiceCenter.get(ILiveService.class)).startPublishing(chair.getChair().zegoStreamId);
                        }
                    }
                    ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(enter.costTime().success());
                }

                public void onJoinFail(int i) {
                    // Clearing the flag makes later switches take the not-in-room branch; both the
                    // failed join entry and a separate failure entry with network state and error
                    // code are reported.
                    mRoomAudioCtrl.setEnterRoom(false);
                    ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(enter.fail());
                    ReportEntry fail = new ReportEntry("ROOM_AV_JOIN_FAIL");
                    ((IReportService) ServiceCenter.get(IReportService.class)).reportEntry(fail.netState().errorCode(i));
                }
            });
        }else{
            // Outside a room nothing is left or joined; only the manager is replaced.
            mLiveService.setLiveManger(SdkType);
            Log2.info("LiveService_liveSwitch","switchSdk --not in room ,just switch liveManager");
        }
    }

    public void leaveRoom(){
    }

}
