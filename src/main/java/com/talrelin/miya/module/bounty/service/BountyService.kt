/*
 * Connects the bounty match module to server pushes, remote calls and the UI. On start it
 * registers this listener for a fixed set of push command numbers, and on login it fetches the
 * match configuration and the game accounts through suspend calls launched in GlobalScope. onPush
 * matches each push by command number and payload type, then re-posts it as an EventBus event,
 * shows it as a delayed pop dialog, or passes it to configGameCalendar, which writes a start
 * reminder into the device calendar. Calendar work shares permissionDialog and curPlayerBountyInfo
 * with onRequestPermissionsResult, which retries the last reminder once permission arrives.
 * onStartGame reports the chosen match to the server before it launches the game.
 */
package com.talrelin.miya.module.bounty.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventProfile
import com.fenlario.jdnuwa.util.DwGameInfoUtil
import com.kerry.AppInstallHelper
import com.kerry.utils.CalendarUtil
import com.vellara.app.common.CalendarPermissionDialog
import com.vellara.app.utils.CalendarPermissionChecker
import com.vellara.bounty.api.data.event.AppointGameUpdateEvent
import com.vellara.bounty.api.data.event.BountyStateFetchEvent
import com.vellara.bounty.api.data.event.GetGameAccountInfoEvent
import com.vellara.bounty.api.data.event.GetPlayerTicketEvent
import com.vellara.bounty.api.data.event.MatchInfoChangeEvent
import com.vellara.bounty.api.data.event.MatchInfoRefreshEvent
import com.vellara.bounty.api.data.event.MatchResponseChangeEvent
import com.vellara.bounty.api.data.event.PlayerBountyInfoFetchEvent
import com.vellara.bounty.api.service.IBountyConfManager
import com.vellara.module.api.service.KingResultService
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.talrelin.miya.module.bounty.dialog.KingGloryCloseDialog
import com.talrelin.miya.module.bounty.dialog.KingGloryResultPushDialog
import com.talrelin.miya.module.bounty.dialog.KingGloryStartDialog
import com.talrelin.miya.module.bounty.dialog.NewComerAwardDialog
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.PopDialogFactory
import com.dalvenix.core.util.CpuAbiUtil
import com.dalvenix.core.util.PreferenceHelper
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.PopManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import proto.nano.GangUpProto.BountyConfig
import proto.nano.GangUpProto.BountyGameUpdatePush
import proto.nano.GangUpProto.BountyStatePush
import proto.nano.GangUpProto.GameAccountInfoPush
import proto.nano.GangUpProto.KingGloryClosePush
import proto.nano.GangUpProto.KingGloryStartPush
import proto.nano.GangUpProto.KingGloryUploadResultPush
import proto.nano.GangUpProto.MatchInfo
import proto.nano.GangUpProto.MatchResponse
import proto.nano.GangUpProto.NewComerAwardPush
import proto.nano.GangUpProto.PlayerBountyInfo
import proto.nano.GangUpProto.PlayerTicketPush
import java.util.HashMap

/**
 * 赏金赛接入层
 */
class BountyService : BaseService(), KingResultService, PushListener {
    val TAG = "BountyService"
    /**
     * Holds the fetched match configs. getBountyGameConf updates it, and getBountyConfManager
     * hands it out.
     */
    private val bountyConfManager = BountyConfManager()
    /**
     * Holds the game accounts. getGameAccountInfo updates it, and getBountySession hands it out.
     */
    private val bountySession = BountySession()

    /**
     * Calendar permission prompt that configGameCalendar shows when permission is missing. It is
     * dismissed and cleared once permission is held, its switch is turned off in
     * onRequestPermissionsResult on denial, and onDestroy releases it.
     */
    private var permissionDialog: CalendarPermissionDialog? = null
    /**
     * Last PlayerBountyInfo a reminder was attempted for. configGameCalendar uses it to skip
     * repeats of the same match id, and onRequestPermissionsResult retries with it.
     */
    private var curPlayerBountyInfo: PlayerBountyInfo? = null
    /**
     * Keys of result-upload dialogs already built, so a repeat push for the same bounty, session
     * and user is dropped. It lives only in memory and is cleared in onDestroy.
     */
    private var cacheMap = HashMap<String, Boolean>()


