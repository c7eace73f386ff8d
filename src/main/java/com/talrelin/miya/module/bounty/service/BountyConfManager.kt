package com.talrelin.miya.module.bounty.service

import com.vellara.bounty.api.service.IBountyConfManager
import proto.nano.GangUpProto.BountyConfig

/** The bounty games' configs the server last gave, by id. */
class BountyConfManager : IBountyConfManager {
    @Volatile
    private var configs: List<BountyConfig> = emptyList()

    fun updateConfigs(list: List<BountyConfig>?) {
        configs = list ?: emptyList()
    }

    override fun getBountyConfig(id: Int): BountyConfig? = configs.firstOrNull { it.id == id }
}
