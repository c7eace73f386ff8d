/*
 * Shows a top seat and six numbered seats, hands seat clicks and admin menu choices to
 * MateChairsPresenter, and draws each seat's emoji, effects and in-hand value badges. Presenter
 * seat numbers are mapped to positions in chairViews through toViewIndex, and results out of range
 * are dropped. Once seats are laid out, reportChairCoordinates records the root's screen rect,
 * posts each seat's coordinates on the EventBus and sets layoutInit, which gates the box icon. The
 * icon then moves between seats with a reused ObjectAnimator whose listener clears boxAnimating
 * and re-checks the session's target seat.
 */
package com.vellara.app.mate.view

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.room.bean.ChairCoordinateBean
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.anim.AnimationHelper
import com.vellara.app.gift.api.IGiftModuleService
import com.vellara.app.mate.R
import com.vellara.app.mate.service.MateService
import com.vellara.app.mate.service.MateSession
import com.vellara.app.room.chair.event.ChairCoordinateEvent
import com.vellara.app.room.data.EmojiConfigData
import com.vellara.app.room.home.chair.userchair.ChairAdminDialog
import com.vellara.app.room.home.chair.userchair.RoomChairHost
import com.vellara.app.room.home.chair.userchair.RoomChairItemView
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter
import com.vellara.app.room.home.chair.userchair.RoomChairsView
import com.vellara.app.room.view.RoomBaseDialog
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.utils.number.NumberFormatter
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.button.GradientButton
import com.vellara.app.widgets.dialog.CancelListener
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.base.room.api.event.ChairTopEvent
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import proto.message.ProtoCommon
import proto.nano.ChairMessages
import proto.nano.MakeFriendExt
import proto.nano.RoomExt

/**
 * 麦位view
 */
class MateChairsView : RoomChairsView, MateChairsViewCallback {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Index 0 is the top seat and 1 to 6 the numbered seats, in the order setView adds them. Click
     * indices, toViewIndex results and computeBoxOffset all index into this list.
     */
    private val chairViews = mutableListOf<RoomChairItemView>()


    /**
     * Stays false until reportChairCoordinates or setLayoutInit sets it; updateBoxIcon returns
     * early until then because parentRect and the seat coordinates are not yet filled.
     */
    private var layoutInit: Boolean = false

    /**
     * Read from MateService when the view is built; it supplies the box seat, match config,
     * in-hand values and the CP announcement state.
     */
    val mateSession: MateSession =
        (ServiceCenter.get(MateService::class.java) as MateService).mateSession

    private var adminDialog: RoomBaseDialog? = null

    //红娘盒子
    private var currentBoxChair: Int = -1
    /**
     * targetBoxChair is the seat the session reports for the box, and currentBoxChair is where the
     * icon is drawn. A value of 0 or below means no box, so moving from -1 places the icon without
     * animating.
     */
    private var targetBoxChair: Int = -1
    /**
     * Set true when a move starts and cleared by BoxAnimatorListener. While it is true,
     * updateBoxIcon ignores new targets, and the end callback catches them up.
     */
    internal var boxAnimating: Boolean = false
    /**
     * Built on the first animated move and afterwards only given new start and end values.
     */
    private var translationXHolder: PropertyValuesHolder? = null
    private var translationYHolder: PropertyValuesHolder? = null
    private var boxAnimator: ObjectAnimator? = null

    //动画监听器
    val boxAnimListener: AnimatorListenerAdapter = BoxAnimatorListener(this)

    /**
     * Filled by reportChairCoordinates with the root layout's global visible rect;
     * computeBoxOffset subtracts its top so screen positions become offsets inside this view.
     */
    val parentRect: Rect = Rect()

    /**
     * Both factories return a new MateChairsPresenter, which the many casts of presenter to
     * MateChairsPresenter depend on.
     */
    override fun createRoomPresenter(): RoomChairsPresenter {
        return this.createMatePresenter()
    }

    override fun createPresenter(): BasePresenter<*> {
        return createMatePresenter()
    }

    fun setLayoutInit(layoutInit: Boolean) {
        this.layoutInit = layoutInit
    }

    protected fun createMatePresenter(): MateChairsPresenter {
        return MateChairsPresenter()
    }

