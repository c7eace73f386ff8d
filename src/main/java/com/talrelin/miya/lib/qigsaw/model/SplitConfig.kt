package com.talrelin.miya.lib.qigsaw.model

/**
 * The server's split config (read from JSON): its id, the qigsaw build it is for, whether it is
 * still to be used, a test config, the splits to update and every split with its APKs.
 */
class SplitConfig(
        private val id: String? = null,
        private val qigsawId: String? = null,
        private val available: Boolean = false,
        val isTest: Boolean? = null,
        private val updateSplits: List<String>? = null,
        private val splits: List<SplitItem>? = null
) {
    fun id() = id

    fun qigsawId() = qigsawId

    fun isAvailable() = available

    fun updateSplitNames() = updateSplits

    fun splitItems() = splits
}
