/*
 * Keeps blind-date scene resources and dating state for a room and connects them to login changes,
 * room events and server pushes. When hall data finishes loading, the resource config is fetched,
 * and applySceneList rebuilds the scene list, the id lookup map and three LongSparseArrays keyed
 * by resource id. Entries are either used directly or downloaded, and SceneDownloadCallback fills
 * them in later. onStart must run first: it creates the dating manager and session and registers
 * the push channels that onPush dispatches into session updates and EventBus events. Login,
 * logout, account change and leaving the room all clear that state through resetCpState.
 */
package com.talrelin.miya.module.cp.service

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.LongSparseArray
import android.webkit.URLUtil
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.cp.ICPDatingManager
import com.garradex.miya.service.cp.ICPDatingSession
import com.garradex.miya.service.cp.ICPService
import com.garradex.miya.service.gift.DownloadUtils
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.app.room.api.RoomUiEvents
import com.vellara.service.protocol.BlindDateFunction
import com.talrelin.miya.config.AppConfig
import com.talrelin.miya.module.cp.model.event.CPBlindDateInfoEvent
import com.talrelin.miya.module.cp.model.event.CPChairCoordinateEvent
import com.talrelin.miya.module.cp.model.event.CPPermissionEvent
import com.talrelin.miya.module.cp.model.event.CPPublicResultEvent
import com.talrelin.miya.module.cp.model.event.CPVipPushEvent
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.data.exception.DataException
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.launchCoroutine
import com.dalvenix.core.EventBus
import pb.nano.BlinddateExt
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions

class CPService : BaseService(), ICPService, PushListener {

    private var cpManager: ICPDatingManager? = null
    private var cpSession: ICPDatingSession? = null

    /**
     * Path per resource id: the relative res.url for type 1, mp4Zip for mp4 entries, or the local
     * file path once a download completes. It is public so SceneDownloadCallback can write to it.
     */
    var mCpScenePathArray = LongSparseArray<String>()
    /**
     * Cover image per resource id; only the mp4 branch of applySceneList fills it.
     */
    private var mCpSceneImagePathArray = LongSparseArray<String>()
    //0：无资源，1：直接使用路径的资源，2：Mp4素材或已下载的资源

    var mCpSceneResType = LongSparseArray<Int>()

    override fun getCpScenePathArray(): LongSparseArray<String> {
        return mCpScenePathArray
    }

    override fun getCpSceneImagePathArray(): LongSparseArray<String> {
        return mCpSceneImagePathArray
    }

    /**
     * The argument is looked up as a resource id. An id with no entry, including one whose
     * download has not finished, returns 0.
     */
    override fun getCpSceneResType(resType: Long): Int {
        return mCpSceneResType.get(resType)?.toInt() ?: 0
    }

