package com.garradex.miya.service.report

import com.dalvenix.core.service.ServiceCenter
import com.kerry.data.SharedData

/**
 * Named statistics points of the screens.
 */
object Report {
    private fun report(eventId: String, button: String? = null) {
        val entry = ReportEntry(eventId)
        if (button != null) {
            entry.put("btn", button)
        }
        ServiceCenter.get(IReportService::class.java).reportEntry(entry)
    }

    @JvmStatic
    fun showLoginPage() = report("login0001")

    /** The room PK panel's invite button, with the round's minutes; an invitation agreed (0) or refused (1). */
    fun onPKBtnClick(time: Int) = report("pk0001", time.toString())

    fun onPKStatus(status: Int) = report("pk0002", status.toString())

    /** The hall toolbar's search, my room and rank buttons. */
    fun onSearchClick() = report("home0002", "search")

    fun onMyRoomClick() = report("home0002", "my_room")

    fun OnRankBtnClick() = report("home0002", "rank")

    /** A bounty in the hall's bounty cards. */
    fun onMatchListClick() = report("home0003", "bounty")

    /** The gang-up room's bounty match panel: shown for a new match, its detail tapped; its add-match button. */
    fun onShowMatchInRoomPage() = report("room0010", "match_show")

    fun onMatchDetailInRoomClick() = report("room0010", "match_detail")

    /** The e-sport room's match widget: the match's results tapped. */
    fun onMatchResInRoomClick() = report("room0010", "match_result")

    fun onGameRoomAddMatchClick() = report("room0010", "add_match")

    /** A friend's game room in the hall. */
    fun onFriendsListClick() = report("home0003", "friend_room")

    /** A banner of the hall's banner nav card, by its report id. */
    fun onHomeBannerClick(reportId: Int) = report("home0004", reportId.toString())

    /** A hall card's item, by the card's name. */
    fun OnHomeModuleClick(moduleName: String) = report("home0003", moduleName)

    /** The best-friend records page is shown; from names where it was opened from. */
    @JvmStatic
    fun showFriendDetailPage(from: Int) = report("friend0001", from.toString())

    /** The intimate shop is opened from a best-friend card. */
    fun showPrivatePage() = report("friend0002")

    /** A player's visiting card is shown. */
    fun ShowUserInfoCard() = report("card0001")

    /** The gift panel's recharge button. */
    fun OnRechargeBtnClick() = report("gift0001", "recharge")

    /** The gift panel's receiver card (the picked receiver's data, then its info button). */
    fun OnGiftUserDataClick() = report("gift0001", "user_data")

    fun OnInfoBtnClick() = report("gift0001", "info")

    @JvmStatic
    fun onShowPhoneBindPage() = report("login0004")

    @JvmStatic
    fun onBdBtnClick() = report("login0003", "bind")

    @JvmStatic
    fun onLogonOnReqCodeBtnClick() = report("login0003", "bind_req_code")

    @JvmStatic
    fun onSkipBtnclick() = report("login0003", "bind_skip")

    @JvmStatic
    fun onBindPhone(result: Int) = report("login0005", result.toString())

    @JvmStatic
    fun onReqCodeBtnClick() = report("login0003", "req_code")

    @JvmStatic
    fun onAccLoginBtnClick() = report("login0003", "acc_login")

    @JvmStatic
    fun onQuickLoginClick() = report("login0003", "quick_login")

    @JvmStatic
    fun onPhoneNumOneClick() = report("login0003", "one_click")

    @JvmStatic
    fun onWechatLoginClick() = report("login0003", "wechat")

    @JvmStatic
    fun onQQLoginClick() = report("login0003", "qq")

    @JvmStatic
    fun showHomePage() {
        ServiceCenter.get(IReportService::class.java).reportEntry(ReportEntry("home0001"))
    }

    /** Reports the room's gift counter kept under the key (the leave of a room sends it). */
    @JvmStatic
    /** The room screen was opened. */
    fun showRoomPage() = report("room0001")

    /** The room entered and its pattern. */
    fun onReportRoomInfo(roomId: Long, roomPattern: Int) {
        ServiceCenter.get(IReportService::class.java).reportEntry(ReportEntry("room0002").put("roomId", roomId).put("pattern", roomPattern))
    }