    override fun onLogin() {
        // Each fetch runs on its own coroutine, so the config and account results can arrive in
        // either order.
        super.onLogin()
        //拉取赏金赛配置
        getBountyGameConf()
        getGameAccountInfo()
    }

    override fun onStart(vararg args: ModuleArgs?) {
        super.onStart(*args)
        //注册推送
        TransmitService.getInstance().register(this, 100603, BountyConfig::class.java)
        // Each register call binds a command number to the class its payload is decoded into.
        // Every command registered here has a branch in onPush that checks the same class, so a
        // new command needs both a registration and a branch.
        TransmitService.getInstance().register(this, 100601, MatchResponse::class.java)
        TransmitService.getInstance().register(this, 100605, PlayerBountyInfo::class.java)
        TransmitService.getInstance().register(this, 100604, GameAccountInfoPush::class.java)
        TransmitService.getInstance().register(this, 100606, PlayerTicketPush::class.java)
        TransmitService.getInstance().register(this, 100607, MatchInfo::class.java)
        //新手赛进度推送
        TransmitService.getInstance().register(this, 100608, NewComerAwardPush::class.java)
        TransmitService.getInstance().register(this, 100618, BountyStatePush::class.java)
        //赏金赛开赛初始推送
        TransmitService.getInstance().register(this, 100616, KingGloryStartPush::class.java)
        //赏金赛结果推送
        TransmitService.getInstance().register(this, 100619, KingGloryClosePush::class.java)
        //赏金赛王者赛果主动弹窗上传推送
        TransmitService.getInstance().register(this, 100621, KingGloryUploadResultPush::class.java)
        TransmitService.getInstance().register(this, 100620, BountyGameUpdatePush::class.java)

    }

    /**
     * Runs on GlobalScope, so it is not tied to the service's lifetime. It is also called again
     * whenever the config push arrives.
     */
    fun getBountyGameConf() {
        GlobalScope.launch {
            val result = BountyGameSuspends.INSTANCE.getBountyGameType(null)
            if (result.isSuccess) {
                val res = result.res
                val res2 = res?.configs
                Log2.info("BountyService", "getBountyGameConf  size  ${res2?.size}")
                // A null response or null configs array passes null to updateConfigs. Listeners
                // then get MatchInfoChangeEvent so they re-read the configs. On failure nothing is
                // updated and the previous configs stay.
                bountyConfManager.updateConfigs(res2?.toList())
                dispatchEvent(MatchInfoChangeEvent())
            } else {
                Log2.error("BountyService", "getBountyGameConf error code:${result.code} msg:${result.msg}")
            }
        }
    }

    fun getGameAccountInfo() {
        GlobalScope.launch {
            val result = BountyGameSuspends.INSTANCE.getGameAccountInfo(null)
            if (result.isSuccess) {
                val res = result.res
                val res2 = res?.accounts
                // A null response passes null to updateAccounts. On failure the stored accounts
                // are left as they were.
                bountySession.updateAccounts(res2?.toList())
            } else {
                Log2.error("BountyService", "getGameAccountInfo error code:${result.code} msg:${result.msg}")
            }
        }
    }

    override fun getBountyConfManager(): IBountyConfManager {
        return this.bountyConfManager
    }

    fun getBountySession(): BountySession {
        return this.bountySession
    }

