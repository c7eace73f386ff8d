package com.vellara.api.halflove.service

import proto.api.halflove.GetFuncStatusRsp
import proto.model.HalfLoveProto

/** The player's half-love status (free change time, call price) and config, as the server gave them. */
class HalfLoveSession {
    private var funcStatus: GetFuncStatusRsp? = null
    private var config: HalfLoveProto.HalfLoveConfig? = null

    fun getStatus(): GetFuncStatusRsp? = funcStatus

    fun setStatus(status: GetFuncStatusRsp?) {
        funcStatus = status
    }

    fun getHalfLoveConfig(): HalfLoveProto.HalfLoveConfig? = config

    fun setHalfLoveConfig(halfLoveConfig: HalfLoveProto.HalfLoveConfig?) {
        config = halfLoveConfig
    }
}
