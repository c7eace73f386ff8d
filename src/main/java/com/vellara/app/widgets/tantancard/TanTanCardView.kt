/*
 * Shows a swipeable stack of cards in a RecyclerView and plays a voice clip for the top card while
 * its tab is on screen. setView builds HalfLoveCardAdapter over the shared mData list, installs
 * SwipeCardLayoutManager, and attaches SwipeCardCallback through ItemTouchHelper. loadCards runs
 * two coroutines: initData fills mData, and initCoupon picks a coupon user. Both coroutines hand
 * results to the adapter through its mutable topUser field and then call notifyDataSetChanged.
 * Window visibility is copied into the adapter's tabActive flag, which gates voice playback
 * together with stored tab preferences.
 */
package com.vellara.app.widgets.tantancard

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.module.halflove.event.user.UserSelectEvent
import com.vellara.api.halflove.service.HalfLoveService
import com.vellara.app.R
import com.vellara.app.common.VoicePlayCallback
import com.vellara.app.common.VoicePlayer as VoicePlayerManager
import com.vellara.app.glide.GlideImageView
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.PreferenceHelper
import kotlinx.android.synthetic.main.tantan_card_view_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import proto.model.HalfLoveProto.HalfLoveCard
import proto.model.HalfLoveProto.HalfLoveCardList
import proto.model.HalfLoveProto.HalfLoveUser
import proto.model.HalfLoveProto.HalfLoveUserList

class TanTanCardView : MvpBaseView<ITanTanCardView, TanTanCardPresenter>, ITanTanCardView {

    /**
     * Card list shared by the adapter, the swipe callback and the click handlers, which all index
     * into it by position; initData either replaces its contents or appends to them.
     */
    var mData: MutableList<HalfLoveCard> = ArrayList()
    /**
     * Coupon user set by initCoupon or onUserEvent; null means no coupon and full price.
     */
    private var selectedUser: HalfLoveUser? = null
    var listener: OnCardActionListener? = null
    /**
     * Passed to the adapter as its initial tabActive; onWindowVisibilityChanged keeps both in
     * step.
     */
    private var visible: Boolean = true//默认可见


    override fun createPresenter(): TanTanCardPresenter {
        return newPresenter()
    }

