/*
 * Declares the audience calls; the two queries return PlayerInfo2 and the rest return void.
 */
package com.garradex.miya.service.room.basicmgr;

import proto.nano.ChairMessages;

/**
 * The audience of the room: players, their entries and follows.
 */
public interface IUserListCtrl {
    /**
     * queryPlayer and queryPlayerOnly share one signature; the interface itself does not say how
     * they differ.
     */
    ChairMessages.PlayerInfo2 queryPlayer(long playerId);
    ChairMessages.PlayerInfo2 queryPlayerOnly(long playerId);
    void updatePlayerList(int startIndex, int size);
    void getRealPlayerList();
    void followEnterShow(ChairMessages.PlayerInfo2 playerInfo, long hostId, String hostName, String hostIcon, String modeName, int followType);
    void enterEffectShow(ChairMessages.PlayerInfo2 playerInfo, String modeEnterMsg);
    /**
     * Room ids come as a String here, while player ids are long.
     */
    void followRoomFromRank(long pId, String roomId);
    void followRoomFromHall(long pId, String roomId, int modeId, String modeName, String followName);
    void cancelReceiveWindow();
}
