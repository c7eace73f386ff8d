package com.vellara.bounty.api.service;

import java.util.List;

import proto.nano.GangUpProto;

/** The bounty games' configs as the server gave them. */
public interface IBountyConfManager {
    /** The lanes a player of the game type may take on the platform. */
    List<GangUpProto.PlatformRoad> getPlatformRoads(int gameType, int platform);

    /** The config of that id, or null. */
    GangUpProto.BountyConfig getBountyConfig(int id);
}
