/*
 * Routes each live service call to one of two engines, Zego or GME, built once over one shared
 * LiveRoomImpl session. joinChannel picks the engine by the join's sdk type, refills the session
 * from the JoinParams and only then asks the engine to join. The outcome returns through a
 * listener kept in the session. Until a join or setLiveManger picks another engine, calls go to
 * Zego.
 */
package com.fenlario.lib.liveimpl;

import android.os.Handler;

import com.fenlario.lib.liveapi.ILiveManager;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.JoinParams;
import com.fenlario.lib.liveapi.StreamService;
import com.fenlario.lib.liveimpl.event.TmgLiveService;
import com.fenlario.lib.liveimpl.zego.engine.ZegoManager;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;

/**
 * The live service: the room's voice channel over the engine of the room's sdk type (1 GME, 3
 * Zego). The engines work on one session, filled from each join.
 */
public class LiveService extends BaseService implements ILiveService {
    private static final String TAG = "LiveService";
    /**
     * Reset and refilled on every join, never replaced.
     */
    private final LiveRoomImpl mSession = new LiveRoomImpl();
    private final LiveEngine mZego = new ZegoManager(mSession);
    private final LiveEngine mTmg = new TmgLiveService(mSession);
    private LiveEngine mManager = mZego;
    private JoinParams mChannel;
    private Handler mHandler;
    /**
     * Last uid given to init, used for an engine chosen later; 0 before the first init.
     */
    private long mUid;

    @Override
    public void init(long uid, boolean relogin) {
        Log2.info(TAG, "init uid = %d, relogin = %b", uid, relogin);
        mUid = uid;
        // Only the current engine is inited here.
        mManager.init(uid);
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public ILiveManager getLiveManager() {
        // A reference kept across a join with another sdk type still points at the old engine.
        return mManager;
    }

    @Override
    public void setLiveManger(int sdkType) {
        LiveEngine engine = engineOf(sdkType);
        // Unknown types and the current engine change nothing, so the same type twice does not
        // re-init.
        if (engine != null && engine != mManager) {
            mManager = engine;
            mManager.init(mUid);
        }
    }

    private LiveEngine engineOf(int sdkType) {
        // Zego is matched first; any other type gives null.
        return sdkType == mZego.getSdkType() ? mZego : sdkType == mTmg.getSdkType() ? mTmg : null;
    }

    @Override
    public JoinParams getChannelBuilder() {
        return mChannel;
    }

    /** A sdk type without an engine here fails the join with -1. */
    @Override
    public void joinChannel(JoinParams params, final JoinCallback callback) {
        // Stored before the check, so getChannelBuilder returns these params even after a failed
        // join.
        mChannel = params;
        if (engineOf(params.sdkType()) == null) {
            Log2.error(TAG, "joinChannel: no engine for sdk type %d", params.sdkType());
            callback.onJoinFail(-1);
            return;
        }
        // A switch inits the new engine with the old mUid. Unless isInitTMGEngine is true, init
        // then inits it again with the join's uid. Example: Zego is current with uid 5 and GME is
        // joined with uid 7, so GME is inited with 5, then with 7.
        setLiveManger(params.sdkType());
        if (!mManager.isInitTMGEngine()) {
            init(params.uid(), false);
        }
        // Clearing first keeps an earlier join's values out of fields this join does not set.
        mSession.reset();
        mSession.setTitle(params.channelId());
        // A non-numeric channel id throws NumberFormatException here, with the session already
        // reset.
        mSession.setRoomId(Long.parseLong(params.channelId()));
        mSession.setAddress(params.permissionKey());
        mSession.setQuality(params.roomType());
        // The engine reports through this StreamService listener, which passes each outcome to the
        // caller's callback.
        mSession.setRole(new StreamService.LiveSessionListener() {
            @Override
            public void onJoinSuccess() {
                callback.onJoinSuccess();
            }

            @Override
            public void onJoinFail(int code) {
                callback.onJoinFail(code);
            }
        });
        // Last, so the engine joins with the refilled session.
        mManager.joinChannel();
    }

    @Override
    public void leaveChannel() {
        mManager.leaveChannel();
    }

    @Override
    public void renewToken(String token) {
        mManager.renewToken(token);
    }

    @Override
    public void pause() {
        // Only mutes every remote stream; the engine's pause() is not used.
        mManager.muteAllRemoteAudioStreams(true);
    }

    @Override
    public void resume() {
        mManager.muteAllRemoteAudioStreams(false);
    }

    @Override
    public void switchRole(boolean broadcaster) {
        mManager.switchRole(broadcaster);
    }

    @Override
    public void enableMic() {
        mManager.enableMic();
    }

    @Override
    public void disableMic() {
        mManager.disableMic();
    }

    @Override
    public void muteRemoteAudioStream(long uid, String streamId, boolean muted) {
        mManager.muteRemoteAudioStream(uid, streamId, muted);
    }

    @Override
    public boolean startPublishing(String streamId) {
        return mManager.startPublishing(streamId);
    }

    @Override
    public boolean stopPublishing() {
        return mManager.stopPublishing();
    }

    @Override
    public String getMyPublishingStreamId() {
        return mManager.getMyPublishingStreamId();
    }

    @Override
    public void changeAudioProfile(int profile) {
        mManager.changeAudioProfile(profile);
    }

    @Override
    public void startAccompany(String filePath, boolean loopback, boolean replace, int cycle) {
        // Passed by position: loopback lands in the engine's replace, replace in loopCycles, cycle
        // in pos.
        mManager.startAccompany(filePath, loopback, replace, cycle);
    }

    @Override
    public void pauseAccompany() {
        mManager.pauseAccompany();
    }

    @Override
    public void resumeAccompany() {
        mManager.resumeAccompany();
    }

    @Override
    public void stopAccompany(int type) {
        mManager.stopAccompany(type);
    }

    @Override
    public long getAccompanyFileTotalTimeByMs() {
        return mManager.getAccompanyFileTotalTimeByMs();
    }

    @Override
    public long getAccompanyFileCurrentPlayedTimeByMs() {
        return mManager.getAccompanyFileCurrentPlayedTimeByMs();
    }

    @Override
    public int setAccompanyFileCurrentPlayedTimeByMs(int position) {
        return mManager.setAccompanyFileCurrentPlayedTimeByMs(position);
    }

    @Override
    public boolean isAccompanyPlayEnd() {
        return mManager.isAccompanyPlayEnd();
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        mManager.adjustAudioMixingVolume(volume);
    }

    @Override
    public String getMultiClientStreamId(String streamId) {
        // Answered by ZegoManager whichever engine is current.
        return ZegoManager.Companion.getOtherClientStreamId(streamId);
    }

    /** The engines log in with the app's uid, so the engine's user id is the uid. */
    @Override
    public long getUidByOpenId(long openId) {
        return openId;
    }

    @Override
    public boolean startPlay(String streamId) {
        // The base LiveEngine returns true without doing anything.
        return mManager.startPlay(streamId);
    }

    @Override
    public boolean stopPlay(String streamId) {
        return mManager.stopPlay(streamId);
    }
}