    override fun setView() {
        clipChildren = false

        chairViews.run {
            clear()
            // The add order fixes each seat's index: it is the click index sent to the presenter
            // and the view index that toViewIndex must return.
            add(findViewById<RoomChairItemView>(R.id.topChairView))
            add(findViewById<MateChairItemView>(R.id.mateChairView1))
            add(findViewById<MateChairItemView>(R.id.mateChairView2))
            add(findViewById<MateChairItemView>(R.id.mateChairView3))
            add(findViewById<MateChairItemView>(R.id.mateChairView4))
            add(findViewById<MateChairItemView>(R.id.mateChairView5))
            add(findViewById<MateChairItemView>(R.id.mateChairView6))
        }
        findViewById<RoomChairItemView>(R.id.topChairView).bossIcon =
            drawable.mate_icon_chair_host
        findViewById<RoomChairItemView>(R.id.topChairView).alwaysShowBossFlag = true

        // Binds every seat and in-hand badge as soon as the list is built.
        refreshAllChairs()

    }

    override fun setListener() {
        chairViews.forEachIndexed { i: Int, roomChairItemView: RoomChairItemView ->
            roomChairItemView.setOnClickListener(
                ChairClickListener(
                    i,
                    this
                )
            )
        }
    }

    //麦位点击交给presenter处理
    internal fun clickChair(index: Int) {
        mPresenter.onChairClick(index)
    }

    override fun findView() {}

    override fun getContentViewId(): Int {
        return R.layout.mate_chairs_view
    }

    /**
     * Item positions follow the menus array. 0 calls setChairStatus with status 0, 1 unlocks all
     * seats and 2 calls operateChair. Cancel matches no branch, so only the dismiss runs.
     */
    protected override fun showEmptyChairMenu(chairNum: Int, z: Boolean, activity: Activity?) {
        var menus = arrayOf<String?>(
            activity?.getString(string.room_chair_operation_unlock),
            activity?.getString(string.room_chair_operation_unlockall),
            activity?.getString(string.room_chair_operation_opt),
            activity?.getString(string.cancel)
        )
        val dialog = ChairAdminDialog(
            activity, menus, activity?.getString(string.room_chair_name, chairNum)
        )
        dialog.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val seat = (presenter as MateChairsPresenter).toChairId(chairNum)
            when (i) {
                0 -> presenter.setChairStatus(seat, 0)
                1 -> presenter.unlockAllChairs()
                2 -> presenter.operateChair(seat)
                else -> {

                }
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * z is the seat's current mic state: it picks the close-mic or open-mic label, and item 2
     * sends !z, so that choice flips the state. Cancel at position 3 matches no branch and only
     * dismisses.
     */
    protected override fun showSeatedChairMenu(
        chairNum: Int,
        z: Boolean,
        i1: Int,
        activity: Activity?
    ) {
        var menus = arrayOfNulls<String>(4)
        menus[0] = activity?.getString(string.room_chair_operation_up)
        menus[1] = activity?.getString(string.room_chair_operation_opt)
        menus[2] =
            if (z) activity?.getString(string.close_mic) else activity?.getString(string.open_mic)
        menus[3] = activity?.getString(string.cancel)
        val dialog = ChairAdminDialog(
            activity, menus, activity?.getString(string.room_chair_name, chairNum)
        )
        dialog.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val seat = (presenter as MateChairsPresenter).toChairId(chairNum)
            when (i) {
                // Passes the current user's id with both the seat id and the displayed number.
                0 -> (presenter as MateChairsPresenter).chairOperationUp(
                    presenter.myUserId, seat, chairNum
                )
                1 -> (presenter as MateChairsPresenter).showChairOperation(seat, chairNum)
                2 -> presenter.setChairMic(seat, !z)
            }
            dialog.dismiss()
        })
        dialog.show()
    }

    override fun dismissPlayerPopup(whichChair: Int) {
        // Acts only for whichChair 0 or 2, and only while adminDialog is showing.
        if (adminDialog != null && (whichChair == 0 || whichChair == 2)) {
            if (adminDialog?.isShowing ?: false) {
                adminDialog?.dismiss()
            }
        }
    }

    /**
     * These RoomChairsView callbacks do nothing here; the seats are fixed layout views refreshed
     * through refreshChairView.
     */
    override fun getSpanSize(position: Int) {
    }

    override fun notifyChairsChanged() {
    }

    override fun setGvPlayersVisibility(b: Boolean) {

    }

    /**
     * Re-reads the box seat from the session and repositions the icon. reportChairCoordinates and
     * BoxAnimatorListener's end callback both call it.
     */
    override fun dismissHoldDialog() {
        targetBoxChair = mateSession.boxChairIndex()
        updateBoxIcon()
    }

