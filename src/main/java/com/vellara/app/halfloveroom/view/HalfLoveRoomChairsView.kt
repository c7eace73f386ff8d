/*
 * Shows a two-chair room and keeps it in step with its presenter, which calls back through the
 * contract methods. setView gathers the two chair item views, starts a looping heart animation,
 * attaches the community list adapter and reads the free-change wait from the HalfLoveService
 * session. setListener then binds clicks to those views. Boss mode, boss anonymity and follow
 * state decide what the callbacks show. The shared fields elapsedSeconds and anonymousRevealed
 * together decide when the reveal-identity tip takes the place of its button, and each chair's
 * chat bubble keeps a coroutine job that hides it after DELAY_TIME.
 */
package com.vellara.app.halfloveroom.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.utils.TextUtils
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.bean.ChairBean
import com.hs.app.featureApi.FeatureApiService
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.api.halflove.service.HalfLoveService
import com.vellara.app.halfloveroom.R
import com.vellara.app.halfloveroom.ui.adapter.CommunityAdapter
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.room.service.event.RoomChairSelectEvent
import com.vellara.app.room.home.chair.userchair.RoomChairsView
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ext.hide
import com.vellara.app.utils.ext.invisible
import com.vellara.app.utils.ext.isVisible
import com.vellara.app.utils.ext.setDrawable
import com.vellara.app.utils.ext.setMargin
import com.vellara.app.utils.ext.setVisible
import com.vellara.app.utils.ext.show
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import com.vellara.app.widgets.button.GradientButton
import com.vellara.app.widgets.dialog.CancelListener
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.skin.R as SkinR
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import kotlinx.coroutines.Job
import proto.client.nano.Flutter
import proto.model.HalfLoveProto

class HalfLoveRoomChairsView : RoomChairsView, HalfLoveRoomChairsContract {

    /**
     * Pending hide job for the chair 0 bubble. It is cancelled before a new bubble is shown so the
     * old timer cannot hide newer text early.
     */
    private var peipeiChatJob: Job? = null
    /**
     * Pending hide job for the bubble used by every non-zero chair index, handled the same way as
     * peipeiChatJob.
     */
    private var bossChatJob: Job? = null

    // 已聊天秒数，用于判断是否显示公开身份提示
    private var elapsedSeconds: Long = 0
    // 公开身份提示是否已被关闭
    private var anonymousRevealed: Boolean = false

    /**
     * This cast holds because createPresenter always builds a HalfLoveRoomChairsPresenter through
     * newPresenter.
     */
    override fun getPresenter(): HalfLoveRoomChairsPresenter {
        return super.getPresenter() as HalfLoveRoomChairsPresenter
    }

    // 两个椅子 item view
    private val chairItemViews = mutableListOf<HalfLoveRoomChairItemView>()

    /**
     * Free-change window in seconds, 30 until setView reads the session status. The change tip and
     * updateChangePlayerCountdown both subtract elapsedSeconds from it.
     */
    private var changePlayerWaitSeconds = 30L

    /**
     * The RecyclerView and the community dialog both use this one adapter, and the dialog gets its
     * dataList directly.
     */
    private val communityAdapter: CommunityAdapter by lazy {
        CommunityAdapter()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createPresenter(): HalfLoveRoomChairsPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): HalfLoveRoomChairsPresenter {
        return HalfLoveRoomChairsPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.half_love_chairs_view
    }

    override fun setView() {
        // Lets children draw past this view's bounds, for example views that showWithAnimation
        // slides in from 33dp below their place.
        setClipChildren(false)
        // 收集两个椅子 item view
        chairItemViews.clear()
        // The list order fixes the chair index: chairItemView0 is index 0 and chairItemView1 is
        // index 1. Click handlers and getChairView depend on this, and setListener only binds
        // views that are already in this list.
        chairItemViews.add(findViewById(R.id.chairItemView0))
        chairItemViews.add(findViewById(R.id.chairItemView1))
        // 初始化椅子数据
        refreshAllChairs()

        // 初始化社团列表
        findViewById<RecyclerView>(R.id.rvChair1CommunityList).adapter = communityAdapter

        // 设置社团列表边距
        findViewById<RecyclerView>(R.id.rvChair1CommunityList)
            .setMargin(0, ScreenUtils.dp2px(5.5f))

        // 播放心跳动画
        playHeartAnimation()

        // 免费换连等待时间从 status 获取
        val status = ServiceCenter.get(HalfLoveService::class.java)
            .halfLoveSession
            .getStatus()
        // If getStatus() returns null, the 30-second default is kept.
        changePlayerWaitSeconds = status?.freeChangeTime ?: 30L
        // Shows the full window before the first countdown tick, so a status of 30 gives 30s.
        findViewById<GradientButton>(R.id.btnChangePlayer)
            .setText("免费换连 ${changePlayerWaitSeconds}s")
    }

