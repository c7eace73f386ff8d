package com.vellara.app.mate.service

import com.vellara.api.mate.service.IMateSession
import proto.nano.MakeFriendExt

/** The mate room's state as the service keeps it from the pushes and answers: seats, queue and config. */
class MateSession : IMateSession {
    var conf: MakeFriendExt.MakeFriendConf? = null
    var confExtra: String? = null
    private var chairInfoList: MakeFriendExt.MakeFriendChairInfoList? = null
    private var micRankList: List<MakeFriendExt.MakeFriendChair> = emptyList()

    fun updateChairInfoList(list: MakeFriendExt.MakeFriendChairInfoList) {
        chairInfoList = list
    }

    fun updateChairQueueList(queue: MakeFriendExt.MakeFriendChairQueueListRes?) {
        micRankList = queue?.chairs?.toList() ?: emptyList()
    }

    fun updateMakeFriendConf(conf: MakeFriendExt.MakeFriendConf?) {
        this.conf = conf
    }

    fun getMicRankList(): List<MakeFriendExt.MakeFriendChair> = micRankList

    fun getConfig(): MakeFriendExt.MakeFriendConf? = conf

    /** The round's config: its match type picks what the seats show. */
    fun matchConfig(): MakeFriendExt.MakeFriendConf? = conf

    /** The seat the matchmaker's box stands on (0 or less: none). */
    fun boxChairIndex(): Int = chairInfoList?.boxChair ?: -1

    /** The hand-in-hand values of the blue seats 1 to 3, by seat. */
    fun inHandInfos(): Map<Int, MakeFriendExt.MakeFriendChair> =
        chairInfoList?.chairs?.filter { it.chairId in 1..3 }?.associateBy { it.chairId } ?: emptyMap()

    fun isCpAnnounced(): Boolean = chairInfoList?.cpAnnounced ?: false

    /** The player paired with the given one on the seats (0: none). */
    fun getPairedPlayerId(playerId: Long): Long =
        chairInfoList?.chairs?.firstOrNull { it.playerId == playerId }?.pairPlayerId ?: 0

    fun canAssist(): Boolean = conf?.canAssist ?: false

    fun clear() {
        conf = null
        confExtra = null
        chairInfoList = null
        micRankList = emptyList()
    }
}
