/*
 * Lays a room's chairs out in a four-column grid under a full-width header. When someone starts
 * singing, it animates them into a stage: the singer's chair moves to the top center and grows,
 * the other chairs shrink and line up in a staggered row lower down, and the singer and song names
 * slide in under the lead chair. dismissHoldDialog reads the current sing info from the singer
 * room service, sets singerChairId and calls changeSingState, which runs either the forward or the
 * reverse animation. isChangingAnim lets one transition run at a time; a state that arrives
 * meanwhile waits in pendingSingState until onChangeAnimEnd replays it. The per-chair animators of
 * a transition are joined onto one AnimatorSet through animatorSetBuilder so they start together,
 * and the companion flags are static, so all instances share them.
 */
package com.vellara.app.singerroom.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.anim.AnimationHelper
import com.vellara.app.room.event.singer.SingerRoomEvent
import com.vellara.app.room.home.chair.ChairCharmView
import com.vellara.app.room.home.chair.userchair.ChairAdapter
import com.vellara.app.room.home.chair.userchair.RoomChairItemView
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter
import com.vellara.app.room.home.chair.userchair.RoomChairsView
import com.vellara.app.singerroom.R
import com.vellara.app.singerroom.service.SingerRoomService
import com.vellara.api.room.singer.ISingerRoomService
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.common.event.room.singer.ChairAnimStartEvent
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.BasePresenter

class SingerRoomChairsView : RoomChairsView, SingerRoomChairsCallback {
    /**
     * Current sing state, 1 while someone sings and 0 otherwise; only changeSingState assigns it.
     */
    private var singState = 0
    /**
     * True from the start of a transition until onChangeAnimEnd; while set, chair clicks are
     * ignored and changeSingState queues the new state instead of animating.
     */
    private var isChangingAnim = false
    private var animatorSet: AnimatorSet? = null
    /**
     * Builder returned by the first play() on animatorSet; later animators attach with with() so
     * all start together. It is reset to null before each new set so the first animator plays on
     * that set.
     */
    private var animatorSetBuilder: AnimatorSet.Builder? = null
    /**
     * Slot index in the lined-up row, counted only for chairs that get a stagger animation; it
     * sets both their horizontal slot and their start delay.
     */
    private var animOrder = 0 //插入动画的顺序
    /**
     * Left offset of the row: 0 when chair 8 joins the row, otherwise screenWidth/16, which is
     * half of a screenWidth/8 slot and shifts the shorter row right to center it.
     */
    private var baseTranslationX = 0f
    /**
     * Lead chair animator, kept so startReverseAnim can play it backwards and return the singer's
     * chair to its grid place.
     */
    private var chairAnimator: ObjectAnimator? = null
    /**
     * -1 means nothing is queued; otherwise it holds the latest state requested during a
     * transition, and each new request overwrites the previous one.
     */
    private var pendingSingState = -1
    /**
     * Chair index of the current singer, -1 when there is none; the reverse animation clears it
     * when it starts.
     */
    private var singerChairId = -1

    private val screenWidth = ScreenUtils.getScreenWidth()
    /**
     * For a 750 px wide screen: chairWidth 274, chairSpacing about 94, chairStartX (750 − 274) / 2
     * = 238, so the lead chair sits centered.
     */
    private val chairWidth = screenWidth * 137 / 375
    private val chairSpacing = screenWidth / 8
    private val chairTopOffset = ScreenUtils.dp2px(180.0f)
    private val chairStartX = (screenWidth - chairWidth) / 2
    private val STAGGER_DELAY = 100
    /**
     * Target top of the lined-up row: 340 dp from the screen top, 160 dp below the lead chair's
     * top at chairTopOffset.
     */
    private var moveTargetY = (chairTopOffset + ScreenUtils.dp2px(160.0f)).toFloat()
    /**
     * Scale that shrinks a grid item to one slot width; chairScale below grows an item to the lead
     * chair width.
     */
    private val endScale = chairSpacing / ChairSizeHelper.getChairItemWidth()
    private val chairScale = chairWidth / ChairSizeHelper.getChairItemWidth()
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createRoomPresenter(): RoomChairsPresenter {
        return RoomChairsPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.singer_room_chairs_view
    }