    private fun updateBoxIcon() {
        if (!layoutInit) {
            return
        }

        val matchConfig = mateSession.matchConfig()
        val matchType = matchConfig?.matchType ?: 0
        // The box appears only for matchType 2 or 3; a null config counts as 0 and hides it.
        val showBoxIcon = (matchType > 1 && matchType <= 3)

        // The top seat (0) and -1 never get the box, and hiding resets currentBoxChair so the next
        // showing is placed without animation.
        if (!showBoxIcon || targetBoxChair <= 0) {//不展示红娘盒子
            currentBoxChair = -1
            ViewVisibilityUtils.setGone(findViewById<ImageView>(R.id.ivBoxIcon))
            return
        }

        // Because this return comes before the first-placement branch, in matchType 3 an icon
        // already shown keeps its seat and one not yet placed is not placed.
        if (currentBoxChair == targetBoxChair || boxAnimating || matchType == 3) {//位置未变、动画中或第三轮，不需要处理
            return
        }

        // The first appearance jumps straight to the seat and becomes visible with no animation.
        if (currentBoxChair <= 0) {//红娘盒子还未出现过
            currentBoxChair = targetBoxChair
            val xy = computeBoxOffset(currentBoxChair)
            findViewById<ImageView>(R.id.ivBoxIcon).run {
                translationY = xy.second
                translationX = xy.first
            }
            findViewById<ImageView>(R.id.ivBoxIcon).run {
                ViewVisibilityUtils.setVisible(this)
            }
            return
        }

        boxAnimating = true
        val xyFro = computeBoxOffset(currentBoxChair)
        val xyTo = computeBoxOffset(targetBoxChair)

        findViewById<ImageView>(R.id.ivBoxIcon).run {
            translationX = xyTo.first
            translationY = xyTo.second
        }
        //更新动画需要的值
        translationXHolder = translationXHolder?.apply {
            setFloatValues(xyFro.first, xyTo.first)
        } ?: PropertyValuesHolder.ofFloat("translationX", xyFro.first, xyTo.first)
        translationYHolder = translationYHolder?.apply {
            setFloatValues(xyFro.second, xyTo.second)
        } ?: PropertyValuesHolder.ofFloat("translationY", xyFro.second, xyTo.second)

        boxAnimator = boxAnimator?.apply {
            setValues(translationXHolder, translationYHolder)
        } ?: ObjectAnimator.ofPropertyValuesHolder(
            findViewById<ImageView>(R.id.ivBoxIcon),
            translationXHolder,
            translationYHolder
        ).apply {
            // Each move lasts 500 ms, and the listener is attached only when the animator is first
            // created.
            duration = 500
            AnimationHelper.addAnimListener(this, boxAnimListener)
        }

        // currentBoxChair advances before the move finishes. Further calls return early on
        // boxAnimating until the end callback reconciles with the session.
        currentBoxChair = targetBoxChair
        boxAnimator?.start()

    }

