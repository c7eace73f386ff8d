package com.talrelin.miya.lib.qigsaw.model

/** A split of the config: its name, version and APKs (one per ABI, and the "master" one). */
class SplitItem(private val name: String = "", private val version: String = "", private val apks: List<SplitApk>? = null) {
    fun name() = name

    fun version() = version

    fun apks() = apks
}
