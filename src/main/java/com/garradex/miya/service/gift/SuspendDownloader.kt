/*
 * Wraps the callback-based Downloader in a suspending call and records which URLs are in flight.
 * downloadFileIfNotExist first checks the target on disk. If it must fetch, it starts a download
 * and suspends until the listener reports completion or an error.
 */
package com.garradex.miya.service.gift

import com.vellara.app.download.DownloadListener
import com.vellara.app.download.Downloader
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Downloads as a suspending call: the path of the file (or of its unpacked folder), or null when
 * the download fails. A file already there is not fetched again unless overwrite is asked.
 */
object SuspendDownloader {
    private val downloading = ConcurrentHashMap.newKeySet<String>()

    fun isDownloading(url: String?): Boolean = downloading.contains(url)

    /** Stops the download of url; its caller gets null. */
    fun deleteTask(url: String?) = Downloader.getInstance().deleteTask(url)

    suspend fun downloadFileIfNotExist(
        tag: Any?,
        url: String,
        dir: String,
        fileName: String,
        priority: Downloader.Priority,
        overwrite: Boolean = false,
        needUnzip: Boolean = false,
        unzipPath: String? = null
    ): String? {
        // With needUnzip and an unzipPath, the result is that folder. Otherwise it is
        // dir/fileName, including when needUnzip is set but no path is given.
        val result = if (needUnzip && unzipPath != null) unzipPath else File(dir, fileName).absolutePath
        // An existing target is returned at once, and the URL is never marked as downloading.
        if (!overwrite && File(result).exists()) return result
        downloading.add(url)
        try {
            return suspendCancellableCoroutine { cont ->
                Downloader.Builder(url, dir, fileName)
                    .setZip(needUnzip)
                    .setUnzip(needUnzip)
                    .setUnzipPath(unzipPath)
                    .setOverwrite(overwrite)
                    .setPriority(priority)
                    .setListener(object : DownloadListener {
                        override fun onStart(downloader: Downloader) {}

                        override fun onProgressChange(downloader: Downloader, totalSize: Long, curSize: Long) {}

                        override fun onComplete(downloader: Downloader) {
                            // The isActive check stops the continuation from being resumed a
                            // second time, or resumed after it was cancelled.
                            if (cont.isActive) cont.resume(result)
                        }

                        override fun onError(downloader: Downloader, errorType: Int, info: String?) {
                            if (cont.isActive) cont.resume(null)
                        }
                    })
                    .build()
                    .start()
            }
        } finally {
            // The URL is unmarked whether the call completes, fails or is cancelled.
            downloading.remove(url)
        }
    }
}