    override fun findView() {
        chairList = findViewById(R.id.rvSingerChairs)
    }

    override fun setView() {
        super.setView()
        findViewById<ChairCharmView>(R.id.singerCharmView).setIsHaveBackGround(false)
        updateCharmView()
    }

    override fun setListener() {
        chairAdapter.setClickListener(object : ChairAdapter.ChairClickListener {
            override fun onChairClick(position: Int) {
                // Taps during a sing state transition would hit chairs that are moving, so they
                // are dropped.
                if (isChangingAnim) {
                    return
                }
                // Also drops a tap that comes within 600 ms of the previous one, as judged by the
                // click filter.
                if (clickFilter?.isFastClick(R.id.gv_player_list, 600) == true) {
                    return
                }
                (presenter as RoomChairsPresenter).onChairClick(position)
                (presenter as RoomChairsPresenter).saveLoadRoomClick()
            }
        })
    }

    override fun onEnterRoomSuccess() {
        super.onEnterRoomSuccess()
        // 延迟200ms后刷新当前房间的歌曲
        launch(delay = 200L) {
            dismissHoldDialog()
        }
    }

    override fun onChairsChanged() {
        refreshAllChairs()
        updateCharmView()
    }

    /**
     * Singer room items also receive the sing state and singer chair so their charm display
     * matches the stage; a change on the singer's chair also refreshes the header charm view.
     */
    override fun updateCharmView(view: RoomChairItemView, chairPos: Int) {
        val chairBean = (presenter as RoomChairsPresenter).getChairInfo(chairPos)
        if (view is SingerRoomChairItemView) {
            view.updateCharm(chairBean, chairPos, singState, singerChairId)
        } else {
            super.updateCharmView(view, chairPos)
        }
        if (chairPos == singerChairId) {
            updateCharmView()
        }
    }

    private fun updateSingerName(chairBean: ChairBean? = null) {
        // With no bean passed in, the singer chair's info is fetched from the presenter.
        var chairBeans = chairBean
        if (chairBeans == null) {
            chairBeans = (presenter as RoomChairsPresenter).getChairInfo(singerChairId)
        }
        // Shows empty text when the chair has no player, and also when no chair info is found.
        findViewById<TextView>(R.id.tvSingerName).text = if (chairBeans?.chair?.player == null) "" else chairBeans?.chair?.player?.name
    }

    private fun updateCharmView() {
        // The header charm view is shown only while the presenter has chair charm turned on.
        if ((presenter as RoomChairsPresenter).isOpenChairCharm) {
            ViewUtils.ViewVisibilityUtils.show(findViewById<ChairCharmView>(R.id.singerCharmView))
            // With no info for the singer chair, the view stays visible but keeps its previous
            // value.
            val chairBeans = (presenter as RoomChairsPresenter).getChairInfo(singerChairId) ?: return
            findViewById<ChairCharmView>(R.id.singerCharmView).setCharmValue(chairBeans.chair?.charm ?: 0)
        } else {
            ViewUtils.ViewVisibilityUtils.hide(findViewById<ChairCharmView>(R.id.singerCharmView))
        }
    }

    override fun refreshAllChairs() {
        val chairCount = getChairItemCount()
        // Each chair index is bound through the presenter; children that are not
        // SingerRoomChairItemView are skipped, and the singer's chair also refreshes the name
        // label.
        for (i in 0 until chairCount) {
            val chairBean = (presenter as RoomChairsPresenter).getChairInfo(i)
            val child = getChairView(i)
            if (child !is SingerRoomChairItemView) {
                continue
            }
            (presenter as RoomChairsPresenter).bindChairView(child, chairBean, i)
            if (i == singerChairId) {
                updateSingerName(chairBean)
            }
        }
    }

