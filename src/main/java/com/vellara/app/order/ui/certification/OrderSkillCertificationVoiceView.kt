/*
 * Records, shows and plays back the voice sample for a skill certification. The voiceUrl and
 * voiceDuration fields drive the UI. With no URL the view shows the empty state with the record
 * button, and with a URL it shows the playback state with a re-record link and a play icon. The
 * actual recording is done by a ChatAudioPanelView handed in through setAudioPanel. Its
 * onRecordFinish callback stores the result, switches to the playback state and forwards the
 * result to the RecordFinishListener. Playback goes through HallOrderVoicePlayManager together
 * with a Lottie animation, and the presenter supplies the sample text through setSoundContent.
 */
package com.vellara.app.order.ui.certification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.widgets.button.GradientButton
import com.vellara.app.common.AudioPlayer
import com.vellara.app.hall.hall.yule.customview.orderVoice.HallOrderVoicePlayManager
import com.vellara.app.order.R
import com.vellara.app.order.event.voice.VoiceRerecordEvent
import com.vellara.app.utils.PermissionHelper
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.voice.ChatAudioPanelView
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.ui.mvp.BasePresenter
import pub.devrel.easypermissions.EasyPermissions

class OrderSkillCertificationVoiceView constructor(context: Context, attrs: AttributeSet?=null) : MvpBaseView<CertificationView, CertificationPresenter>(context, attrs), CertificationView,
        ChatAudioPanelView.OnRecordListener {
    /**
     * A null or empty value means nothing has been recorded yet, and refreshView picks the empty
     * state in that case.
     */
    private var voiceUrl: String? = null
    /**
     * Shown as-is followed by a ″ mark, so 12 renders as "12 ″".
     */
    private var voiceDuration: Long = 0
    // 录音结束监听
    private var recordFinishListener: RecordFinishListener? = null
    /**
     * Stays null until setAudioPanel is called, and every use is a safe call, so the record
     * gestures do nothing before then.
     */
    private var audioPanel: ChatAudioPanelView? = null
    /**
     * Stores the last type passed to setSoundContent so that the change button can send it back to
     * the presenter.
     */
    private var skillType = 0

    protected fun newPresenter(): CertificationPresenter {
        return CertificationPresenter()
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun findView() {

    }

    override fun getContentViewId(): Int {
        return R.layout.order_skill_certification_voice_view
    }

    /**
     * Stops the animation and the shared player before the base pause, so no sound keeps playing
     * once the view is paused.
     */
    override fun onPause() {
        findViewById<CommonLottieAnimationView>(R.id.voiceLottie).stopAnimation()
        HallOrderVoicePlayManager.getInstance().stop()
        super.onPause()
    }

    override fun setListener() {
        // Re-recording stops playback first, then goes back to the empty state and posts a
        // VoiceRerecordEvent with true.
        findViewById<TextView>(R.id.tvOderSkillVoiceRerecord).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                stopPlayback()
                showEmptyState()
                EventBus.post(VoiceRerecordEvent(true))
            }
        })

        // Every event is consumed, so the ImageView never gets its own click or long-click
        // handling. Pressing down records and lifting up stops, which gives a hold-to-record
        // gesture.
        findViewById<ImageView>(R.id.ivRecord).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        // If the permission is missing, the press is swallowed after the request
                        // is made, and no recording starts.
                        if (!hasRecordPermission()) {
                            return true
                        }
                        // Keeps a scrolling parent from taking the gesture, since that would send
                        // ACTION_CANCEL and discard the recording.
                        requestDisallowInterceptTouchEvent(true)
                        showAudioPanel()
                    }

                    MotionEvent.ACTION_UP -> {
                        audioPanel?.stopRecord()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        audioPanel?.cancelRecord()
                    }
                }
                return true
            }
        })

        findViewById<ImageView>(R.id.ivOderVoiceIntroduce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onIntroduceClick()
            }
        })

        findViewById<GradientButton>(R.id.btnSoundChange).setOnClickListener {
            // Asks the presenter for new sample content for the stored skill type.
            presenter.changeSoundContent(skillType)
        }
    }


    override fun setView() {
//        设置语音动画
        refreshView()
        val lottie = findViewById<CommonLottieAnimationView>(R.id.voiceLottie)
        LottieUtils.playAnimation(lottie,
                "order_play_sound/record.json",
                LottieDrawable.INFINITE, 1, 1, true, null)
    }
    private fun refreshView() {
        if (TextUtils.isEmpty(voiceUrl)) {
            showEmptyState()
        } else {
            showPlaybackState()
        }
        // This runs in both branches, so the record button stays long-clickable whichever state is
        // shown.
        findViewById<ImageView>(R.id.ivRecord).isLongClickable = true
    }

    /**
     * Lets the caller show an existing recording: a non-empty URL switches the view to the
     * playback state.
     */
    fun setVoice(voiceUrl: String, voiceDuration: Long) {
        this.voiceUrl = voiceUrl
        this.voiceDuration = voiceDuration
        refreshView()

    }

    /**
     * Shows the record button and the sample text area, and hides the re-record link and the play
     * row. It makes layoutSound visible even when setSoundContent hid it earlier.
     */
    private fun showEmptyState() {
        findViewById<ConstraintLayout>(R.id.layoutSound).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvOderSkillVoiceRerecord).visibility = View.GONE
        findViewById<ImageView>(R.id.ivRecord).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.llOderVoiceIntroduce).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecordHint).text = context.getString(R.string.order_skill_certification_voice_time_range_hint)

    }

    private fun showAudioPanel() {
        audioPanel?.visibility = View.VISIBLE
        audioPanel?.startRecord()
    }

    /**
     * The exact opposite of showEmptyState for the four toggled views. It also resets the icon to
     * play, so it serves as the idle state after playback ends.
     */
    private fun showPlaybackState() {
        findViewById<TextView>(R.id.tvOderSkillVoiceRerecord).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRecord).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.llOderVoiceIntroduce).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layoutSound).visibility = View.GONE
        findViewById<TextView>(R.id.tvOrderVoiceIntroduceTime).text = "${voiceDuration} ″"
        findViewById<ImageView>(R.id.ivOderVoiceIntroduce).setImageResource(R.drawable.order_icon_voice_play)
        findViewById<TextView>(R.id.tvRecordHint).text = context.getString(R.string.order_click_audition)

    }

    /**
     * Only the icon and the hint change here, and the other visibility is inherited. It therefore
     * expects the playback state to be showing already, as it is whenever the play row can be
     * tapped.
     */
    private fun showPlayingState() {
        findViewById<TextView>(R.id.tvOderSkillVoiceRerecord).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivOderVoiceIntroduce).setImageResource(R.drawable.order_icon_voice_stop)
        findViewById<TextView>(R.id.tvRecordHint).text = context.getString(R.string.order_record_playing)

    }

    /**
     * Tapping toggles playback. AudioPlayer is asked whether this URL is playing: if it is,
     * playback stops, otherwise it starts. With no URL an error toast is shown instead.
     */
    private fun onIntroduceClick() {
        if (!TextUtils.isEmpty(voiceUrl)) {
            if (AudioPlayer.getInstance().isPlaying(voiceUrl)) {
                stopPlayback()
            } else {
                startPlayback()
            }
        } else {
            Toast2.show(getContext().getResources().getString(R.string.order_data_err))
        }
    }

    /**
     * The UI switches to the playing state before play is requested. Both listener callbacks stop
     * the animation and restore the playback state, and on error an error toast is also shown.
     * Exceptions are caught and logged as a warning.
     */
    private fun startPlayback() {
        try {
            showPlayingState()
            LottieUtils.playAnimation(
                    findViewById<CommonLottieAnimationView>(R.id.voiceLottie),
                    "order_play_sound/record.json",
                    LottieDrawable.INFINITE,
                    1,
                    18,
                    true,
                    null
            )
            // The play key combines the voice url with this view's hash code
            HallOrderVoicePlayManager.getInstance().play(voiceUrl + hashCode(), voiceUrl,
                    object : HallOrderVoicePlayManager.OnPlayListener {
                        override fun onPlayFinish() {
                            findViewById<CommonLottieAnimationView>(R.id.voiceLottie).stopAnimation()
                            showPlaybackState()
                        }

                        override fun onPlayError() {
                            findViewById<CommonLottieAnimationView>(R.id.voiceLottie).stopAnimation()
                            showPlaybackState()
                            Toast2.show(getContext().getResources().getString(R.string.order_data_err))
                        }
                    })
        } catch (e: Exception) {
            Log2.warn("播放录音异常")
            e.printStackTrace()
        }
    }

    /**
     * Public so callers can stop playback from outside. The UI is reset before the player is
     * stopped.
     */
    fun stopPlayback() {
        findViewById<CommonLottieAnimationView>(R.id.voiceLottie).stopAnimation()
        showPlaybackState()
        HallOrderVoicePlayManager.getInstance().stop()
    }

    /**
     * Sets a minimum record time of 5 on the panel and registers this view as its listener, so its
     * results reach onRecordFinish and onVoiceCleared.
     */
    fun setAudioPanel(chatAudioPanelView: ChatAudioPanelView) {
        audioPanel = chatAudioPanelView
        this.audioPanel?.setMinRecordTime(5)
        this.audioPanel?.setOnRecordListener(this)
    }

    /**
     * On Android M and later, RECORD_AUDIO is a runtime permission. If it is missing, a request is
     * started with code 4096 and false is returned. The context is cast to Activity, so this view
     * must be inflated with an Activity context. Below M the method always returns true.
     */
    private fun hasRecordPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(getContext(), *arrayOf(Manifest.permission.RECORD_AUDIO))) {
            PermissionHelper.requestPermissions(getContext() as Activity, getContext().getResources().getString(R.string.order_permission_mic),
                    4096, Manifest.permission.RECORD_AUDIO)
            return false
        }

        return true
    }

    /**
     * Stores the new recording, shows it as playable, hides the panel, and then notifies the
     * listener if one is set.
     */
    override fun onRecordFinish(voiceUrl: String?, voiceDuration: Long) {
        this.voiceUrl = voiceUrl
        this.voiceDuration = voiceDuration
        showPlaybackState()
        audioPanel?.setVisibility(View.GONE)
        if (recordFinishListener != null) {
            recordFinishListener!!.onRecordFinish(voiceUrl, voiceDuration)
        }
    }

    /**
     * Returns the view to the empty state and hides the panel. voiceUrl and voiceDuration are left
     * as they were.
     */
    override fun onVoiceCleared() {
        showEmptyState()
        audioPanel?.setVisibility(View.GONE)
    }

    /**
     * Stops the animation and any recording in progress, and releases the AudioPlayer entry for
     * the current URL before the base teardown runs.
     */
    override fun onDestroyView() {
        findViewById<CommonLottieAnimationView>(R.id.voiceLottie).stopAnimation()
        audioPanel?.stopRecord()
        AudioPlayer.getInstance().release(voiceUrl)
        super.onDestroyView()
    }

    fun setOnRecordFinishListener(recordFinishListener: RecordFinishListener) {
        this.recordFinishListener = recordFinishListener
    }

    /**
     * Receives the same URL and duration that onRecordFinish stored.
     */
    interface RecordFinishListener {
        fun onRecordFinish(voiceUrl: String?, voiceDuration: Long)
    }

    /**
     * Null or empty content hides the sample text area, and any other content is shown in
     * tvSoundContent. In both cases the skill type is kept for the change button.
     */
    override fun setSoundContent(skillType: Int, content: String?) {
        this.skillType = skillType
        if (content?.length == 0 || content == null) {
            findViewById<ConstraintLayout>(R.id.layoutSound).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutSound).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSoundContent).text = content
        }
    }

    companion object


}
