/*
 * Contract for building a ShanYanUIConfig from a context, a typed listener, a type and an
 * `activity` value that defaults to 0.
 */
package com.talrelin.miya.lib_shanyan.config

import android.content.Context

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

interface OneClickUiConfig<T:OneClickUiListener> {
    fun getUiConfig(context: Context, listener: T?, type: Int, activity: Int = 0): ShanYanUIConfig
}
