/*
 * Holds the game config map and the room model answer in one shared INSTANCE; both fields are
 * volatile so other threads read the latest value.
 */
package com.garradex.miya.service.room.basicmgr;

import java.util.HashMap;

import proto.nano.ChairMessages;

/**
 * The game and room model lists the server configures, as last fetched.
 */
public class RoomBasicConfigManager {
    public static final RoomBasicConfigManager INSTANCE = new RoomBasicConfigManager();
    private volatile HashMap<Integer, ChairMessages.GameConf> mGameConfList = new HashMap<>();
    private volatile ChairMessages.RoomModelConfListRsp mRoomModelConfig;

    public void setGameInfoConfig(ChairMessages.GameConfListRsp response) {
        // Fills a new map and then swaps it in whole, so readers never see it half built; a
        // repeated gameId keeps the last conf.
        HashMap<Integer, ChairMessages.GameConf> list = new HashMap<>();
        for (ChairMessages.GameConf conf : response.gameConfs) {
            list.put(conf.gameId, conf);
        }
        mGameConfList = list;
    }

    public HashMap<Integer, ChairMessages.GameConf> getGameConfList() {
        // Returns the live map itself, not a copy.
        return mGameConfList;
    }

    public void setRoomModelConfig(ChairMessages.RoomModelConfListRsp response) {
        mRoomModelConfig = response;
    }
}