    override fun onPush(cmd: Int, msg: MessageNano?, m: MutableMap<String, String>?) {
        // The null check only gates this log line. Every branch below re-tests the payload with
        // is, so a null or mismatched message falls through without effect.
        if (null != msg) {
            Log2.info(TAG, "收到赏金赛推送$cmd")
        }
        when (cmd) {
            100603 -> {
                if (msg is BountyConfig) {
                    // The payload itself is ignored; the full config list is fetched again
                    // instead.
                    getBountyGameConf()
                }
            }
            100601 -> {
                if (msg is MatchResponse) {
                    EventBus.post(MatchResponseChangeEvent(msg))
                }
            }
            100607 -> {
                if (msg is MatchInfo) {
                    EventBus.post(MatchInfoRefreshEvent(msg))
                }
            }
            100618 -> {
                if (msg is BountyStatePush) {
                    EventBus.post(BountyStateFetchEvent(msg))
                }
            }
            100605 -> {
                if (msg is PlayerBountyInfo) {
                    Log2.info(TAG, "bountyRegisterViewDebug BountyPlayerStateInfo push , id: ${msg.matchInfo?.id} state: ${msg.matchInfo?.state}  isRegister:${msg.matchInfo?.isRegister} matchType :${msg.matchInfo?.matchType} pbGameType :${msg.matchInfo?.pbGameType} ")
                    EventBus.post(PlayerBountyInfoFetchEvent(msg))
                    // Tries to add a calendar reminder for the match. Nothing happens there unless
                    // remindFlag is 1.
                    configGameCalendar(msg)
                }
            }
            100604 -> {
                if (msg is GameAccountInfoPush) {
                    EventBus.post(GetGameAccountInfoEvent(msg))
                }
            }
            100606 -> {
                if (msg is PlayerTicketPush) {
                    Log2.info(TAG, "GetPlayerTicket push  , player ticket: ${msg.ticket}")
                    EventBus.post(GetPlayerTicketEvent(msg.ticket))
                }
            }
            100608 -> {
                if (msg is NewComerAwardPush) {
                    onNewComerAwardPush(msg)
                }
            }
            100616 -> {
                if (msg is KingGloryStartPush) {
                    // The dialog is queued through PopManager on the main dispatcher after a 500
                    // ms delay. The factory receives the top Activity only when the dialog is
                    // actually built.
                    CoroutineLauncher.launch(this, Dispatchers.Main, 500L) {
                        PopManager.show(object : PopDialogFactory() {
                            override fun createDialog(topActivity: Activity): PopDialog {
                                return KingGloryStartDialog(topActivity, msg)
                            }
                        })
                    }
                }
            }
            100619 -> {
                if (msg is KingGloryClosePush) {
                    CoroutineLauncher.launch(this, Dispatchers.Main, 500L) {
                        PopManager.show(object : PopDialogFactory() {
                            override fun createDialog(topActivity: Activity): PopDialog {
                                return KingGloryCloseDialog(topActivity, msg)
                            }
                        })
                    }
                }
            }
            100621 -> {
                if (msg is KingGloryUploadResultPush) {
                    Log2.debug("赏金赛王者赛果弹窗推送-bountyId：${msg.bountyId}; sessionId:${msg.sessionId}")
                    //同一场次已弹过的赛果弹窗不再弹出
                    if (!cacheMap.isNullOrEmpty()) {
                        val bountyId = msg.bountyId
                        val userConnId = msg.sessionId
                        val id = SC.get(IUserService::class.java).userSession.masterProfile.id
                        // The key joins bountyId, sessionId and the master profile id with no
                        // separator. For example, bounty 12, session 3 and user 45 give
                        // BOUNTY_KING_GLORY_UPLOAD_RESULT12345.
                        if (cacheMap.get("BOUNTY_KING_GLORY_UPLOAD_RESULT${bountyId}${userConnId}${id}") == true) {
                            Log2.debug("赏金赛王者赛果弹窗推送 拦截-bountyId：${msg.bountyId}; sessionId:${msg.sessionId}")
                            return
                        }
                    }

                    CoroutineLauncher.launch(this, Dispatchers.Main, 500L) {
                        PopManager.show(object : PopDialogFactory() {
                            override fun createDialog(topActivity: Activity): PopDialog {
                                // The key is recorded when the dialog is built, not when the push
                                // arrives. Only positive bountyIds are recorded, so a push with
                                // bountyId 0 or below shows its dialog every time.
                                if (msg.bountyId > 0) {
                                    val bountyId = msg.bountyId
                                    val userConnId = msg.sessionId
                                    val id = SC.get(IUserService::class.java).userSession.masterProfile.id
                                    cacheMap.put("BOUNTY_KING_GLORY_UPLOAD_RESULT${bountyId}${userConnId}${id}", true)
                                    Log2.debug("赏金赛王者赛果弹窗推送 存储-bountyId：${msg.bountyId}; sessionId:${msg.sessionId}")
                                }
                                return KingGloryResultPushDialog(topActivity, msg.sessionId, msg.bountyId)
                            }
                        })
                    }
                }
            }
            100620 -> {
                if (msg is BountyGameUpdatePush) {
                    EventBus.post(AppointGameUpdateEvent(msg))
                }
            }

        }
    }

