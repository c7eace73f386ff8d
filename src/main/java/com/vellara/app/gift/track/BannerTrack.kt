/*
 * Shows one gift banner: it slides in from the right, plays a Lottie animation, rests, then slides
 * out to the left and tells the track listener it is done. showFlyScreen calls playBanner, which
 * fills the views through setValueView and then starts the slide-in. setValueView picks either a
 * downloaded banner package or a bundled animation, and sets displayDuration. When the slide-in
 * ends, scrollEffect waits displayDuration and then calls slideOut. The animating flag stays true
 * from playBanner until slideOut's posted callback runs. Tapping the marquee line enters the
 * banner's room, but not from a temp room and not when already in that room.
 */
package com.vellara.app.gift.track

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.gift.IGiftService
import com.garradex.miya.service.gift.data.FlyScreenBean
import com.garradex.miya.service.room.IRoomService
import com.lansabex.utils.lottie.LottieManager
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.anim.AnimationHelper
import com.vellara.app.gift.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.ScreenUtils
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.DisplayUtils2
import kotlinx.android.synthetic.main.gift_track_layout.view.*
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class BannerTrack(context: Context) : Track(context) {

    /**
     * Asset-relative path of the bundled animation. The else branch of setValueView overwrites it
     * before each use, so the default value is replaced whenever that branch runs.
     */
    var lottieFileUrl = "lottie_egg_banner_track/data.json"

    override fun showFlyScreen(bean: FlyScreenBean) {
        playBanner(bean)
    }

    /**
     * A URL image track gets a fixed 500 px top margin; otherwise the margin is 30 dp. Width
     * becomes the full screen width, and height is 116/375 of it using integer division, so a 1080
     * px width gives 334 px. Setting layoutParams again applies the changed values.
     */
    override fun adjustTopMargin(hasUrlImgTrack: Boolean) {
        val lp = this.layoutParams as FrameLayout.LayoutParams?
        if (lp != null) {
            if (hasUrlImgTrack) {
                lp.setMargins(0, 500, 0, 0)
            } else {
                lp.setMargins(0, ScreenUtils.dip2px(30f), 0, 0)
            }
            getLayoutParams().width = screenWidth
            getLayoutParams().height = screenWidth * 116 / 375
            layoutParams = lp
        }
    }

    private var sceneId = 0L
    val screenWidth = ScreenUtils.getScreenWidth()
    private var animating = false
    /**
     * Milliseconds the banner rests between slide-in and slide-out. setValueView sets 6000 for
     * downloaded banners or streamerLevel 2, and 4000 otherwise.
     */
    private var displayDuration = 4000

    init {
        LayoutInflater.from(context).inflate(R.layout.gift_track_layout, this)
        // sceneId is whatever the most recent playBanner stored, and it stays 0 until a banner has
        // played.
        marqueeLine.setOnClickListener {
            val roomInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
            if (roomInfo.isTempRoom) {
                Log2.info("BannerTrack", " in temp room , onClick no action")
                return@setOnClickListener
            }
            Log2.debug("TrackView", " enter room id=%d", sceneId)
            // Entering is skipped when the user is already in the banner's room.
            if (ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId != sceneId) {
                val roomEnterService = ServiceCenter.get(RoomEnterService::class.java)
                roomEnterService.enterRoom(sceneId, null)
            }
        }
    }

    private fun playBanner(bean: FlyScreenBean) {
        animating = true
        sceneId = bean.sceneId
        setValueView(bean)

        award_Rel.visibility = View.VISIBLE
        // Passing 0 for both measure specs means UNSPECIFIED, so the container is measured at its
        // natural size before the animation starts.
        award_Rel.measure(0, 0)
        // Moves from one screen width to the right back to the resting spot in 300 ms. fillAfter
        // holds the final position until clearAnimation runs.
        val translateAnimation = TranslateAnimation(screenWidth.toFloat(), 0F, 0F, 0F).apply {
            this.duration = 300
            this.fillAfter = true
        }
        award_Rel.startAnimation(translateAnimation)
        AnimationHelper.setAnimationListener(translateAnimation, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Posting runs this after the animation callback has returned. It schedules the
                // delayed slide-out and clears the finished slide-in so slideOut starts from a
                // clean state.
                post {
                    scrollEffect()
                    award_Rel.clearAnimation()
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    private fun scrollEffect() {
        // The banner rests for the display duration after sliding in, then slides out.
        launch(delay = displayDuration.toLong()) {
            slideOut()
        }
    }

    private fun slideOut() {
        val scale3 = DisplayUtils2.dp2px(context, 3f)
        // Starts 3 dp right of the resting spot and ends one screen width to the left, over 500
        // ms. Because fillAfter is false, the view would jump back at the end, which is why
        // onAnimationEnd hides it first.
        val translateAnimation = TranslateAnimation(scale3.toFloat(), -screenWidth.toFloat(), 0F, 0F)
                .apply {
                    duration = 500
                    fillAfter = false
                }
        award_Rel.startAnimation(translateAnimation)
        AnimationHelper.setAnimationListener(translateAnimation, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                try {
                    award_Rel?.visibility = View.GONE
                    post {
                        award_Rel?.clearAnimation()
                        // The track is marked idle and the listener gets the parent only after the
                        // posted clear, so it is told of the finish after the slide-out has fully
                        // ended.
                        animating = false
                        mTrackListener?.onTrackFinished(this@BannerTrack.parent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    private fun setValueView(bean: FlyScreenBean) {
        //1.设置高配banner
        val giftService = ServiceCenter.get(IGiftService::class.java)
        // A null path means no unzipped resources for this banner. The warning is logged only for
        // positive ids, since other ids fall through to the bundled animation silently.
        val bannerResPath = giftService.bannerConfigManager.getBannerSrcUnzipPath(bean.bannerId)
        if (bean.bannerId > 0 && bannerResPath == null) {
            Log2.warn("BannerTrack", " bannerId : ${bean.bannerId} is not downloaded or not find config")
        }
        if (bannerResPath != null) {
            displayDuration = 6000
            // The package is read as data.json at its root, with images under images/, which
            // AssetBitmapDelegate resolves.
            val jsonPath = bannerResPath + "/data.json"
            val jsonFile = File(jsonPath)
            var jsonStream: InputStream? = null
            try {
                jsonStream = FileInputStream(jsonFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            // The callback sets the composition once parsing finishes. A null composition leaves
            // the view unchanged.
            LottieComposition.Factory.fromInputStream(jsonStream) { composition ->
                composition?.let {
                    lottieAnimationView.setComposition(it)
                }
            }
            val assetsDelegate = AssetBitmapDelegate(bannerResPath)
            lottieAnimationView.setImageAssetDelegate(assetsDelegate)
            lottieAnimationView.playAnimation()
        } else {
            //2.设置礼物弹窗样式
            if (bean.streamerLevel == 2) {
                lottieFileUrl = "lottie_gift_banner_track2/data.json"
                displayDuration = 6000
            } else {
                displayDuration = 4000
                lottieFileUrl = "lottie_gift_banner_track1/data.json"
            }
            // LottieImageDelegate lets the bundled animation draw images from the data info
            // LottieUtils hands back.
            LottieUtils.playAnimation(
                    lottieAnimationView,
                    lottieFileUrl,
                    100,
                    -1,
                    -1,
                    true,
                    LottieImageDelegate())
        }

        //3.设置礼物static种类view
        ivGiftIcon.request().load(bean.giftIcon)
        ivSenderIcon.request(ivSenderIcon).load(PathData.getHeadImgUrl(bean.senderIconUrl, 0))
        ivReceiverIcon.request(ivReceiverIcon).load(PathData.getHeadImgUrl(bean.receive_icon, 0))
        tvSenderName.text = bean.fromName
        tvReceiverName.text = bean.toName
        tvGiftNum.text = "x ${bean.giftNumber}"

        //4.设置文本尺寸
        val size = screenWidth * 12f / Track.getDesignWidth()
        tvSenderName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        tvReceiverName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        tvGiftNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    /**
     * Holds the data info from onComposition. fetchBitmap returns null until that has arrived.
     */
    private class LottieImageDelegate : LottieUtils.ImageDelegate {
        private var lottieDataInfo: LottieManager.LottieDataInfo? = null

        override fun onComposition(dataInfo: LottieManager.LottieDataInfo) {
            this.lottieDataInfo = dataInfo
        }

        override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
            return lottieDataInfo?.imageAssetDelegate?.fetchBitmap(asset)
        }
    }

    // Loads banner images from the unzipped banner resource folder
    private class AssetBitmapDelegate(private val bitmapBasePath: String) : ImageAssetDelegate {
        /**
         * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
         * that image is simply not drawn.
         */
        override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
            return BitmapFactory.decodeFile("${bitmapBasePath}/images/${asset.fileName}")
        }
    }
}
