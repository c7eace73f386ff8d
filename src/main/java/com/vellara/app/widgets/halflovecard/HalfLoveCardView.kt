/*
 * Shows a swipeable stack of voice cards inside a hall screen and plays the top card's voice clip
 * automatically when conditions allow. setView builds the adapter, layout manager and swipe
 * callback around the shared mData list, and setListener then loads the first page. Swipes report
 * moves and ask for more cards, and reqData fills mData in a coroutine. Window visibility switches
 * the adapter's auto-play on or off. The nested adapter rebinds cards and drives the VoicePlayer
 * singleton through one shared autoPlayed flag.
 */
package com.vellara.app.widgets.halflovecard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.ItemTouchHelper

import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.lansabex.utils.TextUtil
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.R
import com.vellara.app.common.VoicePlayListener
import com.vellara.app.common.VoicePlayer
import com.vellara.app.glide.GlideImageView
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.vellara.skin.R.drawable
import com.talrelin.miya.config.AppConfig
import com.dalvenix.core.app.AppStatus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.PreferenceHelper

import kotlinx.android.synthetic.main.half_love_card_view_layout.view.mRecyclerView

import proto.model.HalfLoveProto

import java.io.File
import java.util.Locale

class HalfLoveCardView : MvpBaseView<HalfLoveCardContract, HalfLoveCardPresenter>, LifecycleObserver, HalfLoveCardContract {

    var listener: CardListener? = null
    private var adapter: HalfLoveAdapter? = null
    /**
     * The same list instance is passed to the adapter and to CardSwipeCallback, so any change to
     * it must be followed by a notify call on the adapter.
     */
    var mData : MutableList<HalfLoveProto.HalfLoveCard> = ArrayList()
    /**
     * Only read when setView builds the adapter, so setNavId must be called before setView to
     * reach the adapter.
     */
    private var navId = 0
    private var visible = true

    interface CardListener {
        fun onItemClick2(card: HalfLoveProto.HalfLoveCard)

        fun onCallClick(card: HalfLoveProto.HalfLoveCard)

        fun onMove(card: HalfLoveProto.HalfLoveCard?)

