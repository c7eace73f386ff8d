/*
 * Manages Qigsaw split updates. init and install wire the Qigsaw runtime with this object's
 * configuration and listeners. checkToUpdateSplit2 fetches a JSON config, needsUpdate compares it
 * with the stored config, and toUpdateSplit caches the config, downloads and verifies matching
 * APKs, then passes the cached config path to Qigsaw.updateSplits. The shared `checking` flag
 * turns away overlapping update runs, and toUpdateSplit's finally block clears it. The object also
 * forwards its three overridden j callbacks to listeners registered through addReportListener.
 */
package com.talrelin.miya.lib.qigsaw

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Process
import com.google.gson.Gson
import com.iqiyi.android.qigsaw.core.Qigsaw
import com.iqiyi.android.qigsaw.core.a_2
import com.iqiyi.android.qigsaw.core.b_2
import com.iqiyi.android.qigsaw.core.splitreport.SplitBriefInfo
import com.iqiyi.android.qigsaw.core.splitreport.j
import com.dalvenix.core.AppContext
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.util.FileUtil
import com.vellara.app.download.util.Md5Helper
import com.talrelin.miya.lib.qigsaw.model.SplitApk
import com.talrelin.miya.lib.qigsaw.model.SplitConfig
import com.talrelin.miya.lib.qigsaw.model.SplitItem
import com.talrelin.miya.lib.qigsaw.download.ApkDownloader
import com.talrelin.miya.lib.qigsaw.download.SplitDownloader
import com.talrelin.miya.lib.qigsaw.dialog.SampleObtainUserConfirmationDialog
import com.talrelin.miya.lib.qigsaw.util.NativeLibUtil
import com.talrelin.miya.lib.qigsaw.util.SplitConfigStorage
import com.talrelin.miya.lib.qigsaw.util.SplitEventListener
import com.talrelin.miya.lib.qigsaw.util.SplitInstallListener
import com.talrelin.miya.lib.qigsaw.util.SplitStrategy
import com.talrelin.miya.lib.qigsaw.util.SplitUpdateListener
import java.io.File
import java.io.FileWriter
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MyQigSaw: j{
    /**
     * Set by init; if init was not called, getApplication2 fills it lazily from
     * BaseApp.getApplication().
     */
    private var application : Application? = null
    /**
     * Passed to the configuration builder in install.
     */
    private val SPLIT_NAMES = arrayOf(":split")
    private var reportListeners = arrayListOf<j>()
    fun init(
        application: Application,
        preloadInstalledSplits: List<String>
    ) {
        // Stored before the Qigsaw calls, so getApplication2 returns this instance and does not
        // fall back to BaseApp.
        this.application = application
        Qigsaw.onApplicationCreated()
        Qigsaw.preloadInstalledSplits(preloadInstalledSplits)
        // Every override below is empty, so this registration takes no action on split activity
        // events.
        Qigsaw.registerSplitActivityLifecycleCallbacks(object : a_2() {
            override fun b(briefInfo: SplitBriefInfo, activity: Activity) {
            }

            override fun a(briefInfo: SplitBriefInfo, activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun c(briefInfo: SplitBriefInfo, activity: Activity) {
            }

            override fun d(briefInfo: SplitBriefInfo, activity: Activity) {
            }

            override fun e(briefInfo: SplitBriefInfo, activity: Activity) {
            }

            override fun b(
                briefInfo: SplitBriefInfo,
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun a(briefInfo: SplitBriefInfo, activity: Activity) {
            }

        })
    }

    fun install(application: Application) {
        // The chained builder registers this object as a j and adds the event, install and update
        // listeners and the confirmation dialog class. The finished configuration is then handed
        // to Qigsaw.install together with a SplitDownloader.
        val configuration = b_2.a()
            .a(1)
            .a(SPLIT_NAMES)
            .a(SplitStrategy())
            .a(true)
            //设置 SplitEventListener 事件回调监听者。
            .a(SplitEventListener(application))
            //设置 SplitInstallListener  Split 安装事件回调监听者
            .a(SplitInstallListener(application))
            //设置 SplitUpdateListener  Split 检测更新事件回调监听者
            .a(SplitUpdateListener(application))
            .a(this)
            //设置当前自定义的用于获取用户确认更新结果的弹窗
            .a(SampleObtainUserConfirmationDialog::class.java)
            .a()

        //将配置文件对象传递进去。
        Qigsaw.install(application, SplitDownloader(), configuration)
    }

    fun attachResources(resources: Resources?) {
        Qigsaw.onApplicationGetResources(resources)
    }

    /**
     * Set to true only in toUpdateSplit and reset by its finally block on every exit;
     * checkToUpdateSplit2 reads it to skip a new run while one is active.
     */
    private var checking = false

    /**
     * Returns null in four cases: the fetch throws, the body is null or empty, the body does not
     * begin with "{", or Gson parsing throws. For example, a body " {..." with a leading space
     * returns null because only the first character is tested.
     */
    suspend fun fetchSplitConfig(splitConfigUrl: String): SplitConfig? {
        val configData : String?
        try {
            Log2.info("MyQigSaw", "splitConfigUrl:" + splitConfigUrl)
            configData =
                SplitDownloader.fetchConfig(splitConfigUrl)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        try {
            if (configData != null) {
                if (configData.isEmpty()) {
                    Log2.info("MyQigSaw", "config data not get ！")
                    checking = false
                    return null
                }
            } else {
                Log2.info("MyQigSaw", "config data not get ！")
                checking = false
                return null
            }
            // This cheap check rejects non-JSON responses, such as an HTML error page, before Gson
            // is invoked.
            if (!configData.startsWith("{")) {
                Log2.info("MyQigSaw", "configData not a json string!")
                return null
            }
            Log2.info("MyQigSaw", "configData:" + configData)
            return Gson().fromJson(configData, SplitConfig::class.java)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
        return null
    }

    fun checkToUpdateSplitSilently(context: Context, splitConfigUrl: String) {
        // Runs the update as fire-and-forget on GlobalScope. The returned SplitConfig is
        // discarded, so callers learn of success only through the SplitUpdatedEvent posted by
        // toUpdateSplit.
        GlobalScope.launch {
            checkToUpdateSplit2(context, splitConfigUrl)
        }
    }

    suspend fun checkToUpdateSplit2(context: Context, splitConfigUrl: String): SplitConfig? {
        Log2.info("MyQigSaw", "checkToUpdateSplit()")
        // Returns early when an update is active. A failed fetch yields null, and needsUpdate
        // returns false for null, so the run also ends at the next check.
        if (checking) {
            Log2.info("MyQigSaw", "checkToUpdateSplit() is still checking! returning.")
            return null
        }
        val splitConfig = fetchSplitConfig(splitConfigUrl)
        if (!needsUpdate(context, splitConfig)) {
            Log2.info("MyQigSaw", "already up to date !")
            return null
        }
        return toUpdateSplit(context, splitConfig)
    }

    suspend fun toUpdateSplit(context: Context, splitConfig: SplitConfig?): SplitConfig? {
        if (splitConfig == null) {
            return null
        }
        if (checking) {
            return null
        }
        // Set before any file or network work, so a concurrent caller reaching the check above
        // returns null.
        checking = true
        try {
            Log2.info("MyQigSaw", "cacheDir exists !")
            val rootDir = getSplitRootDir()
            val dirFile = File(rootDir)
            if (!dirFile.exists()) {
                Log2.info("MyQigSaw", "mkdirs() $rootDir")
                dirFile.mkdirs()
            }
            // The file name is the MD5 of the re-serialised config, so identical configs map to
            // the same file; an existing copy is deleted and rewritten.
            val jsonString = Gson().toJson(splitConfig)
            val fileName = Md5Helper.md5(jsonString)
            val configFile = File(rootDir ,fileName)
            if (configFile.exists()) {
                Log2.info("MyQigSaw", "remove old cache files!")
                configFile.delete()
            }
            // saveTextToFile2 swallows write errors, so the exists() check that follows is the
            // only failure signal.
            saveTextToFile2(configFile, jsonString!!)
            if (!configFile.exists()) {
                Log2.info("MyQigSaw", "config file not Found!")
                checking = false
                return null
            }
            Log2.info("MyQigSaw", "config file load complete,path:" + configFile.absolutePath)
            // The config id must equal the split id held by SplitConfigStorage. Otherwise the run
            // stops before any download, although the config file has already been written.
            if (!(splitConfig.id() == SplitConfigStorage.getSplitId(context))) {
                checking = false
                return null
            }
            val updateItems = splitConfig.splitItems()
            if (updateItems.isNullOrEmpty()) {
                checking = false
                return null
            }
            // Downloads run on the IO dispatcher. result turns false at the first rejected
            // directory or failed download, which breaks both loops. Items with no APKs, APKs for
            // another ABI, and URLs that do not start with "http" are skipped and still count as
            // success.
            val flag = withContext(Dispatchers.IO) {
                var result = true
                for (updateItem in updateItems) {
                    val updateApks = updateItem.apks()
                    if(updateApks.isNullOrEmpty()){
                        continue
                    }
                    val dir = buildSplitDirPath(updateItem.name())
                    // Rejects split names that resolve outside the split root. For example, with
                    // root /c/split, the name "../x" gives the canonical path /c/x. The name ""
                    // gives /c/split, and that path lacks the trailing separator that isInsideDir
                    // requires, so it is rejected too.
                    if (!isInsideDir(File(getSplitRootDir()), File(dir))) {
                        Log2.error("MyQigSaw", "invalid split name:" + updateItem.name())
                        result = false
                        break
                    }
                    for (updateApk in updateApks){
                        val arch = NativeLibUtil.getArch(context.applicationInfo.nativeLibraryDir)
                        Log2.info("MyQigSaw", "arc:$arch")
                        val url = updateApk.url()
                        // "master" APKs are taken for every device. Other APKs are taken only when
                        // their abi equals the architecture read from nativeLibraryDir.
                        if (updateApk.abi() == arch || updateApk.abi() == "master") {
                            if (url != null && url.startsWith("http")) {
                                // fi and getSplitFile both hash the URL, so apkFile is the same
                                // path downloadUpdate2 writes to, dir/fi. A file already present
                                // with a matching MD5 is left alone, and no download happens.
                                val fi = hashToFileName(url)
                                val apkFile = MyQigSaw.getSplitFile(updateItem.name(), url)
                                if (apkFile.exists()) {
                                    val originMD5 = Md5Helper.md5(apkFile)
                                    if (originMD5.equals(updateApk.md5(), ignoreCase = true)) {
                                        continue
                                    }
                                }
                                val downloadUpdate =
                                    downloadUpdate2(
                                        splitConfig,
                                        updateItem,
                                        dir,
                                        fi,
                                        updateApk
                                    )
                                if (!downloadUpdate) {
                                    result = false
                                    break
                                }
                            }
                        }
                    }
                    if (!result) {
                        break
                    }
                }
                result
            }
            // The config and its file name are persisted before Qigsaw.updateSplits is called. The
            // update receives the current time in milliseconds as a string and the cached config
            // path. The event is posted only after updateSplits returns.
            if (flag) {
                Log2.info("MyQigSaw", "split update download success ! try to update ")
                SplitConfigStorage.save(context, splitConfig)
                SplitConfigStorage.saveName(context, configFile.name)
                Qigsaw.updateSplits(
                    getApplication2()!!,
                    System.currentTimeMillis().toString(),
                    configFile.absolutePath
                )
                checking = false
                EventBus.post(SplitEvents.SplitUpdatedEvent(splitConfig))
                return splitConfig
            } else {
                Log2.info("MyQigSaw", "split update download fail ! ")
            }
            checking = false
            return null
        } finally {
            checking = false
        }
    }

    /**
     * 判断分包是否需要更新
     */
    fun needsUpdate(context: Context, config: SplitConfig?): Boolean {
        // Returns false when the config is null, unavailable, or lists no update names. It also
        // returns false for a test config outside debug and test environments, and when its
        // qigsawId is empty or differs from the stored one. Otherwise it returns true if any
        // listed split has a non-empty stored version and a non-empty new version that differ.
        var updateItem: SplitItem?
        var preVersion: String
        var preUpdateItem: SplitItem?
        if (config == null) {
            Log2.info("MyQigSaw", "new Split not found!")
            return false
        }
        if (!config.isAvailable()) {
            Log2.info("MyQigSaw", "Split is out of date !")
            return false
        }
        val updateSplitNames = config.updateSplitNames()
        if (updateSplitNames.isNullOrEmpty()) {
            Log2.info("MyQigSaw", "updateSplits is empty just return!")
            return false
        }
        // Comparing with == true treats a null isTest as false.
        if ((config.isTest == true) && !AppContext.isDebug() && !AppContext.isTestEnv()) {
            Log2.info("MyQigSaw", "test config receive but not test environment, just return !")
            return false
        }
        val preConfig = SplitConfigStorage.load(context)
        if (!config.qigsawId().isNullOrEmpty() && config.qigsawId() == preConfig.qigsawId()) {
            var result = false
            for (updateSplitName in updateSplitNames) {
                preUpdateItem = null
                val preSplitItems = preConfig.splitItems()
                if (preSplitItems != null) {
                    // If several stored items share the same name, the last one found wins; the
                    // same holds for the new items below.
                    for (preItem in preSplitItems) {
                        if (updateSplitName == preItem.name()) {
                            preUpdateItem = preItem
                        }
                    }
                }
                preVersion = ""
                if (preUpdateItem != null) {
                    preVersion = preUpdateItem.version()
                }
                updateItem = null
                val splitItems = config.splitItems()
                if (splitItems != null) {
                    for (item in splitItems) {
                        if (updateSplitName == item.name()) {
                            updateItem = item
                        }
                    }
                }
                var splitVersion = ""
                if (updateItem != null) {
                    splitVersion = updateItem.version()
                }
                // The versions are compared for inequality, not order. Stored "1.1" against new
                // "1.0" also returns true. A split missing from the stored config has preVersion
                // "" and never triggers an update.
                if (!preVersion.isNullOrEmpty() && splitVersion.isNotEmpty() && !(splitVersion == preVersion)) {
                    result = true
                    break
                }
            }
            return result
        } else {
            Log2.info("MyQigSaw", "qigsawId is not the same, just return!")
            return false
        }
    }

    /**
     * Overwrites the whole file with the text. Any exception is printed and not rethrown, so
     * callers must check that the file exists.
     */
    private fun saveTextToFile2(file:File,splitText:String){
        Log2.info("MyQigSaw","saveTextToFile()")
        try {
            val fw = FileWriter(file)
            fw.write(splitText)
            fw.close()
            Log2.info("MyQigSaw","saveTextToFile() success !" )
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Appending the separator means the base itself is not counted as inside. It also stops a
     * sibling such as /c/split2 from matching /c/split. An IOException from canonicalisation
     * counts as outside.
     */
    private fun isInsideDir(base: File, target: File): Boolean {
        return try {
            target.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (ex: java.io.IOException) {
            false
        }
    }

    private fun hashToFileName(hash: String): String {
        return Md5Helper.md5(hash)!!;
    }

    /**
     * Builds <split root>/<splitName>/<MD5 of url>. This matches the dir and fi pair that
     * toUpdateSplit passes to downloadUpdate2.
     */
    fun getSplitFile(splitName: String, url: String): File {
        val rootDir = buildSplitDirPath(splitName)
        return File(rootDir + "/" + hashToFileName(url));
    }

    private fun buildSplitDirPath(splitName: String): String {
        return getSplitRootDir() + "/" + splitName;
    }

    /**
     * If externalCacheDir is null, the !! throws and the catch falls back to the internal
     * cacheDir.
     */
    private fun getSplitRootDir(): String {
        try {
            return getApplication2().externalCacheDir!!.absolutePath + "/split";
        }catch (ex:java.lang.Exception){
            return getApplication2().cacheDir.absolutePath + "/split";
        }
    }

    suspend fun downloadUpdate2(splitConfig: SplitConfig,splitItem: SplitItem,dir:String,fileName:String,updateApk: SplitApk):Boolean{
        Log2.info("MyQigSaw","downloadUpdate(),fileName:" + fileName + ",url:" + updateApk.url() + ",md5:" + updateApk.md5())
        var file = File(dir, fileName)
        MyQigSaw.deleteRecursively(file)
        val apkPath = toDownloadApkFile2(
            splitConfig,
            splitItem,
            dir,
            fileName,
            updateApk
        )
        Log2.info("MyQigSaw","apkFilePath:" + apkPath)
        return !apkPath.isNullOrEmpty()
    }

    /**
     * Returns null in four cases: the URL is null, the downloader returns null, the MD5 does not
     * match, or libapp.so extraction fails for a non-master APK. In the last two cases the
     * downloaded file is also deleted.
     */
    suspend fun toDownloadApkFile2(splitConfig: SplitConfig,splitItem: SplitItem,dir:String,fileName:String,updateApk: SplitApk):String?{
        Log2.info("MyQigSaw","toDownloadApkFile(),fileName:" + fileName + ",url:" + updateApk.url());
        if (updateApk.url() == null) {
            return null
        }
        return withContext(Dispatchers.IO){
            var path = ApkDownloader.download(updateApk.url(), dir, fileName)
            if (path != null) {
                val apkFile = File(path)
                if (apkFile.exists() && Md5Helper.md5(apkFile).equals(updateApk.md5(), ignoreCase = true)) {
                    Log2.info("MyQigSaw", "md5 check pass ! path:$path")
                    // Only ABI-specific APKs carry the libapp.so that is extracted; "master" APKs
                    // skip this step.
                    if(updateApk.abi() != "master" && !this@MyQigSaw.copyFlutterSoFile2(splitConfig,splitItem,updateApk,apkFile)) {
                        apkFile.delete()
                        path = null
                    }
                } else {
                    Log2.error("MyQigSaw", "md5 check fail!")
                    apkFile.delete()
                    path = null
                }
            }
            path
        }
    }

    /**
     * Extracts lib/<abi>/libapp.so from the APK into <parent of
     * cacheDir>/app_qigsaw/<qigsawId>/flutter/<version>/nativeLib/<abi>/libapp.so. Any exception
     * is logged and yields false.
     */
    private fun copyFlutterSoFile2(splitConfig: SplitConfig, splitItem: SplitItem, updateApk: SplitApk, apkFile: File): Boolean {
        try{
            val arch = updateApk.abi()
            var flutterDirStr = StringBuilder()
            val fileDir = getApplication2().cacheDir
            val parentPath = fileDir.parent
            flutterDirStr.append(parentPath).append("/").append("app_qigsaw/").append(splitConfig.qigsawId()).append("/")
            flutterDirStr.append("flutter/").append(splitItem.version()).append("/").append("nativeLib/")
            flutterDirStr.append(arch)
            val flutterDir = File(flutterDirStr.toString())
            // qigsawId, version and abi come from the downloaded config, so the built path is
            // confirmed to stay under app_qigsaw before anything is created.
            if (!isInsideDir(File(parentPath, "app_qigsaw"), flutterDir)) {
                Log2.info("MyQigSaw", "copyFlutterSoFile(),invalid path:" + flutterDir.path)
                return false
            }
            if (!flutterDir.exists()) {
                flutterDir.mkdirs()
            }
            val flutterFile = File(flutterDir,"libapp.so")
            // An old libapp.so is removed first, so a failed extraction cannot leave a previous
            // version behind.
            if (flutterFile.exists()) {
                flutterFile.delete()
            }
            val soPathName = StringBuilder().append("lib/").append(arch).append("/").append("libapp.so").toString()
            if (!NativeLibUtil.extractLib(apkFile.absolutePath, soPathName, flutterFile.absolutePath)) {
                return false
            }
            flutterFile.setExecutable(true)
            flutterFile.setReadable(true)
            return true
        }catch (ex: java.lang.Exception){
            Log2.info("MyQigSaw", "copyFlutterSoFile(),exception:" + ex.message)
            return false
        }
    }

    /**
     * Null is ignored. A directory's contents are cleared through FileUtil.deleteDir before the
     * entry itself is deleted.
     */
    private fun deleteRecursively(fileOrDirectory: File?) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory) {
                FileUtil.deleteDir(fileOrDirectory.getPath())
            }
            fileOrDirectory.delete()
        }
    }

    /**
     * Falls back to BaseApp.getApplication() when init has not set the field, and caches the
     * result.
     */
    fun getApplication2(): Application {
        if(application == null){
            application = BaseApp.getApplication()
        }
        return application!!
    }

    @Synchronized
    fun addReportListener(report:j){
        reportListeners.add(report)
    }

    @Synchronized
    fun removeReportListener(report:j){
        reportListeners.remove(report)
    }

    @Synchronized
    override fun a(splitName: String?, download: String?, splitSizeBigEnough: List<String>?) {
        for (r in reportListeners){
            r.a(splitName,download,splitSizeBigEnough)
        }
    }

    @Synchronized
    override fun a(splitName: String?) {
        for (r in reportListeners){
            r.a(splitName)
        }
    }

    @Synchronized
    override fun a(download: String?, splitName: String?, error: Int) {
        for (r in reportListeners){
            r.a(download,splitName,error)
        }
    }

    /**
     * Returns silently if the package has no launch intent. Otherwise it starts the launcher
     * activity with FLAG_ACTIVITY_CLEAR_TOP, kills its own process, then calls exitProcess(0).
     */
    fun restartApp(activity: Activity){
        val packageManager = getApplication2().packageManager
        //得到启动主activity的intent
        val intentMainActy =
            packageManager.getLaunchIntentForPackage(getApplication2().packageName)
                ?: return
        intentMainActy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        //重启主activity
        activity.startActivity(intentMainActy)
        //退出程序
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
