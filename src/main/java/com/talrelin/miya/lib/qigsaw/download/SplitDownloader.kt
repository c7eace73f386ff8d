package com.talrelin.miya.lib.qigsaw.download

import java.net.URL

/** The downloader handed to qigsaw; also fetches the split config's text. */
class SplitDownloader {
    companion object {
        /** The text at url; blocks, and throws when it can't be had. */
        fun fetchConfig(url: String): String? = URL(url).readText()
    }
}
