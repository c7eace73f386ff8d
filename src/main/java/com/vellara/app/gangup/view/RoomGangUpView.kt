/*
 * Shows a room widget for the first bounty match the backend returns, and hides itself when there
 * is no match or the request fails. setView hides the view and calls getESportConfig. That method
 * clears the click state, fetches the bounty room in a coroutine and passes the match list to
 * updateMatchInfo, which fills texts, avatars and the action button through setCommonData and
 * setEventBtnBg. The fields eventState, bountyId and matchInfo carry state between loads: the
 * action button only reacts when eventState is 2, and bountyId lets setCommonData spot a new match
 * and lets onPlayerBountyInfo ignore pushes for other matches. Each visibility change is also
 * forwarded to the gang-up service.
 */
package com.vellara.app.gangup.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.gangup.GangUpEvents
import com.garradex.miya.service.gangup.IGangUpService
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.vellara.app.common.util.ColorParser
import com.vellara.app.gangup.R
import com.vellara.app.glide.GlideImageView
import com.vellara.app.utils.ViewUtils
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.vellara.skin.R.drawable
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import proto.nano.GangUpProto
import java.text.SimpleDateFormat

/**
 * Every constructor calls onCreate only after super has run, so all inflation paths get the same
 * setup.
 */
class RoomGangUpView : MvpBaseView<RoomGangUpContract, RoomGangUpPresenter>, RoomGangUpContract {

