/*
 * Loads Lottie animations either from a downloaded zip or from the app's assets, and returns a
 * LottieDataInfo that bundles the composition, an image delegate and optional name and detail
 * colors. A URL containing ".zip" is downloaded and unzipped once if it is missing. It then goes
 * through lottieFileFound, which may verify the files, retry, read ecolor.json and parse data.json
 * through a callback bridged into a coroutine. Retries share retryLoadResourceTimesMap, which
 * counts re-entries per URL across recursive calls. MyImageAssetDelegate later serves bitmaps from
 * the unzipped folder or the asset path, and can remap column images for the emotion type.
 */
package com.lansabex.utils.lottie

import android.graphics.Bitmap
import android.net.ParseException
import android.net.Uri
import android.text.TextUtils
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.OnCompositionLoadedListener
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garradex.miya.service.gift.SuspendDownloader
import com.garradex.miya.service.room.util.FileManager
import com.vellara.app.download.Downloader
import com.vellara.app.utils.BitmapUtils
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.crash.CrashProxy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LottieManager {

    /**
     * Result holder. nameColor and detailColor stay "" unless ecolor.json is parsed successfully.
     */
    class LottieDataInfo {
        var composition : LottieComposition? = null
        var imageAssetDelegate : ImageAssetDelegate? = null
        var nameColor : String? = ""
        var detailColor : String? = ""
    }

    companion object{

        /**
         * Each URL is re-entered while its counter is 0 to 4, so there are at most 5 recursive
         * retries before null is returned.
         */
        private const val maxRetryTimes = 5

        /**
         * Keyed by file URL and shared across all loads. An entry is removed only after
         * verification succeeds or once the cap is reached.
         */
        private val retryLoadResourceTimesMap = HashMap<String, Int>()

        var TAG = "LottieManager"

        /**
         * the type of delegate
         */
        const val DELEGATE_TYPE_COMMON = "DELEGATE_TYPE_COMMON"
        /**
         * With the emotion type, getFileFromDelegateType swaps img_res_colN.png assets for result
         * images chosen by emotionResult.
         */
        const val DELEGATE_TYPE_EMOTION = "DELEGATE_TYPE_EMOTION"

        /**
         * load lottie composition resource
         */
        suspend fun loadLottieComposition(fileUrl: String?, needVerify : Boolean = false) : LottieDataInfo? {
            Log2.info(TAG, "loadLottieComposition(),fileUrl:$fileUrl")
            // fileUrl must be non-null because the !! throws otherwise. Any URL with ".zip"
            // anywhere in it takes the download path, and every other URL is treated as an asset
            // file name.
            if(fileUrl!!.contains(".zip")){
                val fileManager = FileManager.getInstance()
                Log2.debug("load from zip file!")
                if(fileManager.errorList.contains(fileUrl)){
                    fileManager.errorList.remove(fileUrl)
                }
                // The generated name names the downloaded file under emoji/. Because unZipFile is
                // built from that file's parent plus the same name, the unzip target resolves to
                // the same path as tempStorageFile.
                val fileName = fileManager.fileNameGenerator.generate(fileUrl)
                // download lottie resource file
                var tempStorageFile = File(FileManager.getInstance().animationFilePath, "emoji/$fileName")
                // unzip lottie resource file
                var unZipFile = File(tempStorageFile.parent, fileName)
                var unZipPath = unZipFile.absolutePath
                // 检查本地文件是否存在
                if(!tempStorageFile.exists()){
                    Log2.info(TAG, "try to download, url:$fileUrl")
                    // The download also unzips into unZipPath. A null result from the downloader
                    // makes the whole load return null through the elvis return.
                    SuspendDownloader.downloadFileIfNotExist(
                            null,
                            fileUrl,
                            tempStorageFile.absolutePath,
                            fileName,
                            Downloader.Priority.NORMAL,
                            needUnzip = true,
                            unzipPath = unZipPath
                    ) ?: return null
                    // The unzip target must exist after the download, otherwise nothing can be
                    // parsed.
                    val file = File(unZipFile.absolutePath)
                    if(!file.exists()){
                        Log2.debug("lottie File not Found!")
                        return null
                    }else{
                        return lottieFileFound(fileManager, file, needVerify, fileUrl, tempStorageFile)
                    }
                }else{
                    // file already exists, means already downloaded
                    val file = File(unZipPath)
                    // The path already exists, so it is parsed with the caller's needVerify, which
                    // is false unless the caller passes true.
                    if(!file.exists()){
                        Log2.debug("lottie File not Found!")
                        return null
                    }
                    return lottieFileFound(fileManager, file, needVerify, fileUrl, tempStorageFile)
                }
            }else{
                Log2.debug("load from assets file!")
                // Any exception here, including the substring failure for a URL without "/",
                // becomes a null result.
                return try {
                    var composition = loadLottieCompositionFromAssetFile(fileUrl)
                    // The asset image folder is the prefix before the first "/". For example,
                    // "gift/data.json" gives "gift", so images load from gift/images/.
                    getLottieData(composition, null, replaceLottieAnimationUrl(fileUrl, "/")!!)
                }catch (exception: Exception){
                    null
                }
            }
        }

        /**
         * load lottie composition resources from asset file
         */
        suspend fun loadLottieCompositionFromAssetFile(fileUrl: String?): LottieComposition? =
            suspendCoroutine {cont ->
                LottieComposition.Factory.fromAssetFileName(BaseApp.getApplication(), fileUrl, object: OnCompositionLoadedListener{
                    // Bridges the callback into the coroutine. If the listener fires again, the
                    // second resume throws IllegalStateException, which is reported rather than
                    // propagated.
                    override fun onCompositionLoaded(composition: LottieComposition?) {
                        try {
                            cont.resume(composition)
                        }catch (e: Exception){
                            CrashProxy.postCatchedException(e)
                        }
                    }
                })
            }

        /**
         * when file found, parse composition resource
         */
        suspend fun lottieFileFound(fileManager: FileManager, file: File, needVerify : Boolean, fileUrl: String?, tempStorageFile: File): LottieDataInfo?{
            // Remains "" when there is no readable ecolor.json, and getLottieData then skips color
            // parsing.
            var colorJsonStr = ""
            Log2.debug("lottieFileFound()")
            // resource file found
            val jsonFile = fileManager.getFileBySubfix(file, "data.json")
            val nameColorFile = fileManager.getFileBySubfix(file, "ecolor.json")
            val imageFile = fileManager.getImageFile(file)
            var jsonFileStream: FileInputStream? = null
            try {
                // A missing data.json is treated as an incomplete unzip. The code waits 1s if a
                // download is still running, then re-enters loadLottieComposition with
                // verification on. Trace: an absent counter reads 0, is stored as 1, and the load
                // re-enters. After five re-entries the counter reads 5, the entry is removed and
                // null is returned.
                if(jsonFile == null){
                    // data json do not exists.
                    Log2.debug("jsonFile == null")
                    if (SuspendDownloader.isDownloading(fileUrl)) {
                        // 当前正在下载，延时1s
                        delay(1000L)
                    }
                    val retryTime = retryLoadResourceTimesMap[fileUrl] ?: 0
                    Log2.info(TAG, "retry load resource, retryTime:$retryTime")
                    return if(retryTime < maxRetryTimes){
                        retryLoadResourceTimesMap[fileUrl!!] = retryTime + 1
                        loadLottieComposition(fileUrl, true)
                    }else{
                        retryLoadResourceTimesMap.remove(fileUrl)
                        null
                    }
                }
                // This stream stays open for loadLottieCompositionFromStream below. It is closed
                // here only on the failed-verification path.
                jsonFileStream = FileInputStream(jsonFile)
                Log2.info(TAG, "needVerify:${needVerify}")
                if (needVerify) {
                    // On failure while no download is running, the downloaded path is deleted so
                    // the next call's existence check triggers a fresh download. While a download
                    // is running, the code only waits 1s. Both cases share the retry cap.
                    if (!toVerify(file, fileUrl)) {
                        Log2.error(TAG, "resource file integrity check failed! fileUrl:$fileUrl")
                        jsonFileStream?.close()
                        if (!SuspendDownloader.isDownloading(fileUrl)) {
                            // 删除临时文件，等待下一次重新下载
                            FileUtil.deleteFile(tempStorageFile)
                        } else {
                            delay(1000L)
                        }
                        val retryTime = retryLoadResourceTimesMap[fileUrl] ?: 0
                        Log2.info(TAG, "retry load resource, retryTime:$retryTime")
                        return if (retryTime < maxRetryTimes) {
                            retryLoadResourceTimesMap[fileUrl!!] = retryTime + 1
                            loadLottieComposition(fileUrl, true)
                        } else {
                            retryLoadResourceTimesMap.remove(fileUrl)
                            null
                        }
                    } else {
                        Log2.info(TAG, "resource file integrity check success! retryTime:${retryLoadResourceTimesMap[fileUrl]}")
                        // Successful verification resets the URL's retry count.
                        retryLoadResourceTimesMap.remove(fileUrl)
                    }
                }
            } catch (e1: Exception) {
                Log2.debug("exception occur e1:${e1.message}")
                return null
            }
            try {
                // The color file is optional. getJson handles its own IOException, and `use`
                // closes the stream.
                if (nameColorFile != null && nameColorFile.exists()) {
                    val jsonStream = FileInputStream(nameColorFile)
                    colorJsonStr = jsonStream.use { getJson(it) }
                }
            } catch (e2: Exception) {
                Log2.debug("exception occur e2:${e2.message}")
            }
            // jsonFile is non-null here because the null case returned earlier.
            Log2.debug("LottieComposition.Factory.fromInputStream(),jsonFilePath:${jsonFile.absolutePath}")
            val composition = loadLottieCompositionFromStream(jsonFileStream)
            return getLottieData(composition, imageFile, "", colorJsonStr)
        }

        /**
         * Returns false only when an asset listed in data.json is missing on disk. A parse or read
         * exception is logged, and the method still returns true.
         */
        private suspend fun toVerify(lottieFile: File, fileUrl: String?) =
            withContext(Dispatchers.IO) {
                var reader: BufferedReader? = null
                try {
                    val filename = FileManager.getInstance().getFileBySubfix(lottieFile, "data.json")
                    val jsonFileStream = FileInputStream(filename)
                    val fileReader = InputStreamReader(jsonFileStream)
                    reader = fileReader.buffered()
                    // Only the first line is read, so a complete parse relies on data.json being a
                    // single line. Otherwise Gson fails and the check passes through the catch.
                    val json = reader.readLine()
                    val jsonBean =  Gson().fromJson(json, LottieAssetsBean::class.java)
                    if(jsonBean.assets.isNotEmpty()){
                        for (bean in jsonBean.assets){
                            val filename = bean?.u
                            val dev = bean?.p
                            if(filename != null && dev != null){
                                // Each asset's u and p are joined under the folder. For example, u
                                // "images/" and p "img_0.png" require images/img_0.png to exist.
                                val file1 = File(lottieFile, filename + dev)
                                if(!file1.exists()){
                                    Log2.error(TAG, "$filename$dev" + " not exists! fileUrl:$fileUrl")
                                    // Leaving early still runs the finally block, and closing the
                                    // BufferedReader also closes the wrapped file stream.
                                    return@withContext false
                                }
                            }
                        }
                    }
                    jsonFileStream.close()
                    reader.close()
                } catch (e1: java.lang.Exception) {
                    Log2.error(TAG, "Exception happened while verify lottie resource!")
                } finally {
                    reader?.close()
                }
                return@withContext true
            }

        /**
         * load composition resource from input stream
         */
        suspend fun loadLottieCompositionFromStream(stream : InputStream?) : LottieComposition?
                = suspendCoroutine {cont ->
            LottieComposition.Factory.fromInputStream(stream, object: OnCompositionLoadedListener{
                // Same bridge as the asset loader, but a resume failure is swallowed without
                // reporting.
                override fun onCompositionLoaded(composition: LottieComposition?) {
                    try {
                        cont.resume(composition)
                    }catch (e: Exception){
                    }
                }
            })
        }

        /**
         * get lottie composition resource from unzipped files, return LottieDataInfo with the composition and a MyImageAssetDelegate.
         */
        suspend fun loadLottieCompositionFromUnZipJson(basePath: String) : LottieDataInfo? {
            // basePath is concatenated directly, so it needs a trailing separator. "/x/anim/"
            // gives "/x/anim/data.json", while "/x/anim" would give "/x/animdata.json".
            val jsonFile = File(basePath+"data.json")
            val imageFile = File(basePath+"images")
            val inputStream : InputStream?
            try {
                // Failing to open data.json returns null. On success the stream is handed to the
                // loader and is not closed in this method.
                inputStream = FileInputStream(jsonFile)
            }catch (e: Exception){
                return null
            }
            var composition = loadLottieCompositionFromStream(inputStream)
            // Images resolve under basePath/images through the delegate's file branch.
            return getLottieData(composition, imageFile, "")
        }

        /**
         * get assets file path
         */
        private fun replaceLottieAnimationUrl(resourceUrl: String?, oldValue: String?): String {
            // Both arguments must be non-null. If oldValue is absent, indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            return resourceUrl!!.substring(0, resourceUrl.indexOf(oldValue!!))
        }

        /**
         * create custom ImageAssetDelegate to set lottie composition resource
         */
        private fun getLottieData(composition : LottieComposition?, imageFile : File?, assetsImagePath : String) : LottieDataInfo {
            // This overload sets no colors, so both color fields keep their "" defaults.
            var lottieDataInfo = LottieDataInfo()
            lottieDataInfo.composition = composition
            lottieDataInfo.imageAssetDelegate = MyImageAssetDelegate(imageFile, assetsImagePath)
            return lottieDataInfo
        }

        private fun getLottieData(composition : LottieComposition?, imageFile : File?, assetsImagePath : String, colorJsonStr : String) : LottieDataInfo {
            val lottieDataInfo = LottieDataInfo()
            lottieDataInfo.composition = composition
            lottieDataInfo.imageAssetDelegate = MyImageAssetDelegate(imageFile, assetsImagePath)
            // Requires a JSON object. A missing key makes get return null, and .asString then
            // throws, which is caught. For example, with only nameColor present, nameColor is set
            // and detailColor stays "".
            if (colorJsonStr.isNotEmpty()) {
                try {
                    val parser = JsonParser()
                    val elem: JsonElement = parser.parse(colorJsonStr)
                    val jobject: JsonObject = elem as JsonObject
                    lottieDataInfo.nameColor = jobject.get("nameColor").asString
                    lottieDataInfo.detailColor = jobject.get("detailColor").asString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return lottieDataInfo
        }

        /**
         * Lines are appended without separators. On IOException the text read so far is returned.
         * The caller is responsible for closing the stream.
         */
        fun getJson(file: FileInputStream?): String{
            val stringBuilder = StringBuilder()
            try {
                val r = BufferedReader(InputStreamReader(file))
                var line = r.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = r.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return stringBuilder.toString()
        }

    }

    /**
     * BaseImageAssetDelegate is an abstract class ,which implement [ImageAssetDelegate]
     */
    abstract class BaseImageAssetDelegate : ImageAssetDelegate{

        protected var fileName : String? = null

        /**
         * Positions 0 to 5 pick the result image for columns col0 to col5. The array needs an
         * entry at every index that is requested. For example, [3, 1] and asset img_res_col1.png
         * give result_image_col1_1.png.
         */
        var emotionResult: IntArray? = null

        /**
         * Overwritten on each getBitmap call, so it holds only the most recent bitmap.
         */
        private var bmp: Bitmap? = null

        protected abstract val lottieFile: File?
        protected abstract val assetFilePath : String?

        var delegateType: String = DELEGATE_TYPE_COMMON

        fun getBitmap(imageName: String?): Bitmap?{
            // The asset branch is used only when there is no folder and a non-empty asset path.
            // For example, "gift" plus "img_0.png" reads gift/images/img_0.png from assets.
            if(lottieFile == null && !TextUtils.isEmpty(assetFilePath)){
                bmp = BitmapUtils.getBitmapFromAssets(BaseApp.getApplication(), assetFilePath + File.separator + "images" + File.separator + imageName)
            }else{
                // Otherwise imageName is resolved inside the folder passed to the delegate, such
                // as the images folder found in the unzipped resource. A decode that yields null
                // is only logged.
                val filePath = lottieFile?.absolutePath?:""
                val file = File(filePath, imageName)
                bmp = BitmapUtils.getBitmapFromFile(Uri.fromFile(file).path)
                if(bmp == null){
                    Log2.debug(TAG, "getBitmap(),return null! file path:${file.absolutePath}")
                }
            }
            return bmp
        }

        /**
         * The emotion type remaps only the six column names, and only when emotionResult is
         * non-empty. All other names, and all other delegate types, return the asset's own file
         * name.
         */
        protected fun getFileFromDelegateType(delegateType: String, asset: LottieImageAsset) : String?{
            when(delegateType){
                DELEGATE_TYPE_EMOTION -> {
                    if(emotionResult == null || emotionResult!!.isEmpty()){
                        return asset.fileName
                    }else {
                        when (asset.fileName) {
                            "img_res_col0.png" -> {
                                return "result_image_col0_${emotionResult!![0]}.png"
                            }
                            "img_res_col1.png" -> {
                                return "result_image_col1_${emotionResult!![1]}.png"
                            }
                            "img_res_col2.png" -> {
                                return "result_image_col2_${emotionResult!![2]}.png"
                            }
                            "img_res_col3.png" -> {
                                return "result_image_col3_${emotionResult!![3]}.png"
                            }
                            "img_res_col4.png" -> {
                                return "result_image_col4_${emotionResult!![4]}.png"
                            }
                            "img_res_col5.png" -> {
                                return "result_image_col5_${emotionResult!![5]}.png"
                            }
                        }
                        return asset.fileName
                    }
                }
                DELEGATE_TYPE_COMMON -> {
                    return asset.fileName
                }
            }
            // Reached for any delegateType other than the two constants, leaving the name
            // unchanged.
            return asset.fileName
        }
    }

    /**
     * nested class MyImageAssetDelegate to impl set lottie composition resource
     */
    class MyImageAssetDelegate(lottieFile2 : File?, assetFilePath2 : String) : BaseImageAssetDelegate(){

        /**
         * Either this folder or assetFilePath selects the bitmap source in getBitmap.
         */
        override val lottieFile: File? = lottieFile2

        override val assetFilePath: String? = assetFilePath2

        /**
         * Called by Lottie for each image asset. The name is remapped by delegateType, which
         * defaults to common and must be changed before playback to take effect, and the bitmap is
         * then loaded.
         */
        override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
            return getBitmap(getFileFromDelegateType(delegateType, asset))
        }
    }
}
