/*
 * Wraps a ChairMessages.PlayerInfo2 message in a protected field that subclasses can read.
 */
package com.garradex.miya.service.room.bean;

import proto.nano.ChairMessages;

public class PlayerInfo {

    protected ChairMessages.PlayerInfo2 mScenePlayer;

    /**
     * Throws NullPointerException until setScenePlayer supplies a message.
     */
    public long getUid() {
        return mScenePlayer.uid;
    }

    public ChairMessages.PlayerInfo2 getScenePlayer() {
        return mScenePlayer;
    }

    public void setScenePlayer(ChairMessages.PlayerInfo2 scenePlayer) {
        mScenePlayer = scenePlayer;
    }
}
