/*
 * Shows one banner naming a sender and a receiver with their ids, animated in three chained
 * stages: the background slides in from the right screen edge, then the marquee line scrolls, then
 * the background slides out to the left. Each stage starts only from the end callback of the
 * previous animation. Inside a posted runnable, the previous animation is cleared, either before
 * or after the next step starts. The fields senderId and bgWidth are written in slideIn and read
 * later by the click handler and slideOut. When the slide out finishes, showing turns false and
 * the listener gets onTrackFinished with the parent view.
 */
package com.vellara.app.gift.track

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.gift.data.FlyScreenBean
import com.garradex.miya.service.room.IRoomService
import com.kerry.AppInstallHelper
import com.vellara.app.anim.AnimationHelper
import com.vellara.app.gift.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.ScreenUtils
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.DisplayUtils2

class PkBannerTrack(context: Context) :  Track(context)
{
    /**
     * Room id used by the click handler, replaced from the bean on each slideIn and 0 before any
     * banner has been shown.
     */
    private var senderId: Long = 0
    /**
     * Screen width in pixels, read once at construction.
     */
    private var screenWidth: Int = 0
    /**
     * Measured width of the background, taken in slideIn so slideOut can move it by that much to
     * the left; e.g. a 600 px background slides from 3dp to -600 px.
     */
    private var bgWidth = 0f
    /**
     * True from slideIn until the runnable posted after the slide out has run.
     */
    private var showing = false
    /**
     * Length in milliseconds of the marquee scroll, fixed whatever the text width, so a longer
     * line moves faster.
     */
    private var scrollDuration = 4000
    private lateinit var scrollView : HorizontalScrollView

    val lottieFileUrl: String
        get()
        {
            return  "lottie_egg_banner_track/data.json"
        }
    
