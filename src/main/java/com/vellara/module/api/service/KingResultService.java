package com.vellara.module.api.service;

import com.vellara.bounty.api.service.IBountyConfManager;

import proto.nano.GangUpProto;

/**
 * The king (bounty game) result service, told of permission results and of the room screen's end.
 */
public interface KingResultService {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();

    /** The bounty games' configs, as the server last gave them. */
    IBountyConfManager getBountyConfManager();

    /** Puts a registered match's start into the calendar (asking for the permission first); isForce repeats the same match. */
    void configGameCalendar(GangUpProto.PlayerBountyInfo playerBountyInfo, Boolean isForce);

    default void configGameCalendar(GangUpProto.PlayerBountyInfo playerBountyInfo) {
        configGameCalendar(playerBountyInfo, false);
    }

    /** Reports a king-glory result picture's url (empty: given up) for a bounty. */
    void updateKingResultPic(long userId, String url, long bountyId);

    /** Starts the bounty's game: the game app by its link, or its web page. */
    void onStartGame(Long bountyId, String applyUrl, String packageName, int useWeb);
}
