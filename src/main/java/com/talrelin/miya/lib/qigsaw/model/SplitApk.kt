package com.talrelin.miya.lib.qigsaw.model

/** One APK of a split: where to fetch it, its ABI ("master" for the ABI-free one) and its MD5. */
class SplitApk(private val url: String? = null, private val abi: String = "", private val md5: String = "") {
    fun url() = url

    fun abi() = abi

    fun md5() = md5
}
