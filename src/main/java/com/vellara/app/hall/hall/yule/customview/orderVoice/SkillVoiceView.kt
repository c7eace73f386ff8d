/*
 * A voice-clip button that shows a clip's length in seconds and toggles playback of its URL
 * through the shared HallOrderVoicePlayManager when clicked. Starting playback clears the static
 * icon, plays a Lottie animation and starts a one-second countdown driven by a single
 * self-reposting runnable. A second click, completion, an error or onStop all go through
 * stopPlayback, which restores the icon and resets the countdown to the full length. Subclasses
 * can swap the layout, backgrounds, view binding and animation asset through the open methods.
 */
package com.vellara.app.hall.hall.yule.customview.orderVoice

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.modules.hall.R
import com.vellara.app.widgets.CommonLottieAnimationView
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.BaseLayout
import java.util.HashMap

open class SkillVoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseLayout(context, attrs, defStyleAttr) {
    /**
     * Null or empty makes clicks do nothing.
     */
    var voiceUrl: String? = null
    /**
     * Full clip length in seconds, copied back into curPlayLength by every reset.
     */
    var voiceLength: Int = 0
    var isPlaying: Boolean = false
        get() = field

    /**
     * Seconds left on screen, lowered by one on each tick until it reaches zero.
     */
    var curPlayLength = 0
    var tvTimeView: TextView? = null
    var voiceLottieView: CommonLottieAnimationView? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(getContentId(), this, true)
        bindViews()
        setBackgroundResource(getBgResId())
        voiceLottieView?.setBackgroundResource(getVoiceBgResId())
        isPlaying = false
        setOnClickListener {
            try {
                // The early return leaves isPlaying and the display untouched.
                if (TextUtils.isEmpty(voiceUrl)) return@setOnClickListener
                if (isPlaying) {
                    stopPlayback()
                    HallOrderVoicePlayManager.getInstance().stop()
                    isPlaying = false
                } else {
                    // The animation and countdown start before the manager is asked to play, so
                    // its callbacks always find the view already in the playing state.
                    startPlayback()
                    isPlaying = true

                    // the play key combines the url with this view's hash code
                    HallOrderVoicePlayManager.getInstance().play(
                        voiceUrl + hashCode(),
                        voiceUrl,
                        object : HallOrderVoicePlayManager.PlaybackCallback {
                            // Clearing the flag here lets the next click start playback again
                            // instead of trying to stop it.
                            override fun onComplete() {
                                this@SkillVoiceView.isPlaying = false
                                stopPlayback()
                            }

                            // Same reset as completion, plus an error toast.
                            override fun onError() {
                                this@SkillVoiceView.isPlaying = false
                                stopPlayback()
                                Toast2.show("数据异常")
                            }
                        })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    open fun bindViews() {
        tvTimeView = findCachedView(R.id.tvVoiceTime) as TextView?
        voiceLottieView = findCachedView(R.id.playView) as CommonLottieAnimationView?
    }

    open fun getContentId() = R.layout.hall_page_skill_voice

    open fun getBgResId() = com.vellara.skin.R.drawable.hall_skill_voice_bg

    open fun getVoiceBgResId() = com.vellara.skin.R.drawable.skill_icon_voice_play_bg

    /**
     * One shared instance, so removeCallbacks in resetTime can cancel whichever tick is pending.
     */
    private val tickRunnable = Runnable { tick() }

    private fun tick() {
        // At zero the chain ends without reposting. For voiceLength 3 the text reads 03, 02, 01,
        // 00 one second apart and then stays at 00.
        if (curPlayLength <= 0) return
        curPlayLength--
        updateTimeText()
        postDelayed(tickRunnable, 1000)
    }

    private fun resetTime() {
        curPlayLength = voiceLength
        // Without this removal, a restart would leave the old chain running next to the new one
        // and the count would drop twice as fast.
        removeCallbacks(tickRunnable)
        updateTimeText()
    }

    private fun updateTimeText() {
        // For example, 5 shows as 05" and 12 as 12".
        tvTimeView?.text = "%02d\"".format(curPlayLength)
    }

    private fun stopPlayback() {
        voiceLottieView?.cancelAnimation()
        voiceLottieView?.clearAnimation()
        voiceLottieView?.setImageDrawable(null)
        // Puts back the static background that startPlayback cleared.
        voiceLottieView?.setBackgroundResource(getVoiceBgResId())
        resetTime()
    }

    private fun startPlayback() {
        try {
            voiceLottieView!!.background = null
            voiceLottieView?.let {
                LottieUtils.playAnimation(
                    it, getPlayLottieUrl(), -1, -1, -1
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is posted outside the try, so the countdown runs even if the animation throws.
        postDelayed(tickRunnable, 1000)
    }

    open fun getPlayLottieUrl(): String {
        return "order_voice_play/play.json"
    }

    /**
     * Only updates the data and text, and leaves any running playback and tick chain as they are.
     */
    fun setVoiceData(url: String?, length: Int) {
        voiceUrl = url
        voiceLength = length
        curPlayLength = length
        updateTimeText()
    }

    override fun onStop() {
        super.onStop()
        // The manager is stopped only if this view started it, but the display is reset either
        // way.
        if (isPlaying) {
            HallOrderVoicePlayManager.getInstance().stop()
            isPlaying = false
        }
        stopPlayback()
    }

    // child views looked up by id, cached after the first lookup
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A lookup that returns null is stored as null and counts as a miss, so that id is searched
     * again on the next call.
     */
    open fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![i]
        if (v == null) {
            v = findViewById(i)
            viewCache!![i] = v
        }
        return v
    }


}