        fun onNext(card: HalfLoveProto.HalfLoveCard?)
    }

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * The layout is inflated here so mRecyclerView and the guide views exist before setView and
     * setListener look them up.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.half_love_card_view_layout, this, true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createPresenter(): HalfLoveCardPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): HalfLoveCardPresenter {
        return HalfLoveCardPresenter()
    }

    override fun setView() {
        CardConfig.init(context)
        mRecyclerView.layoutManager = HalfLoveCardLayoutManager()
        // navId and visible are copied in at this moment; later changes reach the adapter only
        // through setAutoPlayEnabled.
        adapter = HalfLoveAdapter(mData, listener, navId , visible)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The bounds check skips clicks whose position no longer exists after mData was
                // cleared.
                if (position < mData.size) {
                    listener?.onItemClick2(mData[position])
                    Report.clickHalfLoveCard(mData[position],1)
                }
            }
        })
        mRecyclerView.adapter = adapter
        val callback = CardSwipeCallback(mRecyclerView, adapter, mData, object : CardSwipeCallback.Callback {
            override fun onCardChanged(srcPosition: Int, targetPosition: Int) {
                // Example: with 3 cards and targetPosition 1, onMove gets card 1 and onNext gets
                // card 2. With targetPosition 2 there is no following card, so onNext is not
                // called.
                if (mData.isNotEmpty() && targetPosition < mData.size) {
                    listener?.onMove(mData[targetPosition])
                    Report.moveHalfLoveCard(mData[targetPosition],1)
                    if (targetPosition + 1 < mData.size) {
                        listener?.onNext(mData[targetPosition + 1])
                    }
                }
            }

            override fun onLoadMore() {
                reqData(true)
            }
        })
        var itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
        adapter?.notifyDataSetChanged()

        // The flag defaults to true, so the guide shows only the first time. It is flipped to
        // false before showing, so the guide is not shown again even if this view is torn down
        // early.
        if (PreferenceHelper.getInstance(context).getBoolean("HALF_LOVE_CARD_GUIDE", true)) {
            PreferenceHelper.getInstance(context).putBoolean("HALF_LOVE_CARD_GUIDE", false)
            val guide = findViewById<LinearLayout?>(R.id.guideView)
            if (guide != null) {
                ViewVisibilityUtils.show(guide)
            }
            // Moves the hint image back and forth between -30 and 30 pixels along X, 1.5 s per
            // pass, with no end until the view goes away.
            val anim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.animView), "translationX", -30F, 30F)
            if (anim != null) {
                anim.duration = 1500
            }
            if (anim != null) {
                anim.repeatCount = ObjectAnimator.INFINITE
            }
            if (anim != null) {
                anim.start()
            }
        } else {
            val guide = findViewById<LinearLayout?>(R.id.guideView)
            if (guide != null) {
                ViewVisibilityUtils.hide(guide)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Asks the parent to let this view handle every gesture so horizontal card swipes are not
        // taken over by a scrolling parent.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun setListener() {
        val guide = findViewById<LinearLayout?>(R.id.guideView)
        if (guide != null) {
            // Tapping anywhere on the guide hides it. Nothing here stops the hint animation.
            guide.setOnClickListener {
                val guide = findViewById<LinearLayout?>(R.id.guideView)
                if (guide != null) {
                    ViewVisibilityUtils.hide(guide)
                }
            }
        }
        reqData()
    }

    /**
     * When clear is false, mData is emptied first and the page replaces the stack. onLoadMore
     * passes true, so a page from a swipe is appended. A failed request leaves the emptied or
     * current list as it is and shows the server message.
     */
    override fun reqData(clear: Boolean) {
        launch {
            val sex = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.sex
            val res = HalfLoveProtocol.INSTANCE.getCardList(sex, 0, null)
            if (!clear) {
                mData.clear()
            }
            if (res.isSuccess) {
                val list = res.res?.cards
                if (null != list && list.isNotEmpty()) {
                    mData.addAll(list)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                Toast2.show(res.msg)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the player singleton, which also stops any clip that the adapter started.
        VoicePlayer.getInstance().release()
    }

    fun setNavId(id: Int) {
        navId = id
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE counts as visible; INVISIBLE and GONE both turn auto-play off and release
        // the player. The rebind that follows lets position 0 try auto-play again once it is
        // visible.
        visible = visibility == View.VISIBLE
        adapter?.setAutoPlayEnabled(visible)
        if (!visible) {
            VoicePlayer.getInstance().release()
        }
        refresh()
    }

    override fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Binds each card and owns voice playback for the whole stack. Only the card at layout
     * position 0 may auto-play, and the player's start, complete and error callbacks come back
     * here through VoicePlayListener.
     */
    class HalfLoveAdapter(list: MutableList<HalfLoveProto.HalfLoveCard>, listener: CardListener?, subTabIndex: Int, enabled: Boolean) : BaseQuickAdapter<HalfLoveProto.HalfLoveCard, BaseViewHolder>(R.layout.item_half_love_layout, list), com.chad.library.adapter.base.module.DraggableModule, com.chad.library.adapter.base.module.UpFetchModule, VoicePlayListener {
        private var listener: CardListener? = listener
        private  var subTabIndex = 0
        /**
         * The clip that was last asked to play. onStart compares it with the player's current
         * path.
         */
        private var playingUrl: String = ""
        /**
         * Shared by all bound cards, not kept per holder. It is true while the top card's clip is
         * meant to be playing.
         */
        private var autoPlayed = false
        private var enabled = false

        init {
            this.subTabIndex = subTabIndex
            this.enabled = enabled
        }

         /**
          * The stop icon is shown while playing, and the play icon otherwise.
          */
         fun setVoiceIconState(voiceAnimIv: ImageView?, playing: Boolean) {
            if (playing) {
                voiceAnimIv?.setImageResource(drawable.half_love_voice_stop2)
            } else {
                voiceAnimIv?.setImageResource(drawable.half_love_voice_play2)
            }
        }

        override fun convert(holder: BaseViewHolder, item: HalfLoveProto.HalfLoveCard) {
            bind(holder, item)
        }

        public fun getListener2(): CardListener? {
            return listener
        }

        protected fun bind(helper: BaseViewHolder, item: HalfLoveProto.HalfLoveCard) {
            Log2.debug("halflove position: ${helper.layoutPosition}: ${helper.adapterPosition} : ${item.desc}")
            helper.itemView.findViewById<GlideImageView>(R.id.halfLoveIv)?.with(context)?.load(PathData.getCdnImagePath(item.image))
            val lovePointSex =  item.sex
            if(1 == lovePointSex ){
                helper.itemView.findViewById<ImageView>(R.id.halfLovePointIv)?.setImageResource(drawable.half_love_voice_point)
            }else {
                helper.itemView.findViewById<ImageView>(R.id.halfLovePointIv)?.setImageResource(drawable.half_love_voice_point_yellow)
            }
            helper.itemView.findViewById<GlideImageView?>(R.id.halfLoveToneIv)?.with(context)?.load(PathData.getCdnImagePath(item.toneImage))
            helper.itemView.findViewById<TextView>(R.id.halfLoveDesTv)?.text = if (!item.desc.isNullOrEmpty()) item.desc else ""

            // A rebind of the top card resets the shared flag, so each full refresh starts the top
            // card's voice state anew.
            if (helper.layoutPosition == 0) {
                autoPlayed = false
            }
            setVoiceIconState(helper.itemView.findViewById(R.id.halfLoveVoiceIv), false)
            helper.itemView.findViewById<ConstraintLayout?>(R.id.voiceAnimLayout)?.setOnClickListener {
                // A tap toggles playback when nothing is marked as auto-played, or when the player
                // is actually playing. While autoPlayed is true and the player is idle, the tap
                // changes nothing.
                if (!autoPlayed || VoicePlayer.getInstance().isPlaying()) {
                    autoPlayed = !autoPlayed
                    setVoiceIconState(helper.itemView.findViewById(R.id.halfLoveVoiceIv), autoPlayed)
                    updateVoice(autoPlayed, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
                    Report.clickHalfLoveCardVoiceBtn(item)
                }
            }
            LottieUtils.playAnimation(helper.itemView.findViewById<CommonLottieAnimationView>(R.id.halfLoveAnim), "half_love_hall/data.json", LottieDrawable.INFINITE)
            // The direct updateVoice call below runs while autoPlayed is still false, so it stops
            // any current clip. The voice animation then starts, and on its first frame with a
            // fraction above 0 the listener removes itself, sets autoPlayed and starts the clip.
            // Playback therefore begins only once the animation is running.
            if (helper.layoutPosition == 0 && shouldAutoPlay()) {
                playingUrl = item.voiceUrl
                helper.itemView.findViewById<CommonLottieAnimationView?>(R.id.voiceAnimView)?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        val animVal: Float = animation?.animatedFraction ?: 0f
                        if (animVal > 0) {
                            helper.itemView.findViewById<CommonLottieAnimationView?>(R.id.voiceAnimView)?.removeUpdateListener(this)
                            autoPlayed = true
                            updateVoice(helper.layoutPosition == 0 && autoPlayed, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
                        }
                    }

                })
                updateVoice(helper.layoutPosition == 0 && autoPlayed, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
                LottieUtils.playAnimation(helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView), "half_love_voice/data.json", LottieDrawable.INFINITE)
            } else {
                // Cards that are not on top, or that may not auto-play, get the idle image and
                // have any playback stopped.
                helper.itemView.findViewById<CommonLottieAnimationView?>(R.id.voiceAnimView)?.setImageResource(drawable.half_love_card_voice_def)
                updateVoice(false, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
            }
            helper.itemView.findViewById<CommonLottieAnimationView?>(R.id.halfLoveAnim)?.setOnClickListener {
                listener?.onCallClick(item)
                Report.clickHalfLoveCardCallBtn(item,1)
                // A call tap stops voice playback and rebinds every card so icons return to idle.
                VoicePlayer.getInstance().release()
                notifyDataSetChanged()
            }
        }

        private fun shouldAutoPlay(): Boolean {
            // Auto-play needs the saved hall tab to equal "ent" and the saved top sub-tab to equal
            // this adapter's subTabIndex. The view must also be visible and the app must be in the
            // foreground.
            val tabSelect = PreferenceHelper.getInstance(context).getString("HALL_TAB_SELECT", "")
            val topTabSelect: Int = PreferenceHelper.getInstance(context).getInt("HALL_TOP_SUBTAB_SELECT", 0)

            return "ent" == tabSelect && subTabIndex == topTabSelect && enabled && !AppStatus.isBackground()
        }

        private fun updateVoice(play: Boolean, voiceUrl: String?, voiceAnimView: CommonLottieAnimationView?, voiceAnimIv: ImageView?) {
            // Playback needs all three conditions. In any other case, including an empty URL, the
            // animation is cancelled and the player is stopped.
            if (enabled && play && !voiceUrl.isNullOrEmpty()) {
                playingUrl = voiceUrl
                VoicePlayer.getInstance().play(voiceUrl, this, false)
                voiceAnimView?.playAnimation()
            } else {
                voiceAnimView?.cancelAnimation()
                VoicePlayer.getInstance().stop()
            }
        }

        public fun setAutoPlayEnabled(visible: Boolean) {
            this.enabled = visible
        }

        /**
         * Playback that is still allowed and matches the clip this adapter asked for is left
         * alone. Any other start resets the flag, stops the player and rebinds the cards.
         */
        override fun onStart() {
            if (shouldAutoPlay() && resolveUrl(playingUrl) == VoicePlayer.getInstance().getPlayingPath()) {
                return
            }
            autoPlayed = false
            VoicePlayer.getInstance().stop()
            notifyDataSetChanged()
        }

        /**
         * A null input returns null. A path to an existing file, or a value starting with "http"
         * in any letter case, is returned unchanged. Anything else is joined to AppConfig's base
         * path, so "v/a.mp3" becomes base path + "/v/a.mp3".
         */
        private fun resolveUrl(voiceUrl: String?): String? {
            if (voiceUrl == null) {
                return voiceUrl
            }
            if (!TextUtil.isEmpty(voiceUrl)) {
                if (File(voiceUrl).exists()) {
                    return voiceUrl
                }
                val lower: String = voiceUrl.lowercase(Locale.getDefault())
                if (lower.startsWith("http")) {
                    return voiceUrl
                }
            }
            return AppConfig.getBasePath() + "/" + voiceUrl
        }

        /**
         * Resetting and rebinding puts the icons back to idle. Rebinding the top card can start
         * auto-play again while shouldAutoPlay still holds.
         */
        override fun onComplete() {
            autoPlayed = false
            notifyDataSetChanged()
        }

        /**
         * An error resets state the same way as completion, so the top card may try again on the
         * rebind.
         */
        override fun onError() {
            autoPlayed = false
            notifyDataSetChanged()
        }
    }


}