    /**
     * Indices outside chairViews give (0, 0). Y is 10dp above the seat's reported y, minus
     * parentRect.top. Seats above index 3 align 18dp left of the right edge r, others 12dp left of
     * x. Example: y 600 px, parentRect.top 200 and 10dp = 30 px give translationY 370.
     */
    private fun computeBoxOffset(chairIndex: Int): Pair<Float, Float> {
        if (chairIndex < 0 || chairIndex >= chairViews.size) {
            return Pair(0f, 0f)
        }
        val chairPosition = ServiceCenter.get(IGiftModuleService::class.java)
            .getChairCoordinates(chairIndex)
        val y = (chairPosition.y - ScreenUtils.dp2px(10f) - parentRect.top).toFloat()
        val x = if (chairIndex > 3) {
            chairPosition.r.toFloat() - ScreenUtils.dp2px(18f)
        } else {
            chairPosition.x.toFloat() - ScreenUtils.dp2px(12f)
        }
        return Pair(x, y)
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so only its buttons answer. Sure
     * always calls replySnatchCp with true and forwards the result of startCountdown(). Cancel
     * sends a refusal only when startCountdown() returns true.
     */
    override fun showSnatchCpDialog(info: MakeFriendExt.BroadCastSnatchCP) {
        val dialog = MateSnatchCpDialog(context)
        dialog.setTextCancel("暂不上麦")
        dialog.setTextSure("上麦牵手")
        dialog.setTitle("是否抢亲")
        dialog.setCancelable(false)
        dialog.setTitleColor(Color.WHITE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContent(Html.fromHtml(info.content))
        dialog.setCountDown(5)
        dialog.setSureListener(object : SureListener {
            override fun onSure() {
                (presenter as MateChairsPresenter).replySnatchCp(true, dialog.startCountdown(), info)
            }
        })
        dialog.setCancleListener(object : CancelListener {
            override fun onCancel() {
                if (!dialog.startCountdown()) {
                    return
                }
                (presenter as MateChairsPresenter).replySnatchCp(false, true, info)
            }
        })
        dialog.show()
    }

    override fun showChairEmoji(emoji: EmojiConfigData.EmojiBean?, emojiId: Int, whichChair: Int) {
        // whichChair is a presenter seat number and is mapped to a view index; seats with no
        // matching view are ignored.
        var chair = (presenter as MateChairsPresenter).toViewIndex(whichChair)
        if (chair < chairViews.size && chair >= 0) {
            chairViews[chair].showEmoji(emoji, emojiId)
        }
    }

    override fun showChairEffect(
        ce: RoomExt.ChairEffect?,
        details: RoomExt.ChairEffectDetail?,
        whichChair: Int
    ) {
        // Same mapping and range check as showChairEmoji.
        var chair = (presenter as MateChairsPresenter).toViewIndex(whichChair)
        if (chair < chairViews.size && chair >= 0) {
            chairViews[chair].showEffect(ce, details)
        }
    }

    override fun refreshAllChairs() {
        // Binds all seats first, then updates the badges once, because refreshChairView skips
        // badges when called from the full refresh.
        refreshAllChairs2()
        updateInHandViews()
    }

    override fun updateChairEffect(
        chairId: Long,
        chairList: List<ProtoCommon.EffectItem>?,
        whichChair: Int
    ) {
        var chair = (presenter as MateChairsPresenter).toViewIndex(whichChair)
        if (chair < chairViews.size && chair >= 0) {
            chairViews[chair].updateEffects(chairList, true)
        }
    }

    /**
     * 麦上展示
     */
    private fun updateInHandViews() {
        // Each call covers one badge slot; 4, 5 and 6 share these slots in updateInHandView.
        updateInHandView(2)
        updateInHandView(1)
        updateInHandView(3)
    }

    /**
     * Seats 1 and 4 share slot 1 (tvInHandValue2, ivInHand2), seats 2 and 5 slot 2 (tvInHandValue1
     * with the Lottie view ivInHand1), and seats 3 and 6 slot 3. Any other index leaves both views
     * null. Example: refreshing seat 5 updates the same badge as seat 2.
     */
    private fun updateInHandView(index: Int) {
        var txtInHand:TextView? = null
        var ivInHand:ImageView? = null

        var showIndex = index
        when (index) {
            1, 4 -> {
                txtInHand = findViewById<GradientButton>(R.id.tvInHandValue2)
                ivInHand = findViewById<ImageView>(R.id.ivInHand2)
                showIndex = 1
            }

            2, 5 -> {
                txtInHand = findViewById<GradientButton>(R.id.tvInHandValue1)
                ivInHand = findViewById<CommonLottieAnimationView>(R.id.ivInHand1)
                showIndex = 2
            }
            3, 6 -> {
                txtInHand = findViewById<GradientButton>(R.id.tvInHandValue3)
                ivInHand = findViewById<ImageView>(R.id.ivInHand3)
                showIndex = 3
            }
        }
        // The badge is hidden when the slot has no info or its value is 0 or less.
        val cpInfo = mateSession.inHandInfos()[showIndex]
        if (cpInfo == null) {
            if (txtInHand != null) {
                ViewVisibilityUtils.setGone(txtInHand)
            }
            setIvHandGone(ivInHand)
            return
        }

        if (cpInfo.value <= 0) {
            txtInHand?.run {
                ViewVisibilityUtils.setGone(txtInHand)
            }
            setIvHandGone(ivInHand)
            return
        }

        val matchConfig = mateSession.matchConfig()
        val matchType = matchConfig?.matchType ?: 0

        // Visible only for matchType 2 on any slot, or matchType 3 and up on slot 2 once
        // isCpAnnounced() is true. Example: matchType 3 on slot 1 is hidden, and slot 2 before the
        // announcement is hidden too.
        if (matchType <= 1 || (matchType >= 3 && showIndex != 2)) {
            txtInHand?.run {
                ViewVisibilityUtils.setGone(txtInHand)
            }
            setIvHandGone(ivInHand)
            return
        }
        if (matchType >= 3 && !mateSession.isCpAnnounced()) {
            txtInHand?.run {
                ViewVisibilityUtils.setGone(txtInHand)
            }
            setIvHandGone(ivInHand)
            return
        }


        txtInHand?.run {
            ViewVisibilityUtils.setVisible(txtInHand)
        }
        // The first animation starts only when the view turns visible, so repeated refreshes do
        // not restart it. Old listeners are removed so one InHandLottieListener runs the follow-up
        // pass.
        if (ivInHand is CommonLottieAnimationView) {
            if (ivInHand.visibility != View.VISIBLE) {
                ivInHand.removeLottieListeners()
                ivInHand.addLottieListener(InHandLottieListener(ivInHand))
                ViewVisibilityUtils.setVisible(ivInHand)
                LottieUtils.playAnimation(ivInHand, "mate_lottie_in_hand_first/data.json", 0, 0, 24, true)
            }
        } else {
            ivInHand?.run {
                ViewVisibilityUtils.setVisible(ivInHand)
            }
        }

        txtInHand?.run {
            text = NumberFormatter.formatValue(cpInfo.value)
        }

    }


    /**
     * The Lottie view also loses its animation and drawable. Being GONE means the next showing
     * passes the visibility check and plays the first pass again.
     */
    private fun setIvHandGone(ivInHand: ImageView?) {
        ivInHand?.run {
            ViewVisibilityUtils.setGone(ivInHand)
        }
        (ivInHand as? CommonLottieAnimationView)?.run {
            clearAnimation()
            setImageDrawable(null)
        }
    }

    @Synchronized
    private fun refreshAllChairs2() {
        // 0..7 is inclusive, so eight presenter seat numbers are tried; refreshChairView's range
        // check skips any that map outside chairViews.
        for (i in 0..7) {
            refreshChairView(i, true)
        }
    }

    override fun refreshChairItem(chair: Int, notify: Boolean) {
        // notify is ignored. A single-seat refresh also updates that seat's badge.
        refreshChairView(chair, false)
    }

    private fun refreshChairView(chair: Int, fromAll: Boolean) {
        // The presenter is asked with the seat number before the name is reused for the view
        // index.
        val chairInfo = presenter.getChairInfo(chair)
        var chair = (presenter as MateChairsPresenter).toViewIndex(chair)
        if (chair < chairViews.size && chair >= 0) {
            chairViews[chair].run {
                mPresenter.bindChairView(this, chairInfo, chair)
            }
            // Here chair is the view index: the top seat (0) has no badge, and 4 to 6 map onto
            // their shared slots.
            if (!fromAll && chair > 0) {
                updateInHandView(chair)
            }
        }
    }


    override fun updateChairInfo(info: RoomExt.ShareRoomZeroChair?) {
        info?.let {
            // A -1 index, or one past the list, is ignored.
            var chair = (presenter as MateChairsPresenter).toViewIndex(info.chairId)
            if (chair != -1 && chair < chairViews.size) {
                chairViews[chair].updateZeroChairInfo(info)
            }
        }
    }


    /***
     * 获取可点击位置的布局大小，等麦位排版布局后计算麦位的位置坐标
     */
    override fun reportChairCoordinates() {
        // parentRect must be captured before dismissHoldDialog runs at the end, since
        // computeBoxOffset subtracts its top.
        findViewById<ConstraintLayout>(R.id.mateChairsRoot)?.getGlobalVisibleRect(parentRect)
        val chairTotalNum = chairViews.size
        for (i in 0 until chairTotalNum) {
            val tmpActor = chairViews[i]
            if (tmpActor is RoomChairHost) {
                val tmpAnchorView = (tmpActor as RoomChairHost).anchorView as View?

                val rect = Rect()
                tmpAnchorView?.getGlobalVisibleRect(rect)

                val bean = ChairCoordinateBean()
                // This centres a chairSize square in the anchor. Example: rect width 160 and
                // chairSize 120 give offset 20, so left is rect.left + 20; r keeps the unadjusted
                // right edge.
                val offset = (rect.width() - chairSize) / 2
                val left = rect.left + offset
                val top = rect.top + offset
                val right = rect.right
                // Seats whose anchor gives no positive left and top are not reported.
                if (left > 0 && top > 0) {
                    // Only the first numbered seat also reports its top through ChairTopEvent.
                    if (i == 1) {
                        EventBus.post(ChairTopEvent(rect.top.toInt()))
                    }
                    bean.x = left
                    bean.y = top
                    bean.r = right
                    EventBus.post(ChairCoordinateEvent(i, bean))
                }
            }
        }
        // Must be set before dismissHoldDialog, or updateBoxIcon would return at its layoutInit
        // check.
        layoutInit = true
        dismissHoldDialog()
    }

    override fun onDestroy() {
        //清理动画资源
        boxAnimator?.cancel()
        // The cancel comes before listeners are removed, so a running move still reaches
        // BoxAnimatorListener and boxAnimating is cleared.
        boxAnimator?.removeAllListeners()
        boxAnimator = null

        super.onDestroy()
    }

}
