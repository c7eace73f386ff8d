/*
 * Operations the live service hands to one voice engine: leaving the channel, renewing tokens,
 * playing streams, sharing rooms and muting remote users.
 */
package com.fenlario.lib.liveapi;

/**
 * One voice engine behind the live service.
 */
public interface ILiveManager {
    int getSdkType();

    void leaveChannel();

    void renewToken(String token);

    boolean startPlay(String streamId);

    boolean stopPlay(String streamId);

    void startRoomSharing(String targetRoomID, String targetOpenID);

    void stopRoomSharing();

    void muteRemoteAudioStream(long uid, String streamId, boolean muted);
}