    /**
     * createPresenter delegates here, so a subclass can supply its own presenter by overriding
     * this method.
     */
    protected fun newPresenter(): TanTanCardPresenter {
        return TanTanCardPresenter()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private var adapter: HalfLoveCardAdapter? = null

    /**
     * Read once in setView and passed to the adapter as subTabIndex, so it must be set before
     * setView runs to affect isTabSelected.
     */
    var navId: Int = 0

    init {
        // Attaching to this view makes the synthetic mRecyclerView reference resolve to the
        // inflated child.
        LayoutInflater.from(context).inflate(R.layout.tantan_card_view_layout, this, true)
    }

    override fun setView() {
        CardConfig.bind(context)
        mRecyclerView.layoutManager = SwipeCardLayoutManager()
        // The adapter receives listener, visible, selectedUser and navId as they are at this
        // moment. Later changes reach it only through its own tabActive and topUser fields, which
        // the methods below update.
        adapter = HalfLoveCardAdapter(mData, listener,visible, selectedUser, navId)
        adapter?.setOnItemClickListener { _, _, position ->
            if (position < mData.size) {
                listener?.onCardClick(mData[position])
                Report.clickHalfLoveCard(mData[position])
            }

        }
        mRecyclerView.adapter = adapter

        val cb = SwipeCardCallback(mRecyclerView, adapter!!, mData,
                object : SwipeCardCallback.Listener {
                    override fun onCardMoved(direction: Int, pos: Int) {
                        // Reports the swiped card and, if another card is behind it, announces
                        // that card. For example, with 3 cards, swiping pos 2 reports no next
                        // card.
                        if(mData.isNotEmpty() && pos < mData.size){
                            listener?.onCardSwiped(mData[pos])
                            Report.moveHalfLoveCard(mData[pos])
                            if (pos + 1 < mData.size) {
                                listener?.onNextCardShown(mData[pos + 1])
                            }
                        }


                    }

                    // Passes true so mData is not cleared and a fresh page is appended, then
                    // recomputes the coupon.
                    override fun onAllCardsSwiped() {
                        initData(true)
                        initCoupon()
                    }
                })
        // ItemTouchHelper routes drag and swipe gestures on mRecyclerView to cb.
        val touchHelper = ItemTouchHelper(cb)
        touchHelper.attachToRecyclerView(mRecyclerView)
        adapter?.notifyDataSetChanged()
    }

    fun reload() {
        initCoupon()
    }


    override protected fun setListener() {
        loadCards()
    }

    /**
     * Picks the largest discount that keeps the paid price at 100 or more. For example, with price
     * 300 and discounts 150, 250 and 180 in that order, 150 is taken (150 left), 250 is rejected
     * (only 50 left), and 180 replaces 150 (120 left). The adapter then shows a price of 120.
     */
    private fun initCoupon(){
        launch {
            // Cleared first so only a user chosen in this run survives. If the interact-text
            // request fails, the adapter's topUser is left as it was.
            selectedUser = null
            val status = ServiceCenter.get(HalfLoveService::class.java).halfLoveSession.getStatus()
            val price = status?.price ?: 0L
            // A missing status counts as price 0; the adapter's topUser is then cleared and the
            // coroutine ends.
            if (price <= 0){
                adapter?.topUser = selectedUser
                adapter?.notifyDataSetChanged()
                return@launch
            }
            var maxDiscount: Long = 0
            val interactTextList = HalfLoveProtocol.INSTANCE.getInteractTextList(null)
            // Because the discount comparison is strict, the first user wins when two discounts
            // are equal.
            if (interactTextList.isSuccess) {//优惠券
                val userList = interactTextList.res as HalfLoveUserList?
                userList?.let {
                    //选取抵扣后价格不低于100的最大优惠
                    it.users?.forEach { user ->
                        if (maxDiscount < user.discount && price - user.discount >= 100) {
                            maxDiscount = user.discount
                            selectedUser = user
                        }
                    }
                    adapter?.topUser = selectedUser
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each coroutine redraws on its own. Because initData clears topUser at its start, the coupon
     * display depends on initCoupon setting it again.
     */
    override fun loadCards() {
        initData()
        initCoupon()
    }

    /**
     * Stops ancestors from intercepting touches, so horizontal and vertical drags reach the card
     * stack's ItemTouchHelper.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With isSwipeAll false the list is replaced; with true the new page is appended after the
     * cards already swiped. The request uses the signed-in profile's sex. A failure shows the
     * server message, and an empty successful result adds nothing and triggers no redraw.
     */
    fun initData(isSwipeAll: Boolean = false) {
        launch {
            adapter?.topUser = null
            if(!isSwipeAll){
                mData.clear()
            }
            val gender = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.sex
            val cardInfo = HalfLoveProtocol.INSTANCE.getCardList(gender, 0, null)
            if (cardInfo.isSuccess) {
                val list = cardInfo.res?.cards
                if (list?.isNotEmpty() == true) {
                    mData.addAll(list)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                Toast2.show(cardInfo.msg)
            }

        }
    }


    /**
     * A user chosen elsewhere replaces whatever coupon initCoupon picked.
     */
    override fun onUserEvent(userSelectEvent: UserSelectEvent) {
        selectedUser = userSelectEvent.user
        adapter?.topUser = selectedUser
        adapter?.notifyDataSetChanged()
    }

    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Hiding the window stops playback. The refresh rebinds every card, so when the window is
     * shown again the first card re-evaluates isTabSelected and can resume its voice.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = visibility == View.VISIBLE
        adapter?.tabActive = visible
        if(!visible){
            VoicePlayerManager.get().stop()
        }
        refreshAdapter()
    }


    /**
     * onPriceClick receives topUser's id as a string, or "0" if the id is null.
     */
    interface OnCardActionListener {
        fun onCardButtonClick(card: HalfLoveCard,  selectedUser: HalfLoveUser?)
        fun onPriceClick(userId: String)
        fun onCardClick(card: HalfLoveCard)
        fun onCardSwiped(card: HalfLoveCard)
        fun onNextCardShown(card: HalfLoveCard)
    }

    /**
     * Binds each card's images, text, price and voice controls. tabActive and topUser are read
     * only during binding, so callers must call notifyDataSetChanged after changing them, as the
     * view does.
     */
    class HalfLoveCardAdapter(data: MutableList<HalfLoveCard>?,
                              var listener: OnCardActionListener?,
                              var tabActive: Boolean,
                              var topUser: HalfLoveUser?,
                              private val subTabIndex: Int) :
            BaseQuickAdapter<HalfLoveCard, BaseViewHolder>(
                    R.layout.item_half_love_tantan_layout,
                    data), com.chad.library.adapter.base.module.DraggableModule, com.chad.library.adapter.base.module.UpFetchModule, VoicePlayCallback {
        /**
         * Voice URL of the first card from the last time it was bound while its tab was selected;
         * it stays empty until then and is checked in the voice-button guard.
         */
        private var voiceId: String = ""

        override fun convert(holder: BaseViewHolder, item: HalfLoveCard) {
            bindHalfLoveCard(holder, item)
        }

        /**
         * Stops playback whenever isTabSelected reports that the tab is not showing.
         */
        override fun checkTab() {
            Log2.info("checkTab检查")
            val selected = isTabSelected()
            if (!selected) {
                Log2.info("checkTab不通过")
                fetchJob.start()
                VoicePlayerManager.get().stop()
            }
        }

        //创建后延迟200ms停止语音播放
        private val fetchJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(200)
                    VoicePlayerManager.get().stop()
                }

        /**
         * Reads the session status once per bind; a null status leaves the price text untouched.
         */
        protected fun bindHalfLoveCard(holder: BaseViewHolder, card: HalfLoveCard) {
            val halfLoveSession =
                ServiceCenter.get(HalfLoveService::class.java).halfLoveSession.getStatus()
            holder.itemView.findViewById<GlideImageView>(R.id.halfLoveIv)?.let {
                it.request(context)?.load(
                        PathData.getCdnImagePath(card.imagePath)
                )
            }

            // Type 1 gets one point drawable, and every other type gets the yellow one.
            if (1 == card.type) {
                holder.itemView.findViewById<ImageView>(R.id.halfLovePointIv)
                        ?.setImageResource(R.drawable.half_love_voice_point)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.halfLovePointIv)
                        ?.setImageResource(R.drawable.half_love_voice_point_yellow)
            }

            holder.itemView.findViewById<GlideImageView>(R.id.halfLoveToneIv)?.let {
                it.request(context)?.load(
                        PathData.getCdnImagePath(card.toneImagePath)
                )
            }

            holder.itemView.findViewById<TextView>(R.id.halfLoveDesTv)?.let {
                it.text = if (card.desc.isNullOrEmpty()) "" else card.desc
            }
            // Click listeners are cleared in the else branch so a recycled view does not keep a
            // coupon handler from an earlier bind. When couponText is empty, a fixed fallback
            // label is shown.
            if (topUser != null) {
                holder.itemView.findViewById<TextView>(R.id.halfLoveNewUserTv)?.let {
                    ViewVisibilityUtils.show(it)
                }
                holder.itemView.findViewById<TextView>(R.id.halfLoveNewUserTv)?.let {
                    val couponText = topUser?.couponText
                    it.text = if (couponText.isNullOrEmpty()) "优惠券" else couponText
                }
                holder.itemView.findViewById<TextView>(R.id.halfLovePriceTv)?.setOnClickListener {
                    listener?.onPriceClick((topUser?.id ?: 0).toString())
                }
                holder.itemView.findViewById<TextView>(R.id.halfLoveNewUserTv)?.setOnClickListener {
                    listener?.onPriceClick((topUser?.id ?: 0).toString())
                }

            } else {
                holder.itemView.findViewById<TextView>(R.id.halfLoveNewUserTv)?.let {
                    ViewVisibilityUtils.hide(it)
                }
                holder.itemView.findViewById<TextView>(R.id.halfLovePriceTv)?.setOnClickListener(
                        null)
                holder.itemView.findViewById<TextView>(R.id.halfLoveNewUserTv)?.setOnClickListener(
                        null)
            }

            if (halfLoveSession != null) {
                holder.itemView.findViewById<TextView>(R.id.halfLovePriceTv)?.text = "${halfLoveSession.price}"
                if (topUser != null) {
                    // Shows the price after the discount, for example 300 minus 180 shows "120".
                    holder.itemView.findViewById<TextView>(R.id.halfLovePriceTv)?.text = "${(halfLoveSession.price - (topUser?.discount ?: 0))}"
                }
            }


            // The stored HALF_LOVE_VOICE_OFF value, held here as isMute, must be true for
            // playVoiceAnim to play. An unset preference therefore means playback is on. The click
            // handler below captures this var and refreshes it after each toggle.
            var isMute =
                PreferenceHelper.getInstance(context)
                    .getBoolean(
                        "HALF_LOVE_VOICE_OFF", true
                    )
            setVoiceIcon(holder.itemView.findViewById<ImageView>(R.id.halfLoveVoiceIv))
            holder.itemView.findViewById<ImageView>(R.id.halfLoveVoiceIv)?.let {
                it.setOnClickListener {
                    // While the flag is true, a tap does nothing if no voice has been bound yet or
                    // the player cannot play. Otherwise the flag flips, and playVoiceAnim either
                    // starts this card's voice or stops playback.
                    if (isMute && (voiceId.isEmpty() || !VoicePlayerManager.get()
                                .canPlay())) {
                        return@setOnClickListener
                    }

                    PreferenceHelper.getInstance(context)
                        .putBoolean("HALF_LOVE_VOICE_OFF", !isMute)
                    setVoiceIcon(holder.itemView.findViewById<ImageView>(R.id.halfLoveVoiceIv))

                    isMute =
                        PreferenceHelper.getInstance(context)
                            .getBoolean("HALF_LOVE_VOICE_OFF", true)
                    playVoiceAnim(
                        isMute,
                        card.voiceUrl,
                        holder.itemView.findViewById(R.id.halfLoveVoiceAnim)
                    )
                }
            }
            LottieUtils.playAnimation(holder.itemView.findViewById<CommonLottieAnimationView>(R.id.halfLoveAnim), "half_love_hall/data.json", -1)

            // Only the holder at layout position 0 plays automatically, and only when
            // isTabSelected holds.
            if (0 == holder.layoutPosition && isTabSelected()) {//调用第一张默认播放
                voiceId = card.voiceUrl ?: ""

                val voiceAnim = holder.itemView.findViewById<CommonLottieAnimationView>(R.id.halfLoveVoiceAnim)
                LottieUtils.playAnimation(voiceAnim,
                        "half_love_voice2/data.json",
                        -1)
                // Waits for the first frame with a fraction above 0, removes itself, and calls
                // playVoiceAnim again. Each call re-checks holder.layoutPosition, so a holder that
                // has moved off position 0 stops instead of playing.
                voiceAnim?.addAnimatorUpdateListener(object :
                        ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        if ((animation?.animatedFraction ?: 0f) > 0f) {
                            voiceAnim.removeUpdateListener(this)
                            playVoiceAnim(
                                0 == holder.layoutPosition && isMute,
                                card.voiceUrl,
                                voiceAnim
                            )
                        }
                    }
                })
                playVoiceAnim(
                    0 == holder.layoutPosition && isMute,
                    card.voiceUrl,
                    voiceAnim
                )

            } else {
                // playVoiceAnim with false calls stop on the shared player, so binding any other
                // card stops whatever is currently playing.
                holder.itemView.findViewById<CommonLottieAnimationView>(R.id.halfLoveVoiceAnim)
                    ?.setImageResource(R.drawable.half_love_card_voice_def2)
                // Cards other than the first show a static icon and play no voice of their own.
                playVoiceAnim(
                    false,
                    card.voiceUrl,
                    holder.itemView.findViewById(R.id.halfLoveVoiceAnim)
                )
            }

            holder.itemView.findViewById<CommonLottieAnimationView>(R.id.halfLoveAnim)?.let {
                it.setOnClickListener {
                    // The current coupon user, which may be null, is handed over together with the
                    // card.
                    listener?.onCardButtonClick(card = card, selectedUser = topUser)
                    Report.clickHalfLoveCardCallBtn(card)
                }
            }
        }

        /**
         * True only if all four conditions hold: the stored HALL_TAB_SELECT is "ent", the stored
         * subtab equals subTabIndex, tabActive is set, and the app is not in the background. For
         * example, subTabIndex 1 with a stored subtab of 0 gives false.
         */
        private  fun isTabSelected(): Boolean {
            val navId = PreferenceHelper.getInstance(context).getString("HALL_TAB_SELECT", "")
            val halfLoveSubTabSelect = PreferenceHelper.getInstance(context).getInt("HALL_TOP_SUBTAB_SELECT", 0)
            return "ent" == navId && subTabIndex == halfLoveSubTabSelect && tabActive && !com.dalvenix.core.app.AppStatus.isBackground()
        }


        /**
         * Plays only when tabActive is set, the flag is true and voiceUrl is non-empty,
         * registering this adapter as the callback. Every other case cancels the animation and
         * stops the player.
         */
        private fun playVoiceAnim(
            isMute: Boolean,
            voiceUrl: String?,
            voiceAnim: CommonLottieAnimationView
        ) {
            if (tabActive && isMute && voiceUrl != null && voiceUrl.isNotEmpty()) {
                VoicePlayerManager.get().play(
                    voiceUrl,
                    this, true)
                voiceAnim?.playAnimation()
            } else {
                voiceAnim?.cancelAnimation()
                VoicePlayerManager.get().stop()
            }
        }

        /**
         * The play drawable is shown while the flag is true and the stop drawable while it is
         * false.
         */
        private fun setVoiceIcon(voiceIv: ImageView?) {
            val isMute =
                PreferenceHelper.getInstance(context).getBoolean("HALF_LOVE_VOICE_OFF", true)
            if (isMute) {
                voiceIv?.setImageResource(R.drawable.half_love_voice_play)
            } else {
                voiceIv?.setImageResource(R.drawable.half_love_voice_stop)
            }
        }

        /**
         * Player events change no state in this adapter.
         */
        override fun onVoiceStopped() {

        }

        override fun onVoiceStarted() {
        }

    }
}