    init
    {
        // Inflates the banner layout into this view; every findViewById below depends on it.
        LayoutInflater.from(context).inflate(R.layout.gift_view_notice_pk_track,this)
        // Tapping the line enters the sender's room, except in a temporary room or when the
        // current room id already equals senderId.
        findViewById<LinearLayout>(R.id.marqueeLine).setOnClickListener(object :
            View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                val roomSession = ServiceCenter.get(IRoomService::class.java).roomSession
                if (roomSession.roomBaseInfo.isTempRoom) {
                    Log2.info("PkBannerTrack", " in temp room , onClick no action")
                    return
                }

                Log2.debug("TrackView", " enter room id=%d", senderId)
                if (ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId != senderId) {
                    val service = ServiceCenter
                        .get(RoomEnterService::class.java) as RoomEnterService
                    service.enterRoom(senderId, null)
                }
            }
        })
        scrollView  = findViewById<View>(R.id.horizontal_scroll_view) as HorizontalScrollView

        // the marquee is moved by animation only, so touches on the scroll view are consumed
        scrollView.setOnTouchListener { _, _ -> true }
        screenWidth = DisplayUtils2.getScreenWidth(context)

    }
    
    override fun showFlyScreen(flyScreenBean: FlyScreenBean)
    {
       slideIn(flyScreenBean)
    }

    override fun adjustTopMargin(highPosition: Boolean)
    {
        // Casts to FrameLayout.LayoutParams, so the track must sit in a FrameLayout; any other
        // parent type throws ClassCastException.
        var layoutParams = layoutParams as FrameLayout.LayoutParams
        if (highPosition)
        {
            // This margin is in raw pixels, while the low position below converts 30 dp.
            layoutParams.setMargins(0, 500, 0, 0)
        }
        else
        {
            layoutParams.setMargins(0, AppInstallHelper.dip2px(30), 0, 0)
            val line = findViewById<LinearLayout>(R.id.marqueeLine)
            line.requestLayout()
        }
        // Setting the params again makes the changed margins take effect.
        setLayoutParams(layoutParams)
    }

    private fun slideIn(bean : FlyScreenBean)
    {
        showing = true
        senderId = bean.senderId
        setValueView(bean)
        // Made visible again because slideOut leaves it GONE.
        findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).visibility = View.VISIBLE
        val fromX = ScreenUtils.getScreenWidth()
        // Measuring with zero specs (UNSPECIFIED mode, size 0) gives the natural width, kept for
        // slideOut.
        findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).measure(0,0)
        bgWidth = findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).measuredWidth.toFloat()
        val toX = DisplayUtils2.dp2px(context,3f)
        // Moves from one screen width right of its place to 3dp right of it in 300 ms; fillAfter
        // holds the end position until the animation is cleared.
        val translateAnimation  = TranslateAnimation(fromX.toFloat(),toX.toFloat(),0f,0f)
        translateAnimation.duration = 300
        translateAnimation.fillAfter = true
        findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).startAnimation(translateAnimation)

        AnimationHelper.setListener(translateAnimation, object: Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                // The posted runnable starts the marquee and then clears the slide-in animation,
                // outside this end callback.
                post(object : Runnable
                {
                    override fun run()
                    {
                        scrollMarquee()
                        findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).clearAnimation()

                    }
                })
            }
        })

    }

    private fun scrollMarquee()
    {
        // Unspecified specs let the line measure its full text width rather than the width the
        // scroll view allows.
        var makeMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        findViewById<LinearLayout>(R.id.marqueeLine).measure(makeMeasureSpec,makeMeasureSpec)
        val lineWidth = findViewById<LinearLayout>(R.id.marqueeLine).measuredWidth
        val scrollWidth = scrollView.measuredWidth
        // Distance is how much wider the line is than the scroll view, never negative; e.g. a 900
        // px line in a 600 px view moves 300 px left, while a line that fits moves 0 and only
        // pauses for scrollDuration.
        val speed = (lineWidth - scrollWidth).coerceAtLeast(0)
        val translateAnimation  = TranslateAnimation(0f,-speed.toFloat(),0f,0f)
        translateAnimation.duration = scrollDuration.toLong()
        translateAnimation.fillAfter = true
        findViewById<LinearLayout>(R.id.marqueeLine).startAnimation(translateAnimation)
        AnimationHelper.setListener(translateAnimation, object : Animation.AnimationListener
        {

            override fun onAnimationStart(p0: Animation?) {
            }
            override fun onAnimationRepeat(p0: Animation?) {
            }
            override fun onAnimationEnd(p0: Animation?) {
                post(object : Runnable
                {
                    override fun run()
                    {
                        // Clearing resets the line to its start offset before the background
                        // slides out.
                        findViewById<LinearLayout>(R.id.marqueeLine).clearAnimation()
                        slideOut()
                    }
                })
            }
        })
    }

    private fun slideOut()
    {
        // Starts at the same 3dp offset the slide in ended on, so the background does not jump.
        val fromX = DisplayUtils2.dp2px(context,3f)
        val toX = -bgWidth
        val translateAnimation = TranslateAnimation(fromX.toFloat(),toX,0f,0f)
        translateAnimation.duration = 500
        // Without fillAfter the view would return to its place at the end, so the end callback
        // hides it first.
        translateAnimation.fillAfter = false
        findViewById<ConstraintLayout>(R.id.gift_track_bg_fl).startAnimation(translateAnimation)
        AnimationHelper.setListener(translateAnimation, object : Animation.AnimationListener
        {

            override fun onAnimationStart(p0: Animation?) {
            }
            override fun onAnimationRepeat(p0: Animation?) {
            }
            override fun onAnimationEnd(p0: Animation?)
            {
                try {
                    var trackBgFl = findViewById<ConstraintLayout>(R.id.gift_track_bg_fl)
                    // findViewById returns null when the id is absent, so each lookup is checked
                    // before use.
                    if (trackBgFl != null) {
                        trackBgFl.visibility = View.GONE
                    }
                    post(Runnable {
                        var trackBgFl = findViewById<ConstraintLayout>(R.id.gift_track_bg_fl)
                        if (trackBgFl != null) {
                            trackBgFl.clearAnimation()
                        }
                        // Marks the track free and tells the listener, if any, passing the current
                        // parent.
                        showing = false
                        if (mTrackListener != null) {
                            mTrackListener!!.onTrackFinished(parent)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    
    /**
     * Fills the four labels; both ids are shown as decimal numbers.
     */
    private fun setValueView(bean : FlyScreenBean)
    {
        findViewById<TextView>(R.id.room_from_name_tv).text = bean.fromName
        findViewById<TextView>(R.id.room_from_id_tv).text = bean.senderId.toString()
        findViewById<TextView>(R.id.to_from_name_tv).text = bean.toName
        findViewById<TextView>(R.id.to_from_id_tv).text = bean.toId.toString()
    }
}
