package com.talrelin.miya.module.bounty.service

import com.vellara.bounty.api.service.IBountyConfManager
import proto.nano.GangUpProto.BountyConfig
import proto.nano.GangUpProto.PlatformRoad

/** The bounty games' configs the server last gave, by id. */
class BountyConfManager : IBountyConfManager {
    @Volatile
    private var configs: List<BountyConfig> = emptyList()

    fun updateConfigs(list: List<BountyConfig>?) {
        configs = list ?: emptyList()
    }

    override fun getBountyConfig(id: Int): BountyConfig? = configs.firstOrNull { it.id == id }

    /** The lanes of the game type's config on the platform, or null without a config. */
    override fun getPlatformRoads(gameType: Int, platform: Int): List<PlatformRoad>? =
        getBountyConfig(gameType)?.roads?.filter { it.platform == platform }
}