    private fun playHeartAnimation() {
        val lottieView = findViewById<CommonLottieAnimationView>(R.id.lottieHeart)
        // Passes -1 as the repeat count, with autoplay, so the heart animation starts at once.
        LottieUtils.playAnimation(
            lottieView,
            "half_love_room/chairs_heart/data.json",
            repeatCount = -1,
            autoPlay = true
        )
    }

    override fun setListener() {
        // 椅子点击 - 动态绑定所有 chairItemView
        chairItemViews.forEachIndexed { index, itemView ->
            itemView.setOnClickListener {
                // index is captured when the listener is bound, so each view always asks the
                // presenter for its own chair.
                val chairBean = getPresenter().getChairInfo(index)
                // An empty chair ignores the click.
                if (chairBean.getChair()?.player == null) return@setOnClickListener
                // 如果是我自己的椅子，不处理
                if (getPresenter().isMe(chairBean.getChair().player.id)) return@setOnClickListener
                // Other subscribers get the seated player through the event bus. This view does
                // not handle the selection itself.
                EventBus.post(RoomChairSelectEvent(chairBean.getChair().player))
            }
        }

        // 换连按钮点击
        val btnChangePlayer = findViewById<GradientButton>(R.id.btnChangePlayer)
        btnChangePlayer.setOnClickListener {
            val tip = HalfLoveNormalTip(context!!)
            // Clamped at zero so the dialog countdown is never longer than the window. For
            // example, a window of 30 with 12 elapsed gives a countdown of 18.
            val elapsed = elapsedSeconds.coerceAtLeast(0L)
            tip.setTitle("提示")
            tip.setContent("${changePlayerWaitSeconds}s内可免费换一个连线匹配")
            tip.setTextSure("再聊会")
            tip.setTextCancel("换一个")
            tip.setCountDown((changePlayerWaitSeconds - elapsed).toInt())
            tip.setDismissOnClick(true)
            // Only the cancel-side button changes the player. The sure button just dismisses the
            // tip through setDismissOnClick.
            tip.setCancleListener(object : CancelListener {
                override fun onCancel() {
                    getPresenter().changeChairPlayer()
                }
            })
            tip.show()
        }

        // 社团按钮：展开/收起社团动态列表
        val tvChair1Community = findViewById<GradientButton>(R.id.tvChair1Community)
        tvChair1Community.setOnClickListener {
            // 列表未展开时上报点击
            val rvChair1CommunityList = findViewById<RecyclerView>(R.id.rvChair1CommunityList)
            // The k7 event is reported only when the list is about to open, not when it closes.
            if (!rvChair1CommunityList.isVisible()) {
                Report.halfLoveRoomPageEventReport(getPresenter().getRoomId(), eventId = "k7")
            }
            // Flips the list's current visibility. updateCommunityArrow must run after this so the
            // arrow matches the new state.
            findViewById<RecyclerView>(R.id.rvChair1CommunityList)
                .setVisible(!findViewById<RecyclerView>(R.id.rvChair1CommunityList).isVisible())
            //更新列表 上下箭头
            updateCommunityArrow()
        }

        // 公开身份按钮点击
        val btnBossAnonymousStatus = findViewById<GradientButton>(R.id.tvBossAnonymousStatus)
        // This button and tvPublish open the same dialog, which checks boss mode and anonymity
        // itself.
        btnBossAnonymousStatus.setOnClickListener {
            showRevealIdentityTipDialog()
        }

        // 公开身份按钮点击
        val btnPublishIdentity = findViewById<GradientButton>(R.id.tvPublish)
        btnPublishIdentity.setOnClickListener {
            showRevealIdentityTipDialog()
        }

        // 不公开身份按钮点击：关闭提示
        val btnCancelPublishIdentity = findViewById<GradientButton>(R.id.tvCancelPublish)
        btnCancelPublishIdentity.setOnClickListener {
            // Marks the tip as dismissed so updateBossAnonymousStatus hides it and shows the
            // button again from now on.
            anonymousRevealed = true
            updateBossAnonymousStatus()
        }

        // 社团列表 - item点击
        communityAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CommunityItem> {
            override fun onItemClick(item: CommunityItem, position: Int, view: View) {
                // Passes the tapped position so the dialog can open on that item within the full
                // adapter list.
                showCommunityListDialog(position)
            }
        })
    }

    private fun showRevealIdentityTipDialog() {
        // Does nothing unless the view is in boss mode and the boss is still anonymous.
        if (!getPresenter().isBossMode()) return
        if (!getPresenter().isBossAnonymous()) return
        val tip = HalfLoveNormalTip(context!!)
        tip.setTitle("提示？")
        tip.setContent("确定要公开身份？")
        tip.setTextSure("公开")
        tip.setTextCancel("取消")
        // Passes 0 here, while the change-player tip passes the seconds left in the window.
        tip.setCountDown(0)
        tip.setSureListener(object : SureListener {
            override fun onSure() {
                getPresenter().revealBossIdentity()
            }
        })
        tip.show()
    }

    /**
     * 显示社团 Dialog
     */
    private fun showCommunityListDialog(index: Int) {
        //弹出社团dialog
        val dialog = HalfLoveRoomChair1CommunityListDialog(
            context,
            communityAdapter.dataList,
            index
        )
        dialog.show()
    }

    /**
     * 离开房间并打开换连结果的 Flutter 页面
     */
    override fun openChangeResFlutterPage(changeRes: HalfLoveProto.HalfLoveChangeResult) {
        //退出直播间
        ServiceCenter.get(RoomEnterService::class.java).leaveRoom()

        //打开 Flutter 页面
        val requestMap = HashMap<String, Any?>()
        val message = Flutter.LoveModuleCommonMessage().apply {
            this.halfLoveId = changeRes.halfLoveId
            this.changeRes = changeRes
        }
        // The nano proto message is serialized to a byte array and stored under the
        // loveModuleCommonMessage key.
        requestMap["loveModuleCommonMessage"] = MessageNano.toByteArray(message)

        ServiceCenter.get(FeatureApiService::class.java).flutterApi.openFlutterPage(
            34, requestMap
        )
    }

    /**
     * 椅子列表变化时刷新两个椅子
     */
    override fun onChairListChanged(chairList: List<ChairBean>) {
        // The chairList argument is not read; refreshAllChairs rebuilds both chairs by itself.
        refreshAllChairs()
    }

    override fun getChairView(index: Int): View? {
        // Returns null for any index outside 0 until the number of collected chair views, so for 2
        // views only 0 and 1 are valid.
        if (index >= 0 && index < getChairItemCount()) {
            return chairItemViews[index]
        }
        return null
    }

    override fun getChairItemCount(): Int {
        return chairItemViews.size
    }

    override fun onHalfLoveInfoChanged() {
        // Nothing is updated until the presenter has half-love info.
        if (getPresenter().getHalfLoveInfo() != null) {
            updateVoiceTips(getPresenter().isCanPukeChairIndexPermission())
            updateBossAnonymousStatus()
            // Only chair 1 is refreshed here, and because of this class's refreshChairItem
            // override the follow buttons are re-evaluated too.
            refreshChairItem(1, false)
        }
    }

    override fun onChairSelected(position: Int) {
    }

    /**
     * 刷新指定的椅子 item
     */
    override fun refreshChairItem(index: Int, isFollow: Boolean) {
        super.refreshChairItem(index, isFollow)
        // Every chair refresh through this override also recomputes follow-button visibility after
        // the base refresh.
        updateFollowButtons()
    }

    override fun updateBossAnonymousStatus() {
        // Outside boss mode, both the status button and the tip stay hidden.
        if (!getPresenter().isBossMode()) {
            findViewById<View>(R.id.tvBossAnonymousStatus).hide()
            findViewById<View>(R.id.llBossAnonymousTips).hide()
            return
        }
        if (getPresenter().isBossAnonymous()) {
            //老板匿名中
            findViewById<GradientButton>(R.id.tvBossAnonymousStatus).setText("公开身份")
            // At 59 elapsed seconds the button shows. From 60 on, the tip replaces it until
            // anonymousRevealed is set.
            if (!anonymousRevealed && elapsedSeconds >= 60) {
                //提示未关闭　且　聊天满60秒 显示tip
                findViewById<GradientButton>(R.id.tvBossAnonymousStatus).invisible()
                findViewById<View>(R.id.llBossAnonymousTips).showWithAnimation()
            } else {
                //否则隐藏tip，显示公开身份按钮
                findViewById<View>(R.id.llBossAnonymousTips).hide()
                findViewById<GradientButton>(R.id.tvBossAnonymousStatus).show()
            }
        } else {
            //身份已公开
            findViewById<GradientButton>(R.id.tvBossAnonymousStatus).setText("身份已公开")
            findViewById<GradientButton>(R.id.tvBossAnonymousStatus).show()
            findViewById<View>(R.id.llBossAnonymousTips).hide()
        }
    }

    /**
     * 更新椅子上关注按钮的显示
     */
    override fun updateFollowButtons() {
        // In boss mode only chair 0's follow button changes; otherwise only chair 1's does.
        if (getPresenter().isBossMode()) {
            //老板模式：更新椅 0 的关注按钮
            findViewById<HalfLoveRoomChairItemView>(R.id.chairItemView0)
                .setFollowButtonVisible(!getPresenter().isFollowEnabled())
        } else {
            // An anonymous boss never gets a follow button, whatever the follow state.
            if (getPresenter().isBossAnonymous()) {
                //老板匿名时不显示关注按钮
                findViewById<HalfLoveRoomChairItemView>(R.id.chairItemView1).setFollowButtonVisible(false)
            } else {
                // 按关注状态显示椅 1 的关注按钮
                findViewById<HalfLoveRoomChairItemView>(R.id.chairItemView1).setFollowButtonVisible(!getPresenter().isFollowEnabled())
            }
        }
    }

    /**
     * 收到聊天消息
     */
    override fun showChatMessage(userId: Long, content: String?) {
        // Empty or null content returns here, so the non-null assertion below always gets text.
        if (TextUtils.isEmpty(content)) return
        val index = getPresenter().getChairId(userId)
        // Indexes 0 to 2 pass this check. showChatBubble sends 0 to one bubble and both 1 and 2 to
        // the other.
        if (index < 0 || index > 2) return
        showChatBubble(index, content!!)
    }

    private fun showChatBubble(index: Int, chatContent: String) {
        val chatView: TextView
        if (index == 0) {
            // 取消上一条气泡的隐藏任务
            peipeiChatJob?.cancel()
            chatView = findViewById(R.id.tvPeipeiChatContent)
        } else {
            bossChatJob?.cancel()
            // A chat message on a non-zero chair after 60 seconds dismisses the reveal tip, just
            // like tapping tvCancelPublish.
            if (elapsedSeconds >= 60 && anonymousRevealed == false) {
                anonymousRevealed = true
                updateBossAnonymousStatus()
            }
            chatView = findViewById(R.id.tvBossChatContent)
        }
        // 设置文本并显示（带动画）
        chatView.text = chatContent
        chatView.showWithAnimation()
        // 延时隐藏气泡
        val bubbleJob = launch(delay = DELAY_TIME) {
            chatView.hide()
        }
        if (index == 0) {
            peipeiChatJob = bubbleJob
        } else {
            bossChatJob = bubbleJob
        }
    }

    /**
     * Returns the presenter's follow flag and nothing more.
     */
    fun isPresenterReady(): Boolean = getPresenter().isFollowEnabled()

    /**
     * 带缩放和位移动画显示 View
     */
    private fun View.showWithAnimation() {
        // A view that is already visible is not animated again. A second chat message while a
        // bubble is showing only swaps the text and restarts the hide timer.
        if (this.isVisible()) {
            return
        }
        val duration = 300L
        val translationYHolder =
            PropertyValuesHolder.ofFloat("translationY", ScreenUtils.dp2px(33.0f).toFloat(), 0f)
        // ObjectAnimator resolves the setter setScaleX from this property name.
        val scaleX = PropertyValuesHolder.ofFloat("ScaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("ScaleY", 0f, 1f)

        val animator = ObjectAnimator
            .ofPropertyValuesHolder(this, scaleX, scaleY, translationYHolder)
        animator.duration = duration
        animator.start()
        // Scale starts at 0, so making the view visible right after starting the animator makes it
        // grow from nothing over 300 ms.
        show()
    }


    /**
     * 更新社团按钮状态和列表
     */
    override fun updateCommunityButton() {
        // Outside boss mode the button is hidden, and the adapter items and arrow are left
        // unchanged.
        if (!getPresenter().isBossMode()) {
            //不是老板, 隐藏社团按钮
            findViewById<View>(R.id.tvChair1Community).hide()
            return
        }

        //get community trends
        val trendsList = getPresenter().getCommunityTrends()
        // An empty trends list hides the button but keeps whatever items the adapter already
        // holds.
        if (trendsList.isEmpty()) {
            //如果 空 ,就隐藏社团按钮
            findViewById<View>(R.id.tvChair1Community).hide()
        } else {
            //列表不是空　就显示
            findViewById<View>(R.id.tvChair1Community).show()
            //更新社团列表数据：最多 10 条 type 为 1 的媒体
            val items = mutableListOf<CommunityItem>()
            // The break only leaves the inner loop, but once there are 10 items every later trend
            // breaks at once. Each item pairs a type 1 media URL with its trend's content. For
            // example, trends with 6 and 8 type 1 media give 6 items from the first and 4 from the
            // second.
            for (trend in trendsList) {
                val content = trend.content
                for (item in trend.mediaUrls) {
                    if (items.size >= 10) {
                        break
                    }
                    if (item.type == 1) {
                        val avatar = item.mediaUrl
                        items.add(CommunityItem(avatar, content))
                    }
                }
            }
            communityAdapter.setItems(items)
        }
        //更新社团列表箭头
        updateCommunityArrow()
    }

    private fun updateCommunityArrow() {
        // The arrow points up while the list is shown and down while it is hidden.
        if (findViewById<RecyclerView>(R.id.rvChair1CommunityList).isVisible()) {
            // 展开状态 - 显示向上箭头
            findViewById<GradientButton>(R.id.tvChair1Community)
                .setDrawable(SkinR.drawable.half_love_room_icon_gray_top_arrow)
        } else {
            // 收起状态 - 显示向下箭头
            findViewById<GradientButton>(R.id.tvChair1Community)
                .setDrawable(SkinR.drawable.half_love_room_icon_gray_bottom_arrow)
        }
    }

    /**
     * 更新麦序提示可见性（仅用户模式显示）
     */
    override fun updateVoiceTips(isCanPukeChairIndexPermission: Boolean) {
        // In boss mode the voice tip is always hidden, whatever the permission flag says.
        if (getPresenter().isBossMode()) {
            // 老板模式：隐藏麦序提示
            findViewById<View>(R.id.tvChair1VoiceTips).hide()
            return
        }

        if (isCanPukeChairIndexPermission) {
            // true → 不显示麦序提示
            findViewById<View>(R.id.tvChair1VoiceTips).hide()
        } else {
            // false → 带动画显示麦序提示
            findViewById<View>(R.id.tvChair1VoiceTips).showWithAnimation()
        }
    }

    /**
     * 老板模式：更新免费换连倒计时
     */
    fun updateChangePlayerCountdown(elapsedSeconds: Long) {
        // Returns before storing elapsedSeconds if the button is not in the layout.
        val btnChangePlayer = findViewById<GradientButton>(R.id.btnChangePlayer)
        if (btnChangePlayer == null) {
            return
        }
        // Stored before the mode checks so the anonymity logic and the change tip see the latest
        // value even when the button is hidden.
        this.elapsedSeconds = elapsedSeconds
        // The status is refreshed only on the tick equal to 60. Later ticks leave it to other
        // callers.
        if (elapsedSeconds == 60L) {
            //聊天满60秒，更新公开身份状态
            updateBossAnonymousStatus()
        }

        // The button is hidden when not in boss mode or when the presenter says a change is not
        // allowed.
        if (!getPresenter().isBossMode() || getPresenter().canChangePlayer() == false) {
            btnChangePlayer.hide()
            return
        }

        // For example, a window of 30 with 12 elapsed shows 18s, and from 30 elapsed onward the
        // button is hidden.
        if (elapsedSeconds >= changePlayerWaitSeconds) {
            btnChangePlayer.hide()
        } else {
            val remaining = changePlayerWaitSeconds - elapsedSeconds
            btnChangePlayer.setText("免费换连 ${remaining}s")
            btnChangePlayer.show()
        }
    }

    /**
     * Empty override; the chair grid setup does nothing in this view.
     */
    override fun setupChairGrid(chairBeans: List<ChairBean>?) {
    }

    /**
     * Empty override; chair-change notifications do nothing here, and chair refreshes come through
     * onChairListChanged instead.
     */
    override fun notifyChairsChanged() {
    }

    /**
     * Empty override; the players-grid visibility request has no effect here.
     */
    override fun setGvPlayersVisibility(show: Boolean) {
    }

    companion object {
        /**
         * Chat bubble lifetime in milliseconds.
         */
        private const val DELAY_TIME: Long = 3000
    }
}
