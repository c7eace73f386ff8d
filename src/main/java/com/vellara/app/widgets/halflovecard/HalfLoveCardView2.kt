/*
 * Shows a swipeable stack of HalfLoveCard items fetched for the current user's sex, and runs voice
 * playback for them. The view builds a RecyclerView from HalfLoveCardLayoutManager, a
 * HalfLoveCardAdapter and a CardSwipeCallback, all holding the same mData list. Swipes report the
 * moved card and the next one, and the callback's load-more request appends another page through
 * reqData(true). The adapter keeps one playing flag for all cards and drives VoicePlayer, which
 * calls back into the adapter to clear that flag and rebind. Window visibility switches the
 * adapter's autoplay and rebinds, and onDestroy releases the player.
 */
package com.vellara.app.widgets.halflovecard

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.session.IMasterProfile
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.R
import com.vellara.app.common.VoicePlayer
import com.vellara.app.common.VoicePlayerListener
import com.vellara.app.glide.GlideImageView
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.vellara.skin.R.drawable
import com.dalvenix.core.app.AppStatus
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import kotlinx.android.synthetic.main.half_love_card_view_layout.view.*
import proto.model.HalfLoveProto.HalfLoveCard

class HalfLoveCardView2 @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : MvpBaseView<HalfLoveCardContract, HalfLoveCardPresenter>(context, attributeSet, defStyleAttr), HalfLoveCardContract {

    /**
     * The same list object is handed to the adapter and the swipe callback, so reqData fills it in
     * place and then only needs notifyDataSetChanged.
     */
    var mData: MutableList<HalfLoveCard> = mutableListOf()
    /**
     * The adapter reads this only once, when setView builds it, so it must be assigned before
     * setView for the adapter's voice click to reach it; the view's own swipe and click callbacks
     * read it each time they fire.
     */
    var listener: HalfLoveCardListener? = null
    private var adapter: HalfLoveCardAdapter? = null

    /**
     * Starts true and seeds the adapter's autoPlay in setView; onWindowVisibilityChanged then
     * keeps both in step.
     */
    private var visible = true

    init {
        LayoutInflater.from(context).inflate(com.vellara.app.R.layout.half_love_card_view_layout, this, true)
    }

