package com.fenlario.lib.liveapi;

import android.os.Handler;

/**
 * The live audio service (voice engine of the rooms).
 */
public interface ILiveService extends StreamService {
    /**
     * Sets the engine up for the logged-in account.
     */
    void init(long uid, boolean relogin);

    /** Hands the engine the room's new permission key. */
    void renewToken(String token);

    /** Stops and starts the room's sound while the app is in the background. */
    void pause();

    void resume();

    void setHandler(Handler handler);

    /** The engine of the sdk type in use. */
    ILiveManager getLiveManager();

    /** The stream id of the same player's other client. */
    String getMultiClientStreamId(String streamId);

    /** Picks the engine of this sdk type (1 TMG, 3 Zego). */
    void setLiveManger(int sdkType);

    /** The parameters of the last join, or null before any. */
    JoinParams getChannelBuilder();

    void joinChannel(JoinParams params, JoinCallback callback);

    void leaveChannel();

    /** Broadcaster or audience. */
    void switchRole(boolean broadcaster);

    void enableMic();

    void disableMic();

    void muteRemoteAudioStream(long uid, String streamId, boolean muted);

    boolean startPublishing(String streamId);

    boolean stopPublishing();

    String getMyPublishingStreamId();

    void changeAudioProfile(int profile);

    /** Plays a song file into the channel (the accompaniment); loopback lets this device hear it too. */
    void startAccompany(String filePath, boolean loopback, boolean replace, int cycle);

    void pauseAccompany();

    void resumeAccompany();

    void stopAccompany(int type);

    long getAccompanyFileTotalTimeByMs();

    long getAccompanyFileCurrentPlayedTimeByMs();

    int setAccompanyFileCurrentPlayedTimeByMs(int position);

    boolean isAccompanyPlayEnd();

    void adjustAudioMixingVolume(int volume);

    interface JoinCallback {
        void onJoinSuccess();

        void onJoinFail(int code);
    }
}