    /**
     * Shows the award dialog through showInTop after 500 ms. The lambda it passes adds a
     * room-entry reminder and returns true when calendar permission is held. Otherwise it asks the
     * top Activity for permission and returns false, leaving the dialog to react to that result.
     */
    fun onNewComerAwardPush(message: NewComerAwardPush) {
        CoroutineLauncher.launch(this, Dispatchers.Main, 500L) {
            PopManager.showInTop(object : PopDialogFactory() {
                override fun createDialog(topActivity: Activity): PopDialog {
                    return NewComerAwardDialog(topActivity, message) {
                        var res = false
                        if (CalendarPermissionChecker.hasCalendarPermission(BaseApp.getContext())) {
                            // startTime is in seconds. For example, 1700000000 becomes
                            // 1700000000000 ms, and the event ends 300000 ms (five minutes) later.
                            val beginTime = message.matchInfo.startTime * 1000L
                            val endTime = beginTime + 5 * 60 * 1000L
                            val beginTimeStr = CalendarUtil.format(beginTime, "HH:mm:ss")
                            val title = "${DwGameInfoUtil.getAppName(BaseApp.getContext())}报名赛事进房提醒"
                            val content = "您报名参加的【${message.matchInfo.name}】将于${beginTimeStr}进房"
                            CalendarPermissionChecker.addCalendarEvent(BaseApp.getContext(), beginTime, endTime, title, content)
                            // Permission is now held, so any prompt left open by
                            // configGameCalendar is closed.
                            permissionDialog?.dismiss()
                            permissionDialog = null
                            res = true
                        } else {
                            CalendarPermissionChecker.requestPermission(topActivity)
                        }
                        res
                    }
                }
            }
            )
        }


    }