    override fun refreshChairItem(position: Int, isClickRefresh: Boolean) {
        super.refreshChairItem(position, isClickRefresh)
        // A refresh of the singer's chair also updates the singer name shown on the stage.
        if (position == singerChairId) {
            updateSingerName()
        }
    }


    private fun changeSingState(newSingState: Int) {
        // Repeated requests for the current state do nothing, so a session refresh with no change
        // starts no animation.
        if (singState == newSingState) {
            return
        }
        // A request during a transition is stored rather than dropped; onChangeAnimEnd replays it
        // once the running animation finishes.
        if (isChangingAnim) {
            Log2.info("SingerRoomChairsView", "isChangingAnim  , cache newSingState :$newSingState ,singState= $singState ")
            pendingSingState = newSingState
            return
        }
        isChangingAnim = true
        singState = newSingState
        // Publishes the mode through the static singMode, which isSingMode reads.
        singMode = newSingState == 1
        if (newSingState == 1) {
            startChangeSingAnim()
        } else {
            startReverseAnim()
        }
        // Posted as soon as the transition begins, not when its animation ends.
        EventBus.post(SingerRoomEvent.SingStateChangedEvent(newSingState))
    }


    override fun setupChairGrid(chairList: List<ChairBean>) {
        context.run {
            // Four-span grid that never scrolls vertically; the header spans the full row.
            val layoutManager = object : GridLayoutManager(this, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            layoutManager.spanSizeLookup = HeaderSpanSizeLookup()
            this@SingerRoomChairsView.chairList.layoutManager = layoutManager

            // The adapter is created only once; a later call keeps the existing adapter and the
            // list it was built with.
            if (this@SingerRoomChairsView.chairAdapter == null) {
                this@SingerRoomChairsView.chairAdapter = SingerRoomChairAdapter(mPresenter as RoomChairsPresenter, chairList)
            }

            // Stable ids are turned on before the adapter is assigned to the list.
            chairAdapter.setHasStableIds(true)
            this@SingerRoomChairsView.chairList.adapter = this@SingerRoomChairsView.chairAdapter
        }
    }

    /**
     * 更新每个座位item
     * currentPlayingSongSeat 当前演唱的位置，不需要刷新
     */
    private fun updateChairItems(currentPlayingSongSeat: Int = -1) {
        // Restyles visible children by child index, which it treats as the chair position; the
        // seat passed in is skipped, and null children are ignored.
        if (chairList == null) return
        chairList.run {
            for (i in 0..childCount) {
                if (i != currentPlayingSongSeat) {
                    val child = getChildAt(i)
                    if (child != null
                        && child is SingerRoomChairItemView) {
                        child.updateChairStyle(i, singState, singerChairId)
                    }
                }
            }
        }
    }

    private fun refreshChairItem(currentSingerChairId: Int) {
        // Ids outside the chair range, such as -1, are ignored.
        if (currentSingerChairId < 0 || currentSingerChairId >= getChairItemCount()) {
            return
        }

        val child = getChairView(currentSingerChairId)
        if (child != null) {
            if (child is SingerRoomChairItemView) {
                child.updateChairStyle(currentSingerChairId, singState, singerChairId)
            }
        }
    }

    private fun startReverseAnim() {
        // Reverse path back to the grid: each non-singer child fades in at its grid place, the
        // lead chair animator runs backwards and the names fade out.
        animatorSet = AnimatorSet()
        animatorSetBuilder = null
        val childCount = chairList.childCount
        for (i in 0..childCount) {
            val child = chairList.getChildAt(i)
            if (child != null && singerChairId != i) {
                addChairAnim(child)
            }
        }
        // Captured before the start listener resets singerChairId to -1, so the end listener can
        // still restyle the former singer's chair.
        val chairId = this.singerChairId
        animatorSet?.also {
            AnimationHelper.addListener(it, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    Log2.info("SingerRoomChairsView", "reverse start")
                    // Other chairs are restyled while singerChairId still holds the old singer,
                    // and only after that is it cleared; swapping these steps would restyle every
                    // chair, the singer's included.
                    updateChairItems(singerChairId)
                    EventBus.post(ChairAnimStartEvent())
                    singerChairId = -1
                }

                override fun onAnimationEnd(animation: Animator) {
                    Log2.info("SingerRoomChairsView", "reverse end")
                    refreshChairItem(chairId)
                    // Listeners are removed once the set ends so its callbacks cannot fire a
                    // second time.
                    animatorSet?.also { it.removeAllListeners() }
                    onChangeAnimEnd()
                }
            })
        }
        animatorSet?.start()
        // reverse() plays the lead chair animator from its current value back to its start,
        // bringing the singer's chair home; it is null if no forward animation ran.
        chairAnimator?.apply {
            reverse()
        }
        animateNameFadeIn()
    }

    private fun addChairAnim(view: View) {
        //恢复成原来的状态
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("translationX", 0f, 0f),
            PropertyValuesHolder.ofFloat("translationY", 0f, 0f),
            PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f),
            PropertyValuesHolder.ofFloat("ScaleX", 1f, 1f),
            PropertyValuesHolder.ofFloat("ScaleY", 1f, 1f)
        )
        animator.duration = 800
        // The first animator opens the builder, and each later one joins it with with().
        if (animatorSetBuilder == null) {
            animatorSetBuilder = animatorSet?.play(animator)
        } else {
            animatorSetBuilder?.with(animator)
        }
    }

    private fun startChangeSingAnim() {
        // Cleared here and set true only when chair 8 gets its own animation in addLastChairAnim.
        isAnimating = false
        val childCount = chairList.childCount
        // Chair 8 is handled on its own: when it is occupied and is not the singer, it moves
        // beside the lead chair instead of joining the row.
        val chairInfo = (presenter as RoomChairsPresenter).getChairInfo(8)
        val isLastChairEmpty = chairInfo?.chair?.player == null
        val isLastChairAnimator = singerChairId == 8 || isLastChairEmpty

        animatorSet = AnimatorSet()
        animatorSetBuilder = null
        baseTranslationX = if (isLastChairAnimator) 0f else screenWidth / 16F
        animOrder = 0
        // For each child, the float layout's on-screen rect is measured before anything moves; the
        // animations use it as the start point for their translation deltas.
        for (i in 0..childCount) {
            val child = chairList.getChildAt(i)
            child?.let {
                val childRect = Rect()
                if (it is RoomChairItemView) {
                    it.floatLayoutView?.getGlobalVisibleRect(childRect)
                }
                when {
                    this.singerChairId == i -> {
                        addLeadChairAnim(it, childRect)
                        showPlayerPopup(singerChairId.toLong())
                    }
                    i == 8 -> {
                        if (isLastChairEmpty) {
                            addStaggerAnim(it, childRect)
                        } else {
                            addLastChairAnim(it, childRect)
                        }
                    }
                    else -> {
                        addStaggerAnim(it, childRect)
                    }
                }
            }
        }

        animatorSet?.also {
            AnimationHelper.addListener(it, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    Log2.info("SingerRoomChairsView", "change sing mode start")
                    EventBus.post(ChairAnimStartEvent())
                    // Restyles every chair for the new state and singer at the moment the
                    // animation begins.
                    updateChairItems()

                }


                override fun onAnimationEnd(animation: Animator) {
                    Log2.info("SingerRoomChairsView", "change sing mode end")
                    animatorSet?.also { it.removeAllListeners() }
                    updateSingerName()
                    // showSongNameAnim calls onChangeAnimEnd, so the forward transition ends only
                    // after the names have slid in.
                    showSongNameAnim()
                }
            })
        }
        animatorSet?.start()
    }

    //添加其他麦位的交错动画
    private fun addStaggerAnim(view: View, rectClone: Rect) {
        // Captured before animOrder is incremented at the end, so each chair keeps its own slot.
        val childOrder = animOrder
        val disappearDuration: Long = 20
        val shrinkPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val shrinkScaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleX", 1f, endScale)
        val shrinkScaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleY", 1f, endScale)
        val shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            shrinkPropertyValuesHolder,
            shrinkScaleXPropertyValuesHolder,
            shrinkScaleYPropertyValuesHolder
        ).also {
            it.duration = disappearDuration
        }

        val endTranslationX =
            baseTranslationX + childOrder * chairSpacing - rectClone.left - (ChairSizeHelper.getChairItemWidth() - chairSpacing) / 2f
        val endTranslationY = moveTargetY - rectClone.top
        val translationXPropertyHolder = PropertyValuesHolder.ofFloat("translationX", endTranslationX, endTranslationX)
        val translationYPropertyHolder =
            PropertyValuesHolder.ofFloat("translationY", endTranslationY + ScreenUtils.dp2px(4.6f), endTranslationY)
        val moveDuration: Long = 300
        val shrinkAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.50f, 1f, 1f)
        val moveAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            shrinkAlphaHolder,
            translationXPropertyHolder,
            translationYPropertyHolder
        ).also {
            it.interpolator = OvershootInterpolator()
            it.duration = moveDuration
        }
        // Staggered start: order 0 begins at 200 ms, order 3 at 500 ms.
        val startDelay = 200 + STAGGER_DELAY * childOrder.toLong()

        val animatorSet = AnimatorSet().also {
            // The pause of startDelay and the 20 ms shrink both start at time 0, and the move
            // waits for both, so it begins at startDelay; until then the shrunk chair is
            // invisible, which hides the jump to its fixed translationX.
            it.play(moveAnimator).after(startDelay).after(shrinkAnimator)
        }

        if (animatorSetBuilder == null) {
            animatorSetBuilder = this.animatorSet?.play(animatorSet)
        } else {
            animatorSetBuilder?.with(animatorSet)
        }
        animOrder++
    }

    // 下标为8的麦位动画，逻辑与其他麦位不同
    private fun addLastChairAnim(view: View, rectClone: Rect) {
        isAnimating = true
        // Puts the chair to the right of the lead chair with a gap of screenWidth × 25/375; on a
        // 750 px screen its left goes to 238 + 274 + 50 = 562.
        val translationX: Float = (chairStartX + chairWidth + screenWidth * 25 / 375 - rectClone.left).toFloat()
        val translationY = (chairTopOffset - rectClone.top).toFloat()
        val translationXPropertyHolder = PropertyValuesHolder.ofFloat("translationX", (translationX), (translationX))
        val translationYPropertyHolder =
            PropertyValuesHolder.ofFloat("translationY", translationY + ScreenUtils.dp2px(60f), translationY)
        val disappearDuration: Long = 20
        val shrinkPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val shrinkScaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0.88f)
        val shrinkScaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0.88f)
        val spiralDisappearAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            shrinkPropertyValuesHolder,
            shrinkScaleXPropertyValuesHolder,
            shrinkScaleYPropertyValuesHolder
        ).also {
            it.duration = disappearDuration
        }

        val shrinkAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.50f, 1f, 1f)
        val moveAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            shrinkAlphaHolder,
            translationXPropertyHolder,
            translationYPropertyHolder
        ).also {
            it.duration = 500
            it.interpolator = OvershootInterpolator()
        }

        AnimatorSet()
            .also {
                // Waits 900 ms, the same delay as row order 7, so it lands as the row finishes.
                it.play(moveAnimator).after(200 + 7 * STAGGER_DELAY.toLong()).after(spiralDisappearAnimator)
            }.also {
                if (animatorSetBuilder == null) {
                    animatorSetBuilder = animatorSet?.play(it)
                } else {
                    animatorSetBuilder?.with(it)
                }
            }
    }

    /** 明星椅子动画 */
    private fun addLeadChairAnim(view: View, globalVisibleRect: Rect) {
        // Moves the unscaled left edge so that, once scaled by chairScale about its center, the
        // chair spans chairWidth centered on screen: on a 750 px screen with item width W, the
        // left goes to 238 + (274 − W)/2. Its top moves to chairTopOffset.
        val fillWidthPropertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", 0f, (chairStartX - globalVisibleRect.left + (chairWidth - ChairSizeHelper.getChairItemWidth()) / 2f))
        val fillHeightPropertyValuesHolder =
            PropertyValuesHolder.ofFloat("translationY", 0f, (chairTopOffset - globalVisibleRect.top).toFloat())
        val mergeShrinkXPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleX", 1f, chairScale)
        val mergeShrinkYPropertyValuesHolder = PropertyValuesHolder.ofFloat("ScaleY", 1f, chairScale)

        chairAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            fillWidthPropertyValuesHolder,
            fillHeightPropertyValuesHolder,
            mergeShrinkXPropertyValuesHolder,
            mergeShrinkYPropertyValuesHolder
        ).also {
            it.interpolator = AccelerateDecelerateInterpolator()
            it.duration = 600
            it.addListener(ChairAnimEndListener())
        }
        if (animatorSetBuilder == null) {
            animatorSetBuilder = animatorSet?.play(chairAnimator)
        } else {
            animatorSetBuilder?.with(chairAnimator)
        }
    }

    /**名字淡出*/
    private fun animateNameFadeIn() {
        // Holds translationY at 0 and fades both name blocks out in 50 ms; the song name text is
        // also set unselected.
        val translationYHolder = PropertyValuesHolder.ofFloat("translationY", 0f, 0f)
        val alphHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val songNameAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.llSongName), translationYHolder, alphHolder)
        val singerNameAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById<LinearLayout>(R.id.llSingerName), translationYHolder, alphHolder)
        singerNameAnimator.duration = 50
        songNameAnimator.duration = 50
        val tvSongName = findViewById<TextView>(R.id.tvSongName)
        tvSongName.isSelected = false
        singerNameAnimator.start()
        songNameAnimator.start()
    }

    private fun showSongNameAnim() {
        Log2.debug("SingerRoomChairsView", "showSongNameAnim    ")
        // In state 0 there is nothing to show, so the transition ends at once.
        if (singState == 0) {
            Log2.debug("SingerRoomChairsView", "showSongNameAnim singState =0   ")
            onChangeAnimEnd()
            return
        }
        // The child index is treated as the chair id; if there is no such child, the transition
        // ends without the name animation.
        val singerChairView = chairList.getChildAt(singerChairId)
        if (singerChairView == null) {
            onChangeAnimEnd()
            return
        }
        val singerChairViewRect = Rect()
        (singerChairView as RoomChairItemView).floatLayoutView?.getGlobalVisibleRect(singerChairViewRect)
        val singerNameRect = Rect()
        val llSingerName = findViewById<LinearLayout>(R.id.llSingerName)
        llSingerName.getGlobalVisibleRect(singerNameRect)
        // Moves the singer name block so its top meets the bottom of the lead chair's float
        // layout.
        val singerNameYDelta = singerChairViewRect.bottom - singerNameRect.top.toFloat()
        val singerNameYPropertyHolder = PropertyValuesHolder.ofFloat("translationY", singerNameYDelta, singerNameYDelta)
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val singerNameAnimator = ObjectAnimator.ofPropertyValuesHolder(llSingerName, singerNameYPropertyHolder, alphaHolder)
        val songNameRect = Rect()
        val llSongName = findViewById<LinearLayout>(R.id.llSongName)
        llSongName.getGlobalVisibleRect(songNameRect)
        // Puts the song name block directly below the singer name block by adding that block's
        // height.
        val songNameYDelta = singerNameYDelta + singerNameRect.bottom - singerNameRect.top
        val songNameYPropertyHolder = PropertyValuesHolder.ofFloat("translationY", songNameYDelta + ScreenUtils.dp2px(4.6f), songNameYDelta)
        val songNameAnimator =
            ObjectAnimator.ofPropertyValuesHolder(llSongName, songNameYPropertyHolder, alphaHolder)
                .also {
                    it.duration = 600
                }
        singerNameAnimator.duration = 100
        // The song name animator (600 ms) outlasts the singer name one (100 ms), so its end closes
        // the transition.
        AnimationHelper.addListener(songNameAnimator, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val tvSongName = findViewById<TextView>(R.id.tvSongName)
                tvSongName.isSelected = true
                onChangeAnimEnd()
            }
        })
        singerNameAnimator.start()
        songNameAnimator.start()
    }

    private fun onChangeAnimEnd() {
        Log2.info("SingerRoomChairsView", "onChangeAnimEnd   ")
        // Clearing the flag first lets the replayed changeSingState run its animation instead of
        // queuing again.
        isChangingAnim = false
        // A queued state equal to the current one is dropped; otherwise it is cleared before being
        // applied so it is not replayed twice.
        if (pendingSingState != -1 && pendingSingState != singState) {
            Log2.info("SingerRoomChairsView", "onChangeAnimEnd and newSingState =$pendingSingState  ,singState = $singState , updateState")
            val newSingState: Int = pendingSingState
            pendingSingState = -1
            changeSingState(newSingState)
        }
    }

    override fun dismissHoldDialog() {
        Log2.info("SingerRoomChairsView", "refreshCurRoomSong")
        val sessionInfo = (ServiceCenter.get(ISingerRoomService::class.java) as SingerRoomService).singerRoomSession.getCurSingInfo()
        // The session decides the state directly, so any queued request is discarded.
        pendingSingState = -1
        // Counts as singing when sing info is present with a status other than 0; the session's
        // chair id becomes the singer chair.
        if (sessionInfo != null && sessionInfo.singInfo != null && (sessionInfo.singInfo == null || sessionInfo.singInfo.status != 0)) {
            singerChairId = sessionInfo.chairId
            findViewById<TextView>(R.id.tvSongName).text = sessionInfo.singInfo.song?.name
            changeSingState(1)
        } else {
            changeSingState(0)
        }
    }

    override fun createPresenter(): BasePresenter<*> {
        return createRoomPresenter()
    }

    override fun onDestroyView() {
        // Removing the set's listeners stops its end callbacks from restyling chairs or replaying
        // queued states after the view is destroyed; the references are then dropped.
        super.onDestroyView()
        if (animatorSet != null) {
            animatorSet?.removeAllListeners()
        }
        animatorSet = null
        animatorSetBuilder = null
    }

    override fun showPlayerPopup(position: Long) {
    }

    override fun setChairList(chairBeanList: MutableList<ChairBean>) {
        if (chairList == null) return
        // If children already exist they are rebound in place; otherwise the base class fills the
        // list.
        if (chairList.childCount > 0) {
            refreshAllChairs()
        } else {
            super.setChairList(chairBeanList)
        }
    }

    private class HeaderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Position 0 takes all four spans; every other item takes one.
            return if (position == 0) 4 else 1
        }
    }

    companion object {
        /**
         * 下标为8的麦位是否参与了位移动画
         */
        private var isAnimating = false
        /**
         * Static, so it is shared by every instance and holds whatever changeSingState set last.
         */
        private var singMode = false

        /** The seats are in their singing places (someone sings). */
        fun isSingMode(): Boolean = singMode

        fun isChairAnimating(): Boolean {
            return isAnimating
        }
    }

    private class ChairAnimEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
        }
    }
}