    /**
     * Below API 23 this returns true. On newer versions it returns true only if the top activity
     * already holds both storage permissions. Otherwise it starts a request and returns false, and
     * the real answer arrives later as a CPPermissionEvent. With no top activity it returns false
     * and requests nothing.
     */
    override fun checkPermissions(): Boolean {
        val permissions = arrayOf(
             Manifest.permission.READ_EXTERNAL_STORAGE,
             Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val isHasPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var isHas = false
                val activity = BaseApp.gStack.topActivity
                if (activity != null) {
                    val hasPermissions = EasyPermissions.hasPermissions(
                        activity,
                        *permissions
                    )
                    if (hasPermissions) {
                        isHas = true
                    } else {
                        // The request code is how onRequestPermissionsResult recognises this
                        // answer.
                        activity.requestPermissions(
                            permissions, REQUEST_READ_WRITE_PERMISSION
                        )
                    }
                }
                isHas
            } else {
                true
            }
        return isHasPermissions
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,grantResults: IntArray) {
        if(requestCode== REQUEST_READ_WRITE_PERMISSION) {
            // Only the first grant result decides the event, and an empty array counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.post(CPPermissionEvent(true))
            } else {
                EventBus.post(CPPermissionEvent(false))
            }
        }
    }

    /**
     * The list keeps the server order and the map indexes the same objects by id. applySceneList
     * replaces both together, and with a duplicate id the later entry wins in the map.
     */
    private val sceneList = ArrayList<BlinddateExt.BlindDateRes>()
    private val sceneMap = HashMap<Long, BlinddateExt.BlindDateRes>()
    override fun getSceneInfoList(): MutableList<BlinddateExt.BlindDateRes> {
        return sceneList
    }

    override fun getSceneInfoById(id: Long): BlinddateExt.BlindDateRes? {
        return sceneMap[id]
    }

    override fun onLogin() {
        super.onLogin()
        resetCpState()
    }

    override fun onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete()
        Log2.info(TAG, "onHallModeDataLoadComplete ,getBlindDateResConf start")
        fetchBlindDateResConf()
    }

    /**
     * A null response changes nothing, and an error is only logged, so the scenes from an earlier
     * load stay in place.
     */
    private fun fetchBlindDateResConf() {
        val request = BlinddateExt.BlindDateResConfReq()
        object : BlindDateFunction.ResConfRequest(request) {
            override fun onResponse(response: BlinddateExt.BlindDateResConfRes?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                response?.let {
                    applySceneList(it.resLsit.toList())
                }
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                Log2.error(TAG, "getBlindDateResConf error: errorCode === ${error?.code ?: "null"}, error === ${error?.message?: "null" }")
            }
        }.execute()
    }

    /**
     * An empty list returns before anything is cleared, so the previous scenes stay available.
     */
    private fun applySceneList(list: List<BlinddateExt.BlindDateRes>) {
        if (list.isEmpty()) {
            Log2.info(TAG, "相亲资源 list 为空")
            return
        }
        sceneList.clear()
        sceneMap.clear()
        sceneList.addAll(list)
        sceneList.forEach { res ->
            sceneMap[res.id] = res
        }

        mCpScenePathArray.clear()
        mCpSceneImagePathArray.clear()
        mCpSceneResType.clear()
        for (res in list) {
            // The check URL is the base URL plus the relative path plus a version query. For
            // example, url "scene/a.zip" with version 3 ends in "scene/a.zip?v=3".
            var url = AppConfig.getResourceBaseUrl() + res.url + "?v=" + res.version
            // An entry is skipped when its id is 0, its url is empty, or the built URL is not http
            // or https, so it gets no res type and reads back as 0.
            if (res.id != 0L
                && !TextUtils.isEmpty(res.url)
                && URLUtil.isNetworkUrl(url)
            ) {

                // Type 1 stores the relative res.url, not the versioned full URL built above.
                if(res.type == 1L){
                    mCpSceneResType.append(res.id, 1)
                    mCpScenePathArray.append(res.id, res.url)//直接使用资源路径
                }else{
                    // If either mp4 field is missing, the versioned URL is downloaded, and the id
                    // gets a path and type only when SceneDownloadCallback.onComplete runs.
                    if(TextUtils.isEmpty(res.mp4Zip) || TextUtils.isEmpty(res.mp4Image)){
                        //download
                        DownloadUtils.downloadIfNotExist(
                            "blind", url, SceneDownloadCallback(url, res, this@CPService)
                        )
                    }else{
                        // Both mp4 fields are present, so they are stored as they are and nothing
                        // is downloaded.
                        mCpSceneResType.append(res.id, 2)
                        mCpScenePathArray.append(res.id, res.mp4Zip)//Mp4资源直接赋值
                        mCpSceneImagePathArray.append(res.id, res.mp4Image)//Mp4资源直接赋值
                        Log2.info(TAG, "mp4 scene get! ID：${res.id}，mp4Zip url:${res.mp4Zip}，mp4Image:${res.mp4Image}，skip download！")
                    }

                }


            }

        }
    }

    /**
     * The five channel ids registered here each map to the message class that onPush casts to for
     * that channel.
     */
    override fun onStart(vararg args: ModuleArgs) {
        super.onStart(*args)

        cpManager = CPDatingManagerImpl()
        cpSession = CPDatingSessionImpl()

        TransmitService.getInstance().register(
            this, 900001, BlinddateExt.BlindDateVIPPush::class.java
        )
        TransmitService.getInstance().register(
            this, 900002, BlinddateExt.PublicResultRes::class.java
        )
        TransmitService.getInstance().register(
            this,
            900003,
            BlinddateExt.BlindDateInfo::class.java
        )
        TransmitService.getInstance().register(
            this,
            900005,
            BlinddateExt.BlindDateResConfRes::class.java
        )
        TransmitService.getInstance().register(
            this,
            900006,
            BlinddateExt.BlindDateResultAndBanner::class.java
        )
    }

    /**
     * Before onStart, this returns a new instance on every call, and that instance is not kept in
     * cpManager.
     */
    override fun getCpDatingManager(): ICPDatingManager {
        return cpManager ?: CPDatingManagerImpl()
    }

    /**
     * Same fallback as the manager: without onStart, each call creates a separate session.
     */
    override fun getCpDatingSession(): ICPDatingSession {
        return cpSession ?: CPDatingSessionImpl()
    }


    companion object {

        private const val TAG = "CPService"

        private const val REQUEST_READ_WRITE_PERMISSION = 0x000000F0

        /**
         * A successful download stores the local path with type 2 but sets no image path. Reports
         * use 1 for success and -1 for failure, with the Long id narrowed to Int.
         */
        class SceneDownloadCallback(
            private val url: String, private val scene: BlinddateExt.BlindDateRes, private val service: CPService
        ) : DownloadUtils.IDownload {
            override fun onComplete(path: String) {
                Log2.debug(TAG, "download success:   path === $path   url === $url")
                service.mCpScenePathArray.append(scene.id, path)
                service.mCpSceneResType.append(scene.id, 2)

                Report.DownloadBlindSceneLottieResult(scene.id.toInt(),1)
            }

            override fun onError() {
                Log2.error(TAG, "download error: $url")

                Report.DownloadBlindSceneLottieResult(scene.id.toInt(),-1)
            }
        }
    }

    /**
     * Runs on a background thread. A null event or coordinate is ignored, and before onStart
     * cpSession is null, so nothing is registered.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun registerChairCoordinate(cpChairCoordinateEvent: CPChairCoordinateEvent?) {

        if (cpChairCoordinateEvent?.coordinate != null) {
            cpSession?.registerChairCoordinate(cpChairCoordinateEvent.chairId, cpChairCoordinateEvent.coordinate)
        }
    }

    /**
     * Clears manager state, scene and banner info, and chair coordinates, but unlike resetCpState
     * it keeps the CP user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishRoomUi(event: RoomUiEvents.OnFinishRoom?) {
        // 重置数据、缓存
        cpManager?.reset()
        cpSession?.clearCpSceneInfoAndBannerList()
        cpSession?.clearChairCoordinate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevelRoom(event: RoomEvent.OnRoomLeave) {
        // 重置所有数据、缓存
        resetCpState()
    }

    /**
     * Shared by onLogin, onLogout, onChangeLogin and room leave. Every call is null-safe, so it
     * does nothing before onStart.
     */
    private fun resetCpState() {
        // 重置所有数据、缓存
        cpManager?.reset()
        cpSession?.clearCpSceneInfoAndBannerList()
        cpSession?.clearChairCoordinate()
        cpSession?.clearCpUserInfo()
    }

    override fun onLogout() {
        super.onLogout()
        resetCpState()
    }

    override fun onChangeLogin() {
        super.onChangeLogin()
        resetCpState()
    }


    /**
     * A null response still reaches the session and is still posted as a CPBlindDateInfoEvent with
     * null info. An error is only logged.
     */
    override fun getBlindDateInfo() {
        object : BlindDateFunction.BlindDateInfoRequest(BlinddateExt.BlindDateInfoReq()) {
            override fun onResponse(response: BlinddateExt.BlindDateInfoRes?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                Log2.info(
                    "CPDating",
                    "getBlindDateInfo success , blindDateId = ${response?.blindDateInfo?.blindDateId}curState = ${response?.blindDateInfo?.curState}" + "userList size = ${response?.blindDateInfo?.userList?.size}",
                )
                getCpDatingSession().setBlindDateInfo(response?.blindDateInfo)
                EventBus.post(CPBlindDateInfoEvent(response?.blindDateInfo))
            }

            override fun onError(error: DataException?, fromCache: Boolean) {
                super.onError(error, fromCache)
                Log2.info("CPDating", "getBlindDateInfo onError ", error)
            }

        }.execute()
    }

    /**
     * Channels 900001 to 900003 cast without checking and expect the classes registered in
     * onStart. Channels 900005 and 900006 check the type and skip messages that do not match.
     * Unknown channels are ignored.
     */
    override fun onPush(channelID: Int, messageNano: MessageNano?, stringStringMap: MutableMap<String, String>?) {
        when (channelID) {
            900001 -> {
                val message = messageNano as BlinddateExt.BlindDateVIPPush
                Log2.info(
                    "CPDating",
                    ".BlindDateVIP push  blindDateId = ${message.vipInfo.blindDateId}" +
                            "uid = ${message.vipInfo.uid}",
                )
                // Posted sticky, so a subscriber that registers after the push still receives the
                // latest VIP event.
                EventBus.postSticky(CPVipPushEvent(message))
            }
            900002 -> {
                val message = messageNano as BlinddateExt.PublicResultRes
                Log2.info("CPDating", "PublicResult push , message->$message")
                // The session is updated before the event is posted, so subscribers read match
                // data that already includes this push.
                cpSession?.updateCpUserInfo(message.matchList.toList())
                EventBus.post(CPPublicResultEvent(message))
            }
            900003 -> {
                val message = messageNano as BlinddateExt.BlindDateInfo
                Log2.info(
                    "CPDating",
                    "blindDateInfo push , blindDateId = ${message.blindDateId}" + "curState = ${message.curState}" + "userList size = ${message.userList?.size}",
                )
                // Same handling as getBlindDateInfo, but the info is pushed by the server instead
                // of requested.
                getCpDatingSession().setBlindDateInfo(message)
                EventBus.post(CPBlindDateInfoEvent(message))
            }
            900005 -> {
                if (messageNano is BlinddateExt.BlindDateResConfRes) {
                    val message = messageNano
                    Log2.info(
                        "CPDating",
                        "BlindDateResConf update push , message.resLsit size" + message.resLsit.size
                    )
                    // A pushed config rebuilds the scenes the same way as the fetch at hall load,
                    // and an empty list is ignored there.
                    applySceneList(message.resLsit.toList())
                }
            }
            900006 -> {
                if (messageNano is BlinddateExt.BlindDateResultAndBanner) {
                    val message = messageNano
                    Log2.info(
                        "CPDating",
                        "BlindDateResultAndBanner push ,info size: ${message.info.size}"
                    )
                    playScene(message)

                }
            }
        }
    }

    /**
     * The scene info is added to the session immediately, and the banner is shown only after the
     * delay. The log uses firstOrNull, so an empty info list does not throw.
     */
    override fun playScene(message: BlinddateExt.BlindDateResultAndBanner) {
        Log2.debug(TAG,"收到推送 message message.info.size == %d", message.info.size)
        Log2.info("DatingSuccessFragment","推送 message.info[0].result.blindDateId == ${message.info.firstOrNull()?.result?.blindDateId}")
        cpSession?.addCpSceneInfoAndBannerToList(message.info.toList())

        // 延迟 1 秒展示横幅
        launchCoroutine(delayMillis = 1000L) {
            // This reads cpManager when the delay ends, so if the manager is null at that point no
            // banner is shown.
            cpManager?.showBlindDataBanner()
        }
    }

}