    override fun configGameCalendar(playerBountyInfo: PlayerBountyInfo?, isForce: Boolean?) {
        // Acts only when remindFlag is 1, which also covers a null playerBountyInfo. The body runs
        // on a coroutine after 500 ms.
        if (playerBountyInfo?.remindFlag == 1) {
            CoroutineLauncher.launch(this, delayMillis = 500L) {
                if (curPlayerBountyInfo != null) {
                    // A second call for the same match id returns early unless isForce is true.
                    // onRequestPermissionsResult passes true so that its retry is not skipped.
                    if (curPlayerBountyInfo?.matchInfo?.id == playerBountyInfo?.matchInfo?.id && isForce != true) {
                        return@launch
                    }
                }
                // Stored before the permission check, so a retry after the prompt still has the
                // match to use.
                curPlayerBountyInfo = playerBountyInfo
                // Seconds are converted to ms. A missing matchInfo yields a startTime of 0.
                val beginTime = (playerBountyInfo?.matchInfo?.startTime ?: 0L) * 1000
                val endTime = beginTime + 5 * 60 * 1000L
                val bountyName = playerBountyInfo?.matchInfo?.name
                val beginTimeStr = CalendarUtil.format(beginTime, "HH:mm:ss")
                val title = "${DwGameInfoUtil.getAppName(BaseApp.getContext())}报名赛事开赛提醒"
                val content = "您报名参加的【$bountyName】将于${beginTimeStr}开赛"
                val activity = BaseApp.gStack.topActivity
                // With permission, any open prompt is closed and the event is written. Without it,
                // the prompt is shown only if a top Activity exists, and no event is written.
                if (CalendarPermissionChecker.hasCalendarPermission(BaseApp.getContext())) {
                    permissionDialog?.dismiss()
                    permissionDialog = null
                    CalendarPermissionChecker.addCalendarEvent(BaseApp.getContext(), beginTime, endTime, title, content)
                } else {
                    // 需要日历权限
                    activity?.let { activty ->
                        permissionDialog = CalendarPermissionDialog(activty)
                        permissionDialog?.show()
                    }

                }
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 99 is handled, and only while a reminder is pending. On grant the
        // reminder is rebuilt with isForce true. On denial the prompt's switch is turned off.
        if (requestCode == 99 && curPlayerBountyInfo != null) {
            if (CalendarPermissionChecker.hasCalendarPermission(BaseApp.getContext())) {
                configGameCalendar(curPlayerBountyInfo, true)
            } else {
                permissionDialog?.setSwitchOn(false)
            }
        }
    }

    override fun onDestroy() {
        // Clearing cacheMap means later result pushes with a key already seen will show their
        // dialog again.
        if (permissionDialog?.isShowing == true)
            permissionDialog?.dismiss()
        cacheMap.clear()
        permissionDialog = null
    }

    /**
     * Runs on GlobalScope. It dispatches KingGloryResultRsp with the success flag, plus either a
     * fixed success text or the server's message.
     */
    override fun updateKingResultPic(userId: Long, url: String, bountyId: Long) {
        GlobalScope.launch {
            val result = BountyGameSuspends.INSTANCE.reportKingGloryPushUrlResult(userId, url, bountyId, null)
            if (result.isSuccess) {
                dispatchEvent(EventProfile.KingGloryResultRsp(result.isSuccess, "上传成功"))
            } else {
                dispatchEvent(EventProfile.KingGloryResultRsp(result.isSuccess, result.msg))
            }
        }

    }

    override fun onStartGame(bountyId: Long?, applyUrl: String?, packageName: String?, useWeb: Int) {

        // Refuses only when both values are non-null and empty. Once a bountyId is present, it is
        // reported to the server first, and the game is launched only if that report succeeds.
        // Otherwise the server message is shown as a toast.
        if (applyUrl?.isEmpty() == true && packageName?.isEmpty() == true) {
            Toast2.show("游戏路径尚未配置，请稍后重试")
            return
        }
        if (bountyId == null)
            return
        CoroutineLauncher.launch(this) {
            val result = BountyGameSuspends.INSTANCE.reportBountyGameId(bountyId, null)
            if (result.isSuccess) {
                // Any useWeb other than 1 treats packageName as a URI to open natively. When
                // packageName is null or empty, applyUrl opens in the in-app web view instead.
                if (1 != useWeb) {
                    //原生跳转
                    if (!packageName.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(packageName))
                        // resolveActivity confirms that some installed app handles the URI before
                        // launching. Without a top Activity, nothing is started.
                        if (intent.resolveActivity(BaseApp.getApplication().packageManager) != null) {
                            val activity = BaseApp.gStack.topActivity
                            activity?.startActivity(intent)
                        } else {
                            Log2.debug("和平精英安装包信息：${AppInstallHelper.getPackageVersionInfo("com.tencent.tmgp.pubgmhd")}; x86:${CpuAbiUtil.isX86()}")
                            Toast2.show("手机内未找到指定应用")
                        }
                    } else {
                        ARouter.getInstance().build("/common/webview/XWebViewActivity").withString("url", applyUrl)
                                .withString("title", "").navigation()
                    }
                } else {
                    Log2.debug("外部浏览器跳转地址：${applyUrl?.trim()}")
                    // useWeb 1 opens the trimmed applyUrl through ACTION_VIEW, which lets another
                    // app such as a browser handle it. A parse or startActivity exception is
                    // caught and shown as a toast.
                    if (!applyUrl.isNullOrEmpty()) {
                        try {

                            val originUri = applyUrl.trim()
                            val uri = originUri
                                    .let {
                                        Uri.parse(it)
                                    }
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            val activity = BaseApp.gStack.topActivity
                            activity?.startActivity(intent)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            Toast2.show("游戏启动链接配置异常，请稍后再试")
                        }
                    }
                }
                // Saved only after a successful report, whether or not a launch actually happened.
                // The key includes the master profile id, so each account keeps its own last
                // bountyId.
                PreferenceHelper.getInstance(BaseApp.getContext()).putLong("LAST_BOUNTY_ID${SC.get(IUserService::class.java).userSession.masterProfile.id}", bountyId)
                Log2.debug("缓存的bountyId插入=${bountyId}")
            } else {
                Toast2.show(result.msg)
            }


        }
    }
}
