package com.fenlario.lib.liveimpl;

import com.fenlario.lib.liveapi.ILiveManager;
import com.fenlario.lib.liveapi.agora.sound.SoundEffect;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * One voice engine. It works on the live service's session: the title is the channel (room) id,
 * the address the permission key, the room id the own uid, the quality the audio profile and the
 * role the join's listener. The engines call these after doing their own part, so the session
 * keeps what was asked for.
 */
public abstract class LiveEngine implements ILiveManager {
    protected final LiveRoomImpl mLiveSession;
    protected long mUid;
    private final int mSdkType;

    protected LiveEngine(LiveRoomImpl liveSession, int sdkType) {
        mLiveSession = liveSession;
        mSdkType = sdkType;
    }

    @Override
    public int getSdkType() {
        return mSdkType;
    }

    public void init(long uid) {
        mUid = uid;
    }

    public void deinit() {
    }

    public boolean isInitTMGEngine() {
        return false;
    }

    public void joinChannel() {
        mLiveSession.setRoomActive(true);
    }

    @Override
    public void leaveChannel() {
        mLiveSession.setRoomActive(false);
    }

    @Override
    public void renewToken(String token) {
    }

    public void changeAudioProfile(int profile) {
        mLiveSession.setQuality(profile);
    }

    public void switchRole(boolean broadcaster) {
        mLiveSession.setAudioEnabled(broadcaster);
    }

    public void enableMic() {
        mLiveSession.setMicEnabled(true);
    }

    public void disableMic() {
        mLiveSession.setMicEnabled(false);
    }

    @Override
    public boolean startPlay(String streamId) {
        return true;
    }

    @Override
    public boolean stopPlay(String streamId) {
        return true;
    }

    public boolean startPublishing(String streamId) {
        mLiveSession.setAutoPublish(true);
        return true;
    }

    public boolean stopPublishing() {
        mLiveSession.setAutoPublish(false);
        return true;
    }

    public String getMyPublishingStreamId() {
        return null;
    }

    @Override
    public void muteRemoteAudioStream(long uid, String streamId, boolean muted) {
        mLiveSession.setUserActive(uid, !muted);
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
    }

    /** The engine left the channel. */
    public void onLeaveChannelSuccess() {
        mLiveSession.setJoined(false);
    }

    /** The engine lost the channel. */
    public void onConnectLost() {
    }

    public void adjustPlaybackSignalVolume(int volume) {
    }

    /** The app went to the background or came back: the engine stops and starts its sound. */
    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    @Override
    public void startRoomSharing(String targetRoomID, String targetOpenID) {
    }

    @Override
    public void stopRoomSharing() {
    }

    public void startAccompany(String path, boolean replace, boolean loopCycles, int pos) {
        mLiveSession.setRecording(true);
    }

    public void stopAccompany(int musicId) {
        mLiveSession.setRecording(false);
    }

    public int pauseAccompany() {
        return 0;
    }

    public int resumeAccompany() {
        return 0;
    }

    public abstract long getAccompanyFileCurrentPlayedTimeByMs();

    public abstract long getAccompanyFileTotalTimeByMs();

    public abstract int setAccompanyFileCurrentPlayedTimeByMs(int position);

    public abstract boolean isAccompanyPlayEnd();

    public void adjustAudioMixingVolume(int volume) {
        mLiveSession.setVolume(volume);
    }

    public void enableInEarMonitoring(boolean enabled) {
    }

    public abstract void enableLastmileTest();

    public abstract void disableLastmileTest();

    public abstract void enableEchoRemove(boolean enabled);

    public abstract void enableMicEnforce(boolean enabled);

    public abstract void enableNoiseReduce(boolean enabled, long level);

    public abstract List<SoundEffect> getSoundEffectList();

    public abstract void setSoundType(SoundEffect type);

    /** The sound effects listed in an asset file (a JSON array); none when the file is missing. */
    protected List<SoundEffect> readAssetsFileToList(String fileName) {
        try (Reader reader = new InputStreamReader(BaseApp.getApplication().getAssets().open(fileName))) {
            List<SoundEffect> list = new Gson().fromJson(reader, new TypeToken<List<SoundEffect>>() {
            }.getType());
            return list != null ? list : new ArrayList<SoundEffect>();
        } catch (Exception e) {
            Log2.error("LiveEngine", "readAssetsFileToList %s: %s", fileName, e.toString());
            return new ArrayList<>();
        }
    }
}
