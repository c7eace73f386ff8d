package com.talrelin.miya.module.bounty.service

import proto.nano.GangUpProto.GameAccountInfo

/** The player's bounty state: the game accounts the server last gave (null: none given). */
class BountySession {
    @Volatile
    var accounts: List<GameAccountInfo>? = null
        private set

    fun updateAccounts(list: List<GameAccountInfo>?) {
        accounts = list
    }
}
