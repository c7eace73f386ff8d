package com.fenlario.lib.liveapi;

/**
 * The streams of the voice channel.
 */
public interface StreamService {
    /** The stream a user's other client publishes beside this one. */
    String getMultiClientStreamId(String streamId);

    /** The app's uid of an engine user id. */
    long getUidByOpenId(long openId);

    boolean startPlay(String streamId);

    boolean stopPlay(String streamId);

    /** The join's outcome, told by the engine. */
    interface LiveSessionListener {
        void onJoinSuccess();

        void onJoinFail(int code);
    }
}
