/*
 * Loads emotion animation files for a list of emotions in the background and publishes lookup
 * tables for them. Each startDownload call takes a new generation number, then a coroutine builds
 * fresh id-to-emotion, id-to-path and loaded-emotion collections, downloading any zip-based entry
 * whose unpacked folder is missing. The shared fields are swapped only if no later call has
 * started, so a slower, older call cannot overwrite a newer one's results.
 */
package com.garradex.miya.service.room.basicmgr

import com.garradex.miya.service.gift.SuspendDownloader
import com.garradex.miya.service.room.util.FileManager
import com.vellara.app.download.Downloader
import com.dalvenix.core.log.Log2
import proto.nano.ChairMessages
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

object EmotionDataManager {
    private const val TAG = "EmotionDataManager"
    @Volatile
    var mEmotionArray: HashMap<Int, ChairMessages.Emotion> = HashMap()
    @Volatile
    var mPathArray: HashMap<Int, String> = HashMap()
    @Volatile
    var mEmotionList: ArrayList<ChairMessages.Emotion> = ArrayList()
    private val mGeneration = AtomicInteger()


    fun startDownload(list: List<ChairMessages.Emotion>?, subPath: String) {
        // Returning here leaves the generation unchanged, so an earlier call still in flight will
        // still publish its results.
        if (list.isNullOrEmpty())
            return
        val generation = mGeneration.incrementAndGet()
        GlobalScope.launch {
            // The maps are built inside the coroutine and published after startDownload has
            // returned; only the latest call publishes them.
            val mEmotionArray = HashMap<Int, ChairMessages.Emotion>()
            val mPathArray = HashMap<Int, String>()
            val mEmotionList = ArrayList<ChairMessages.Emotion>()
            list.forEach {
                // Every emotion is indexed by id, even one that is skipped or fails. Only the list
                // and the path map are limited to entries with a file on disk.
                mEmotionArray[it.id] = it
                if (it.name.isNotEmpty() && it.path.isNotEmpty()) {
                    val fileUrl = it.path
                    Log2.info(TAG, "loadLottieComposition(),fileUrl:$fileUrl")

                    if (fileUrl.endsWith(".zip") || fileUrl.contains(".zip")) {
                        val fileManager = FileManager.getInstance()
                        Log2.log("load from zip file!")
                        if (fileManager.errorList.contains(fileUrl)) {
                            fileManager.errorList.remove(fileUrl)
                        }
                        val zipFileName = fileManager.fileNameGenerator.generate(fileUrl)
                        val unZipDirFile = File(FileManager.getInstance().animationFilePath, "emoji/$zipFileName")
                        // The zip sits beside its unpacked folder under animationFilePath/emoji,
                        // and both share the generated name.
                        val zipFile = File(unZipDirFile.parent, zipFileName)
                        val zipFilePath = zipFile.absolutePath
                        if (!unZipDirFile.exists()) {
                            val filePath = SuspendDownloader.downloadFileIfNotExist(null, fileUrl, unZipDirFile.absolutePath, zipFileName, Downloader.Priority.NORMAL, false, true, zipFilePath)
                            // A null result leaves the emotion out of the list and path map. A
                            // later call tries the download again because the folder is still
                            // missing.
                            if (filePath != null) {
                                mEmotionList.add(it)
                                mPathArray[it.id] = filePath
                            }
                        } else {
                            // file exists
                            mEmotionList.add(it)
                            val filePath = unZipDirFile.absolutePath
                            mPathArray[it.id] = filePath
                        }
                    }
                }
            }
            synchronized(this@EmotionDataManager) {
                // For example, call A takes generation 1 and call B then takes 2. If A's coroutine
                // finishes last, it reads 2 here and drops its maps.
                if (generation == mGeneration.get()) {
                    this@EmotionDataManager.mEmotionArray = mEmotionArray
                    this@EmotionDataManager.mPathArray = mPathArray
                    this@EmotionDataManager.mEmotionList = mEmotionList
                }
            }
        }

    }
}