    /** The room screen was told to trim memory at level; lowMemory: the phone is short of it. */
    fun reportRoomMemoryLow(lowMemory: Boolean, level: Int) {
        ServiceCenter.get(IReportService::class.java).reportEntry(ReportEntry("room0003").put("low", lowMemory).put("level", level))
    }

    /** The chat page was opened. */
    fun onVisitChatPage() = report("im0001")

    /** The room's bottom bar gift button was tapped. */
    fun OnBottomGiftBtnClick() = report("room0004", "gift")

    /** The room's mic queue (rank) icon was tapped. */
    fun onClickRankIconEvent() = report("room0004", "rank_mic")

    fun reportGift(key: String) {
        val value = SharedData.getInstance().getString(key, "")
        ServiceCenter.get(IReportService::class.java).reportEntry(ReportEntry(key).put("value", value))
    }

    /** A team-room snack bar was shown to the user. */
    fun onMessageEnterTeamRoomClickClick() = report("message0001", "enter_team_room")

    /** The end-a-relationship prompt was shown. */
    fun showStopRelationshipPage() = report("intimate0001", "stop_relationship")

    /** A half-love snack bar showed: a rush (true) or an answer (false). */
    fun reportHalfLoveSnackBarShowEvent(isRush: Boolean = true) = report("halflove0001", if (isRush) "rush" else "answer")

    /** The user answered a half-love snack bar (type 1 accept, 2 reject, 3 ignore, 8 removed). */
    fun reportHalfLoveSnackBarEvent(type: Int, remainTime: Long, code: Int, isRush: Boolean) =
            report("halflove0002", "$type,$remainTime,$code,${if (isRush) "rush" else "answer"}")

    /** A game package download ended: "name-true" with its time, or "name-false" with the reason. */
    @JvmStatic
    fun onGameDownloadResult(result: String, detail: String) = report("game0001", "$result:$detail")

    /** A game room's join and start from its prepare view, with the game's name. */
    fun onJoinGameSuccess(name: String) = report("game0002", "join-true:$name")

    fun onJoinGameFail(name: String) = report("game0002", "join-false:$name")

    fun onStartGameSuccess(name: String) = report("game0003", "start-true:$name")

    fun onStartGameFail(name: String) = report("game0003", "start-false:$name")

    /** A tap on the half-love room's page: the page (or room) and the event or module tapped. */
    @JvmStatic
    fun halfLoveRoomPageEventReport(page: Any, eventId: String? = null, clickModule: String? = null) {
        val entry = ReportEntry("halflove0001").put("page", page)
        if (eventId != null) entry.put("event", eventId)
        if (clickModule != null) entry.put("module", clickModule)
        ServiceCenter.get(IReportService::class.java).reportEntry(entry)
    }

    /** A half-love card was tapped, moved, its voice or its call tapped (from: 1 hall, 2 dialog). */
    @JvmStatic
    fun clickHalfLoveCard(card: proto.model.HalfLoveProto.HalfLoveCard, from: Int = 0) = report("halflove0002", "card:$from")

    @JvmStatic
    fun moveHalfLoveCard(card: proto.model.HalfLoveProto.HalfLoveCard, from: Int = 0) = report("halflove0002", "move:$from")

    @JvmStatic
    fun clickHalfLoveCardVoiceBtn(card: proto.model.HalfLoveProto.HalfLoveCard, from: Int = 0) = report("halflove0002", "voice:$from")

    @JvmStatic
    fun clickHalfLoveCardCallBtn(card: proto.model.HalfLoveProto.HalfLoveCard, from: Int = 0) = report("halflove0002", "call:$from")

    /** The half-love new-player dialog showed. */
    fun reportHalfLoveNewPopupShow() = report("halflove0003")

    /** The bounty game-room closing dialog: cancel (1), go (2) or the countdown's own jump (3). */
    fun onGameRoomCloseClick(type: Int) = report("bounty0001", type.toString())

    /** The king-glory result dialog: give up (1) or upload a picture (2). */
    fun onGameResUploadClick(type: Int) = report("bounty0002", type.toString())

    /** A blind-date scene's download ended: 1 done, -1 failed. */
    fun DownloadBlindSceneLottieResult(sceneId: Int, result: Int) = report("cp0001", "$sceneId:$result")
}