    constructor(context: Context) : super(context) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onCreate()
    }

    override fun createPresenter(): RoomGangUpPresenter? {
        return RoomGangUpPresenter()
    }

    override fun getContentViewId() = R.layout.room_view_gangup_layout

    override fun findView() {

    }

    override fun setListener() {

        //比赛详情
        val gameDetailTv = findViewById<TextView>(R.id.gameDetailTv)
        // bountyId is read when the click happens, so the page gets the last match shown, or 0 if
        // no match with gameState 2 has been shown yet.
        gameDetailTv?.setOnClickListener {
            val params = hashMapOf<String, Any>()
            params["bountyId"] = bountyId
            ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(9, params)

            Report.onMatchDetailInRoomClick()
        }
        val eventBtn = findViewById<TextView>(R.id.eventBtn)
        eventBtn?.setOnClickListener {
            // Only eventState 2 opens the dialog; it is set for the sign-up, my-team and
            // enter-game cases, and resetState sets it to 1 so a hidden widget's button does
            // nothing.
            if (eventState == 2) {
                val params = hashMapOf<String, Any>()
                params["bountyId"] = bountyId
                ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterDialog(25, params)
            }
        }
    }

    /**
     * Every show or hide goes through here: the service gets the current room id while visible and
     * 0 otherwise, and RoomInfoEvent is posted in both cases.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            ServiceCenter.get(IGangUpService::class.java).setGangUpOnOffWithBounty2(
                    ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId)
        } else {
            ServiceCenter.get(IGangUpService::class.java).setGangUpOnOffWithBounty2(0)
        }
        EventBus.post(GangUpEvents.RoomInfoEvent())
    }

    override fun setView() {
        // The widget starts hidden and is shown only once the response arrives.
        ViewUtils.hide(this)
        getESportConfig()
    }

    override fun getESportConfig() {
        // Both values are cleared before the request, so values from an earlier match do not
        // remain while the request is running.
        eventState = 0
        jumpRoomUrl = ""
        launch {
            val response = BountyGameSuspends.INSTANCE.getBountyRoom(null)
            // The view is shown before the result is checked; the failure path hides it again
            // through resetState(true).
            ViewUtils.show(this@RoomGangUpView)
            if (response.isSuccess) {
                // A null body gives a null list, which updateMatchInfo treats as "no match" and
                // hides the widget.
                val data = response.res as GangUpProto.MatchResponse?

                val list = data?.matchList
                jumpRoomUrl = data?.roomUrl ?: ""

                updateMatchInfo(list)
            } else {
                // Error code 34010 skips the toast, but the widget is still reset and hidden.
                if (response.code != 34010) {
                    Toast2.show(response.msg)
                }
                resetState(true)
            }
            Log2.log("【开黑房】赏金赛事挂件接口更新:isSuccess:${response.isSuccess}; jumpRoomUrl=$jumpRoomUrl")
        }
    }

    /**
     * Only list[0] is used; for a list of three matches the other two are ignored.
     */
    internal fun updateMatchInfo(list: Array<GangUpProto.MatchListItem>?) {
        if (list == null || list.isEmpty()) {
            resetState(true)
            return
        }
        val matchListItem = list[0]
        val matchInfo = matchListItem.matchInfo
        val signUpStatus = matchListItem.signUpStatus
        val booked = matchInfo.booked
        val statusInfo = matchInfo.statusInfo
        val extra = matchInfo.extra
        val teamRedDot = matchListItem.teamRedDot
        val redPackTv: TextView = findViewById(R.id.redPackTv)
        var data = matchListItem.tipText
        // A null or empty tipText hides the label and sets its text to "".
        if (data.isNullOrEmpty()) {
            ViewUtils.hide(redPackTv)
            data = ""
        } else {
            ViewUtils.show(redPackTv)
        }
        redPackTv.text = data
        val groupInfo = matchInfo.groupInfo
        val teamMemberSize = groupInfo?.members?.size
        Log2.log("【开黑房】赛事数据:ID:${matchInfo.id} 场次:${matchInfo.round} 名称:${matchInfo.name} 赛事状态${matchInfo.status}" +
                "报名状态:${signUpStatus} 预约状态:${booked} 进房时间:${matchInfo.enterTime} 开赛时间${matchInfo.startTime} 服务器时间${matchListItem.serverTime} 游戏链接:${matchInfo.gameUrl} 提示文案${matchListItem.tipText} 队伍红点${teamRedDot}"
                + "队伍人数："+teamMemberSize)

        //赛事开启
        if (matchInfo != null && 2 == matchInfo.gameState) {
            // The widget stays visible only when gameState is 2 and the group has at least one
            // member; every other case goes through resetState(true).
            val members = matchInfo.groupInfo?.members;
            if (members == null || members.isEmpty()) {
                resetState(true);
                return;
            }
            resetState(false)
            // Stored before setCommonData, because isWinStatus and isLoseStatus read this field
            // while the reward text is built.
            this.matchInfo = matchInfo;
            // setCommonData compares the new id with the old bountyId, so it must run before
            // bountyId is updated below.
            setCommonData(matchInfo)


            // Status 0 hides the widget; 1 gives a golden sign-up or team button; 2 and 3 depend
            // on signUpStatus; 4, 5 and 6 give gray buttons, with 4 and 6 sharing the same text.
            // Any other value leaves the button as it was.
            when (matchInfo.status) {
                0 -> {
                    resetState(true)
                }

                1 -> {
                    //报名中
                    //报名状态
                    if (signUpStatus == 0) {
                        // signUpStatus 0 means not signed up; any other value is treated as
                        // already joined.
                        val eventBtn = findViewById<TextView?>(R.id.eventBtn)
                        eventState = 2
                        setEventBtnBg(goldenBtnBg)
                        eventBtn?.text = "报名参赛"
                    } else {
                        //已加入, 进入游戏和参赛中 显示和按钮
                        setEventBtnBg(goldenBtnBg)
                        eventState = 2
                        val readPointTV = findViewById<TextView?>(R.id.redPointView)
                        // setCommonData hid the red dot just before, so here teamRedDot alone
                        // decides whether it shows.
                        readPointTV?.visibility = if (teamRedDot) VISIBLE else GONE
                        val eventBtn = findViewById<TextView?>(R.id.eventBtn)
                        eventBtn?.text = "我的队伍"
                    }
                }

                2, 3 -> {
                    updateEventButton(signUpStatus)

                }

                4 -> {
                    setEventBtnBg(grayBtnBg)
                    val eventBtn = findViewById<TextView?>(R.id.eventBtn)
                    eventBtn?.text = "比赛结束"
                }

                5 -> {
                    setEventBtnBg(grayBtnBg)
                    val eventBtn = findViewById<TextView?>(R.id.eventBtn)
                    eventBtn?.text = "比赛取消"
                }

                6 -> {
                    setEventBtnBg(grayBtnBg)
                    val eventBtn = findViewById<TextView?>(R.id.eventBtn)
                    eventBtn?.text = "比赛结束"
                }
            }
            // Runs for every status, including 0 where the widget was just hidden.
            bountyId = matchInfo.id
            jumpGameUrl = matchInfo.gameUrl;

        } else {
            resetState(true);
        }
    }

    /**
     * signUpStatus 0 gives a gray button and leaves eventState unchanged; 1 gives a golden,
     * clickable button; any other value changes nothing.
     */
    private fun updateEventButton(signUpStatus: Int) {
        if (signUpStatus == 0) {
            val eventBtn = findViewById<TextView?>(R.id.eventBtn)
            eventBtn?.text = "已开始"
            setEventBtnBg(grayBtnBg)
        } else if (1 == signUpStatus) {
            val eventBtn = findViewById<TextView?>(R.id.eventBtn)
            eventState = 2
            eventBtn?.text = "进入游戏"
            setEventBtnBg(goldenBtnBg)
        }
    }

    private fun setEventBtnBg(rsd: Int) {
        findViewById<TextView?>(R.id.eventBtn)?.setBackgroundResource(rsd)
        // The text color depends on whether the resource equals the golden background; every other
        // resource gets the darker gray color.
        if (rsd == goldenBtnBg) {
            findViewById<TextView>(R.id.eventBtn).setTextColor(ColorParser.parse("#713700"))
        } else {
            findViewById<TextView>(R.id.eventBtn).setTextColor(ColorParser.parse("#494C52"))
        }

    }

    private fun setCommonData(matchInfo: GangUpProto.MatchInfo) {
        // The change event and report fire only when the match id differs from the last one shown.
        // After a reset that leaves bountyId at 0, any nonzero id counts as a change.
        if (bountyId != matchInfo.id) {
            EventBus.post(GangUpEvents.RoomGangUpBountyChangeEvent(matchInfo.id, matchInfo.gameState))
            Report.onShowMatchInRoomPage()
        }
        //比赛ID
        findViewById<TextView?>(R.id.gameIdTv)?.text = "ID:" + matchInfo.id
        // For example, id 123 and round 2 give "ID:123 - 2"; a round of 0 or less shows only the
        // id.
        if (matchInfo.round > 0) {
            findViewById<TextView?>(R.id.gameIdTv)?.text = "${findViewById<TextView?>(R.id.gameIdTv)?.text} - ${matchInfo.round}";
        }
        //比赛名称
        findViewById<TextView?>(R.id.gameNameTv)?.text = matchInfo.name
        //赏金 和获胜地区
        val bountyRewards = matchInfo.bountyRewards
        if (bountyRewards != null && bountyRewards.isNotEmpty()) {
            findViewById<TextView?>(R.id.bountyValueTv)?.let { ViewUtils.show(it) }
            // Only the first reward is shown. When the match has a win or lose result, the amount
            // gets a prefix and no suffix; otherwise it gets the suffix and no prefix.
            findViewById<TextView?>(R.id.bountyValueTv)?.text = "${if (isWinStatus() || isLoseStatus()) "获胜得" else ""}${bountyRewards[0]?.amount}元${if (isWinStatus() || isLoseStatus()) "" else "/淘汰"}"
        } else {
            findViewById<TextView?>(R.id.bountyValueTv)?.let { ViewUtils.hide(it) }
        }
        val area = matchInfo.area
        if (!area.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.bountyAreaTv)?.let { ViewUtils.show(it) }
            findViewById<TextView?>(R.id.bountyAreaTv)?.text = matchInfo.area
            // Only an exact match with this area string picks the first background; every other
            // non-empty area gets the second one.
            if ("微信" == matchInfo.area) {
                findViewById<TextView?>(R.id.bountyAreaTv)?.setBackgroundResource(drawable.shape_room_esport_area_bg_wx)
            } else {
                findViewById<TextView?>(R.id.bountyAreaTv)?.setBackgroundResource(drawable.shape_room_esport_area_bg_qq)
            }
        } else {
            findViewById<TextView?>(R.id.bountyAreaTv)?.let { ViewUtils.hide(it) }
        }
        if (matchInfo.startTime > 0) {
            val simpleDateFormat = SimpleDateFormat("HH:mm")
            // startTime is in seconds and is multiplied by 1000 for milliseconds; 3600 becomes
            // 3,600,000 ms and is formatted as HH:mm in the device's default time zone.
            findViewById<TextView?>(R.id.startGameTimeTv)?.text = simpleDateFormat.format(matchInfo.startTime * 1000)
        } else {
            findViewById<TextView?>(R.id.startGameTimeTv)?.text = "时间待定"
        }

        //隐藏
        findViewById<TextView?>(R.id.redPointView)?.let { ViewUtils.hide(it) }

        //默认
        findViewById<GlideImageView?>(R.id.userIconIv1)?.setImageResource(drawable.icon_bounty_gangup_user_empty)
        // All five slots are reset to the empty icon first, so with fewer than five members the
        // remaining slots stay empty; members after the fifth are ignored.
        findViewById<GlideImageView?>(R.id.userIconIv2)?.setImageResource(drawable.icon_bounty_gangup_user_empty)
        findViewById<GlideImageView?>(R.id.userIconIv3)?.setImageResource(drawable.icon_bounty_gangup_user_empty)
        findViewById<GlideImageView?>(R.id.userIconIv4)?.setImageResource(drawable.icon_bounty_gangup_user_empty)
        findViewById<GlideImageView?>(R.id.userIconIv5)?.setImageResource(drawable.icon_bounty_gangup_user_empty)
        matchInfo.groupInfo?.let { groupInfo ->
            groupInfo.members?.let { members ->
                if (members.isNotEmpty()) {
                    var i = 0;
                    for (castMember in members) {
                        i++;
                        var avatar = "";
                        castMember?.info?.let { info ->
                            if (null != info.headImg && !"66666666".equals(info.headImg)) {
                                avatar = info.headImg
                            }
                        }
                        // i is incremented before use, so index is the member's position counted
                        // from 0.
                        val index = i - 1
                        when (index) {
                            0 -> {
                                findViewById<GlideImageView?>(R.id.userIconIv1)?.requestLoader()?.load(PathData.getHeadImgUrl(avatar, 0))
                            }
                            1 -> {
                                findViewById<GlideImageView?>(R.id.userIconIv2)?.requestLoader()?.load(PathData.getHeadImgUrl(avatar, 0))
                            }
                            2 -> {
                                findViewById<GlideImageView?>(R.id.userIconIv3)?.requestLoader()?.load(PathData.getHeadImgUrl(avatar, 0))
                            }
                            3 -> {
                                findViewById<GlideImageView?>(R.id.userIconIv4)?.requestLoader()?.load(PathData.getHeadImgUrl(avatar, 0))
                            }
                            4 -> {
                                findViewById<GlideImageView?>(R.id.userIconIv5)?.requestLoader()?.load(PathData.getHeadImgUrl(avatar, 0))
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * true hides the widget, sets eventState to 1 and posts a change event with id 0 and state 0;
     * false only shows it. Neither branch clears bountyId or matchInfo.
     */
    private fun resetState(isReSet: Boolean) {
        if (isReSet) {
            ViewUtils.hide(this)
            eventState = 1
            EventBus.post(GangUpEvents.RoomGangUpBountyChangeEvent(0, 0));
        } else {
            ViewUtils.show(this)
        }
    }

    override fun onPlayerBountyInfo(playerBountyInfo: GangUpProto.PlayerBountyInfo) {
        // Pushes with no matchInfo, or for a match other than the one shown, are ignored. A
        // matching push triggers a full reload instead of applying its own data.
        playerBountyInfo.matchInfo?.let { matchInfo ->
            if (bountyId != matchInfo.id) {
                return
            }
            Log2.log("【开黑房】赏金赛事挂件推送(用户状态)更新${playerBountyInfo.message}")
            getESportConfig()
        }
    }

    private fun isWinStatus(): Boolean {
        // Both checks need a stored match with gameState 2; gameResult 2 counts as a win and 1 as
        // a loss.
        return matchInfo != null && 2 == matchInfo!!.gameState && matchInfo!!.gameResult == 2;
    }

    private fun isLoseStatus(): Boolean {
        return matchInfo != null && 2 == matchInfo!!.gameState && matchInfo!!.gameResult == 1;
    }


    companion object {
        /**
         * Drawable ids used by setEventBtnBg; the golden id also decides the text color.
         */
        private val goldenBtnBg = drawable.icon_bounty_gangup_btn_bg_golden

        private val grayBtnBg = drawable.icon_bounty_gangup_btn_bg_gray

    }

    /**
     * 0 while a request is pending, 1 after a reset, 2 when the action button opens the dialog.
     */
    private var eventState = 0

    private var matchInfo: GangUpProto.MatchInfo? = null;
    /**
     * Id of the last match shown; it stays 0 until a match with gameState 2 and members arrives.
     */
    private var bountyId: Long = 0
    /**
     * Filled from roomUrl in the response; jumpGameUrl is filled from the match's gameUrl.
     */
    private var jumpRoomUrl: String = ""
    private var jumpGameUrl: String = ""
}
