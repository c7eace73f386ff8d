package com.talrelin.miya.lib.qigsaw.download

import com.dalvenix.core.log.Log2
import java.io.File
import java.net.URL

/** Fetches a split's APK into a folder; blocks. */
object ApkDownloader {
    /** The file's path, or null when it could not be fetched. */
    fun download(url: String?, dir: String, fileName: String): String? {
        return try {
            val file = File(dir, fileName)
            file.parentFile?.mkdirs()
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            Log2.warn("ApkDownloader", "download $url: $e")
            null
        }
    }
}
