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

    fun clear() {
        conf = null
        confExtra = null
        chairInfoList = null
        micRankList = emptyList()
    }
}