    override fun createPresenter(): HalfLoveCardPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): HalfLoveCardPresenter {
        return HalfLoveCardPresenter()
    }

    /**
     * The adapter must exist before it is set on the RecyclerView and passed to CardSwipeCallback,
     * and ItemTouchHelper is attached last so swipes act on the wired adapter and list.
     */
    override fun setView() {
        CardConfig.init(context)
        mRecyclerView.layoutManager = HalfLoveCardLayoutManager()
        adapter = HalfLoveCardAdapter(mData, listener, visible)
        adapter?.setOnItemClickListener { _, _, position ->
            listener?.onCardClick()
            Report.clickHalfLoveCard(mData[position], 2)
        }
        mRecyclerView.adapter = adapter
        // now is used as an index into mData: with 3 cards, now = 1 reports card 1 as moved and
        // card 2 as shown, while now = 2 reports only the move because 3 is not below 3.
        val presenter = CardSwipeCallback(mRecyclerView, adapter, mData, object : CardSwipeCallback.OnSwipeListener {
            override fun onSwiped(pre: Int, now: Int) {
                if (mData.isNotEmpty()) {
                    if (now < mData.size) {
                        listener?.onCardMoved(mData[now])
                        Report.moveHalfLoveCard(mData[now], 2)
                        if ((now + 1) < mData.size) {
                            listener?.onCardShown(mData[now + 1])
                        }
                    }
                }
            }

            // Passing true skips the clear in reqData, so the next page is appended after the
            // cards already in mData.
            override fun onLoadMore() {
                reqData(true)
            }
        })

        ItemTouchHelper(presenter).attachToRecyclerView(mRecyclerView)
        adapter?.notifyDataSetChanged()
    }

    override fun setListener() {
        // Called without an argument, so the default resetReq declared in HalfLoveCardContract
        // applies.
        reqData()
    }

    /**
     * When resetReq is false the list is cleared first, then one page is requested with the user's
     * sex. A successful but null or empty card list returns early, leaving mData as it is after
     * the optional clear. With cards, they are appended and onCardShown gets mData[0], the head of
     * the list whether or not it was cleared. A failed response only shows its message as a toast.
     */
    override fun reqData(resetReq: Boolean) {
        launch {
            if (!resetReq) mData.clear()
            val sc = SC.get(IUserService::class.java)
            val userSession = sc.getUserSession()
            val masterProfile: IMasterProfile = userSession.getMasterProfile()
            val res = HalfLoveProtocol.INSTANCE.getCardList(masterProfile.getSex(), 1, null)
            if (res.isSuccess()) {
                if (res.getRes()?.cards.isNullOrEmpty()) {
                    return@launch
                }
                res.getRes()?.cards?.let {
                    mData.addAll(it)
                    adapter?.notifyDataSetChanged()
                    listener?.onCardShown(mData[0])
                }
            } else {
                Toast2.show(res.getMsg())
            }
        }
    }

    /**
     * Shown and moved come from loading and swiping, click from the item click, and voice play
     * from the adapter's animation view.
     */
    interface HalfLoveCardListener {
        fun onCardShown(halfLoveCard: HalfLoveCard)
        fun onCardMoved(halfLoveCard: HalfLoveCard)
        fun onCardClick()
        fun onVoicePlay(halfLoveCard: HalfLoveCard)
    }

    override fun onDestroy() {
        super.onDestroy()
        VoicePlayer.get().release()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Rebinding after the change lets bindItem check autoplay for the first card again with
        // the new flag.
        visible = visibility == View.VISIBLE
        adapter?.setAutoPlay(visible)
        adapter?.notifyDataSetChanged()
    }

    override fun refreshView() {

    }

    /**
     * Binds each card and owns the voice state; it is its own VoicePlayerListener, so player
     * callbacks come back here to clear the playing flag and rebind.
     */
    class HalfLoveCardAdapter(data: MutableList<HalfLoveCard>, val listener: HalfLoveCardListener?, private var autoPlay: Boolean)
        : BaseQuickAdapter<HalfLoveCard, BaseViewHolder>(com.vellara.app.R.layout.item_half_love_layout2, data), DraggableModule, UpFetchModule, VoicePlayerListener {

        /**
         * One playing flag for the whole adapter rather than per card: it sets every bound card's
         * play or stop icon, and bindItem resets it to false whenever position 0 is bound.
         */
        private var visible = false

        /**
         * Autoplay needs both the view's visibility flag and the app being in the foreground.
         */
        private fun shouldAutoPlay(): Boolean {
            return autoPlay && !AppStatus.isBackground()
        }

        override fun convert(helper: BaseViewHolder, item: HalfLoveCard) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: HalfLoveCard) {

            helper.itemView.findViewById<GlideImageView>(R.id.halfLoveIv)?.let {
                it.with(context)?.load(PathData.getCdnImagePath(item.imageUrl))
            }

            // Type 1 gets the default point drawable; every other type value gets the yellow one.
            if (1 == item.type) {
                helper.itemView.findViewById<ImageView>(R.id.halfLovePointIv)?.let {
                    it.setImageResource(drawable.half_love_voice_point)
                }
            } else {
                helper.itemView.findViewById<ImageView>(R.id.halfLovePointIv)?.let {
                    it.setImageResource(drawable.half_love_voice_point_yellow)
                }
            }

            helper.itemView.findViewById<GlideImageView>(R.id.halfLoveToneIv)?.let {
                it.with(context)?.load(PathData.getCdnImagePath(item.toneImageUrl))
            }

            helper.itemView.findViewById<TextView>(R.id.halfLoveDesTv)?.let {
                it.text = if (item.desc.isNullOrEmpty()) "" else item.desc
            }

            //第一张不默认播放
            if (helper.layoutPosition == 0) {
                visible = false
            }

            val voiceIv = helper.itemView.findViewById<ImageView>(R.id.halfLoveVoiceIv)
            updateVoiceIcon(voiceIv, visible)

            helper.itemView.findViewById<ConstraintLayout>(R.id.voiceAnimLayout)?.let { layout ->
                layout.setOnClickListener {
                    // A click toggles only when nothing is marked playing or the player reports it
                    // is playing; with the flag set while the player is idle, the click does
                    // nothing. Toggling to true starts voice and animation, toggling to false
                    // stops them.
                    if (!visible || VoicePlayer.get().isPlaying()) {
                        visible = !visible
                        updateVoiceIcon(voiceIv,visible)
                        playVoiceAnim(visible, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
                        Report.clickHalfLoveCardVoiceBtn(item, 2)
                    }
                }
            }

            // Because visible was set to false above for position 0, both playVoiceAnim calls in
            // this branch, the listener's and the direct one, receive false, so they cancel the
            // animation and stop the player. The listener removes itself on the first frame with a
            // fraction above zero, so it fires once.
            if (helper.layoutPosition == 0 && shouldAutoPlay()) {
                //默认播放
                LottieUtils.playAnimation(helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView), "half_love_voice/data.json", -1)
                helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView)?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        if ((animation?.animatedFraction ?: 0f) > 0f) {
                            helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView)?.removeUpdateListener(this)
                            visible = false
                            playVoiceAnim(helper.layoutPosition == 0 && visible, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
                        }
                    }
                })
                playVoiceAnim(helper.layoutPosition == 0 && visible, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))

            } else {
                // These binds show the default voice drawable and call playVoiceAnim(false), which
                // stops the player, so any such rebind, including one from notifyDataSetChanged,
                // ends current playback.
                helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView)?.let {
                    it.setImageResource(drawable.half_love_card_voice_def)
                }
                playVoiceAnim(false, item.voiceUrl, helper.itemView.findViewById(R.id.voiceAnimView), helper.itemView.findViewById(R.id.halfLoveVoiceIv))
            }

            // Separate from the voiceAnimLayout toggle: this passes the card to the host's
            // onVoicePlay.
            helper.itemView.findViewById<CommonLottieAnimationView>(R.id.voiceAnimView)?.setOnClickListener {
                listener?.onVoicePlay(item)
                Report.clickHalfLoveCardCallBtn(item, 2)
            }
        }

        /**
         * Playback starts only when asked and the url is non-empty. The adapter is passed as
         * listener so that completion, error and stop arrive in the callbacks below. Any other
         * case cancels the animation and stops the player.
         */
        private fun playVoiceAnim(isPlaying: Boolean, url: String?, view: CommonLottieAnimationView, ivView: ImageView) {
            if (isPlaying && !url.isNullOrEmpty()) {
                VoicePlayer.get().play(url, this, false)
                view.playAnimation()
            } else {
                view.cancelAnimation()
                VoicePlayer.get().stop()
            }
        }

        /**
         * Playing shows the stop icon; otherwise the play icon is shown.
         */
        private fun updateVoiceIcon(voiceIv: ImageView?, isPlaying: Boolean) {
            if (isPlaying) voiceIv?.setImageResource(drawable.half_love_voice_stop2) else voiceIv?.setImageResource(drawable.half_love_voice_play2)
        }

        fun setAutoPlay(autoPlay: Boolean) {
            this.autoPlay = autoPlay
        }

        override fun onPlayComplete() {
            // While autoplay is active, completion resets the state but the player is
            // not released.
            if (shouldAutoPlay()) {
                visible = false
                this.notifyDataSetChanged()
                return
            }
            visible = false

            VoicePlayer.get().release();
            this.notifyDataSetChanged()
        }

        override fun onPlayError() {
            // Error and stop clear the flag and rebind, so every card shows the play icon again.
            visible = false;
            this.notifyDataSetChanged();
        }

        override fun onPlayStopped() {
            visible = false;
            this.notifyDataSetChanged();
        }
    }
}
