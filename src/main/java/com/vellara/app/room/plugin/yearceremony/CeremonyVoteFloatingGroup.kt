/*
 * Floating, draggable widget that shows a room's vote heat, rank and vote count, and lets the user
 * vote or open a linked page. The presenter fetches vote info 200 ms after construction, and again
 * whenever the activity status returns to 0. Each result fills the texts and stores url and
 * voteStatus, which the release handler and the vote button use later. Dragging moves the view by
 * translation, clamped to the screen using the position captured in onSizeChanged and the display
 * size read in findView. The EventBus subscription lasts only while the view is attached to a
 * window.
 */
package com.vellara.app.room.plugin.yearceremony

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.nineoldandroids.view.ViewHelper
import com.garradex.miya.service.activity.IActivityEvent
import com.garradex.miya.service.room.IRoomService
import com.kerry.AppInstallHelper
import com.vellara.app.modules.room.R
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.vellara.app.common.router.RouterHelper
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import kotlinx.coroutines.delay
import proto.api.ActivityExt

class CeremonyVoteFloatingGroup :
    MvpBaseView<CeremonyVoteView, CeremonyVotePresenter>,
    CeremonyVoteView {
    private val edgeMargin = 10

    private val logTag = "CeremonyVoteFloatingGroup"

    /**
     * Empty until a vote-info result arrives; while it is empty, releasing a touch navigates
     * nowhere.
     */
    private var url = ""

    private var voteStatus = 0

    /**
     * Raw screen coordinates of the previous touch event, updated after every event so each move
     * is measured from the last one.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0

    /**
     * Despite its name, a true value blocks navigation on release: it becomes true when a move
     * arrives more than 200 ms after the press.
     */
    var isClick = false
    var downTime = 0L
    var moveTime = 0L

    /**
     * 初始位置 控件在屏幕上的坐标
     */
    var originLocation = IntArray(2)

    /**
     * 屏幕宽高
     */
    private var screenWidth = 0
    private var screenHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createPresenter(): CeremonyVotePresenter {
        return CeremonyVotePresenter()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Drag limits measure translation from this on-screen origin, so it is taken again
        // whenever the size changes.
        getLocationOnScreen(originLocation)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops parent views from intercepting this gesture, so a scrolling parent cannot take
        // over a drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isClick = false
                downTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                moveTime = System.currentTimeMillis()
                // Recomputed on every move, so only the timing of the latest move counts; a drag
                // that ends within 200 ms of the press still navigates on release.
                isClick = (moveTime - downTime) > 200
                var dx = rawX - lastTouchX
                var dy = rawY - lastTouchY
                var targetX = (ViewHelper.getTranslationX(this) + dx).toInt()
                var targetY = (ViewHelper.getTranslationY(this) + dy).toInt()
                // 拖动范围限制在屏幕内
                if (targetX < -originLocation[0])
                    targetX = -originLocation[0]
                if (targetX > screenWidth - originLocation[0] - measuredWidth)
                    targetX = screenWidth - originLocation[0] - measuredWidth
                if (targetY < -originLocation[1] + AppInstallHelper.dp2px(25F) + AppInstallHelper.dp2px(55F))
                    targetY = -originLocation[1] + AppInstallHelper.dp2px(25F) + AppInstallHelper.dp2px(55F)
                if (targetY > screenHeight - originLocation[1] - measuredHeight)
                    targetY = screenHeight - originLocation[1] - measuredHeight

                ViewHelper.setTranslationX(this, targetX.toFloat())
                ViewHelper.setTranslationY(this, targetY.toFloat())
            }

            MotionEvent.ACTION_UP -> {
                if (isClick.not() && TextUtils.isEmpty(url).not()) {
                    Log2.info(logTag, "url:$url")
                    RouterHelper.navigate(Uri.parse("$url&innerH5=1"), context, null)
                } else {
                    Log2.info(logTag, "MotionEvent.ACTION_UP, url:$url")
                }
            }
        }
        lastTouchX = rawX
        lastTouchY = rawY
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true
    }

    init {
        Log2.info(logTag, "init()")
        refreshVoteInfo()
    }

    override fun findView() {
        val resources: Resources = context.resources
        val displayMetrics = resources.displayMetrics
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
    }

    override fun setView() {
    }

    /**
     * Waits 200 ms, then queries vote info for the current room, skipping room ids of 0 or less;
     * the result comes back through onGetRoomVoteInfoResult.
     */
    fun refreshVoteInfo() {
        launch {
            delay(200)
            ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId.let {
                Log2.info(logTag, "update()，channelId:$it")
                if (it > 0)
                    mPresenter.queryRoomVoteInfo(it)
            }
        }
    }

    override fun setListener() {
        // Votes with the room id and the voteStatus from the last vote-info result, or 0 if none
        // has arrived yet. Unlike refreshVoteInfo, it does not check the id.
        findViewById<FrameLayout>(R.id.ceremonyVoteTv).setOnClickListener {
            ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId.let {
                mPresenter.vote(it, voteStatus)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.room_float_year_vote
    }

    override fun onGetRoomVoteInfoResult(event: ActivityExt.RoomVoteInfo) {
        findViewById<TextView>(R.id.tvHotAmount).text = event.hotAmount.toString()
        findViewById<TextView>(R.id.tvHotRank).text = event.hotRank.toString()

        findViewById<TextView>(R.id.tvVolume).text = event.volume.toString()
        url = event.url
        voteStatus = event.voteStatus
        // The show flag alone decides visibility here, overriding whatever onActivityStatusUpdate
        // set earlier.
        visibility = when {
            event.show -> {
                Log2.info(logTag, "onGetRoomVoteInfoResult() -> VISIBLE")
                View.VISIBLE
            }

            else -> {
                Log2.info(logTag, "onGetRoomVoteInfoResult() -> GONE")
                View.GONE
            }
        }
    }

    /**
     * Updates only heat and rank; url, voteStatus and visibility stay as last set.
     */
    override fun onHotRankUpdate(event: ActivityExt.RoomHotRank) {
        findViewById<TextView>(R.id.tvHotAmount).text = event.hotAmount.toString()
        findViewById<TextView>(R.id.tvHotRank).text = event.hotRank.toString()
    }

    override fun onVolumeUpdate(volume: Long) {
        findViewById<TextView>(R.id.tvVolume).text = volume.toString()
    }

    override fun onNewVote(event: IActivityEvent.NewVoteEvent) {
        Toast2.show("投票成功")
    }

    override fun onActivityStatusUpdate(event: ActivityExt.ActivityStatus) {
        // Any nonzero status hides the widget. Status 0 shows it at once and starts a refetch,
        // whose show flag may then hide it again.
        if (event.status != 0) {
            Log2.info(logTag, "onActivityStatusUpdate() -> GONE")
            visibility = View.GONE
        } else {
            Log2.info(logTag, "onActivityStatusUpdate() -> VISIBLE")
            refreshVoteInfo()
            visibility = View.VISIBLE
        }
    }

    override fun onResume() {

    }

    override fun onStop() {

    }
}
