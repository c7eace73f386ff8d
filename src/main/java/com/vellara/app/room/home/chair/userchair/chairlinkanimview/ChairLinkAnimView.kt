/*
 * Shows a pairing Lottie animation over each of six seat positions, sized to match one chair cell.
 * After sizing, setView requests chair data through RoomSuspends when the presenter allows it and
 * hands the seat list to the presenter. updateAnimDataMap receives animation data keyed by seat
 * number. Each seat's view is shown and played only when its intimacy meets a threshold read from
 * IIntimateService. It uses a downloaded animation package if that package is already unzipped,
 * and the bundled asset otherwise.
 */
package com.vellara.app.room.home.chair.userchair.chairlinkanimview

import android.content.Context
import android.util.AttributeSet
import com.google.gson.Gson
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.intimate.IIntimateService
import com.garradex.miya.service.room.util.FileManager
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.modules.room.R
import com.vellara.app.utils.RecyclerUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.service.protocol.suspends.RoomSuspends
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.DisplayUtils2
import kotlinx.android.synthetic.main.room_chair_link_anim_layout.view.*
import proto.nano.ChairMessages
import java.util.concurrent.ConcurrentHashMap

/**
 * @description 挚友携手动效的类
 */
class ChairLinkAnimView : MvpBaseView<ChairLinkAnimContract, ChairLinkAnimPresenter>,
    ChairLinkAnimContract {

    override fun createPresenter() = createChairPresenter()

    protected fun createChairPresenter() = ChairLinkAnimPresenter()

    private val animPath = "room_lottie_intimate_chair_link/data.json"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getContentViewId() = R.layout.room_chair_link_anim_layout

    /**
     * Example: on a 1080 px wide screen where 1 dp is 3 px, (1080 - 600) / 4 = 120, plus 84 px
     * gives a 204 px wide item.
     */
    override fun setView() {
        //单个座位宽度一维：(手机屏幕宽度-椅子左右距离间隙宽度）/4+动画宽度余量一维
        val width = (DisplayUtils2.getScreenWidth(context) - DisplayUtils2.dp2px(context, 200f)) / 4 +
                DisplayUtils2.dp2px(context, 28f)
        //座位宽度，座位高度，当前视图宽度修改一维，当前视图高度修改一维
        RecyclerUtils.setChairItemViewMeasure(this, width, DisplayUtils2.dp2px(context, 115f), width, 0)
        // Data is requested every time setView runs.
        getChairLinkData()
    }

    override fun getChairLinkData() {
        // When the presenter reports the feature as disabled, nothing is requested and the seat
        // views keep their current state.
        if (mPresenter.isChairLinkEnabled()) {
            launch {
                val result = RoomSuspends.instance.getBFHeadlineBase(null)
                if (result.isSuccess) {
                    Log2.info("getChairLinkData() invoke success!")
                    // A null chair list is logged as an empty string.
                    Log2.info("挚友携手上麦数据（getChairLinkData）：原始数据：${Gson().toJson(result.res?.chairs ?: "")}")

                    //获取所有座位上的信息列表，里面包含了所有座位信息
                    val intimateChairList = ChairMessages.IntimateChairList().apply {
                        // The chairs array is passed on as received, so it may be null here.
                        chairs = result.res?.chairs
                    }
                    //更新UI显示动效作用
                    mPresenter.intimateChairListUpdate(
                        intimateChairList
                    )
                } else {
                    Log2.info("getChairLinkData() invoke fail,code:${result.code}!")
                    if (result.code != 34009) {//34009不弹提示
                        Toast2.show(result.msg)
                    }
                }
            }
        }
    }

    /**
     * Keys 1 to 6 map to lottieView1 to lottieView6. Any other key is ignored, and a missing key
     * hides that seat's view.
     */
    override fun updateAnimDataMap(animDataMap: ConcurrentHashMap<Long, ChairMessages.ChairAnim>) {
        val seat1Data = animDataMap[1L]
        applyAnimData(seat1Data, lottieView1)
        val seat2Data = animDataMap[2L]
        applyAnimData(seat2Data, lottieView2)
        val seat3Data = animDataMap[3L]
        applyAnimData(seat3Data, lottieView3)
        val seat4Data = animDataMap[4L]
        applyAnimData(seat4Data, lottieView4)
        val seat5Data = animDataMap[5L]
        applyAnimData(seat5Data, lottieView5)
        val seat6Data = animDataMap[6L]
        applyAnimData(seat6Data, lottieView6)
    }

    private fun applyAnimData(
        data: ChairMessages.ChairAnim?,
        view: CommonLottieAnimationView,
    ) {
        data?.let {
            // Minimum intimacy for showing the animation. A null result falls back to 0, so any
            // non-negative intimacy passes.
            val intimateOnOffByKey =
                ServiceCenter.get(IIntimateService::class.java).getIntimateOnOffByKey(5) ?: 0
            if (it.intimacy >= intimateOnOffByKey) {
                ViewUtils.ViewVisibilityUtils.visible(view)
                val intimatesByRelationId =
                    ServiceCenter.get(IIntimateService::class.java).getIntimateByRelationId(it.relationId)
                // Picks the animation source: the CDN path when its unzipped directory exists on
                // disk, otherwise the bundled animPath. animPath is also used when the relation
                // has no source URL or the lookup throws.
                val url = if (!intimatesByRelationId?.animationSourceUrl.isNullOrEmpty()) {
                    try {
                        val file = FileManager.getInstance().getUnZipFileDirectoryByUrl(
                            PathData.getCdnImagePath(
                                intimatesByRelationId?.animationSourceUrl
                            )
                        )
                        if (file != null && file.exists()) {  //动画文件已经存在，则播放
                            PathData.getCdnImagePath(intimatesByRelationId?.animationSourceUrl)
                        } else { // 不存在 则请求动画资源包文件
                            // The package is requested from the presenter while the bundled
                            // animation plays in its place.
                            presenter.fetchAnimSource(intimatesByRelationId!!.animationSourceUrl)
                            animPath
                        }
                    } catch (e: java.lang.Exception) {
                        animPath
                    }
                } else animPath
                // The view's tag holds the last source played, so a repeat update with the same
                // source leaves a running animation untouched instead of restarting it.
                if (url == view.tag && view.isAnimating) {
                    return@let
                } else if (view.isAnimating) {
                    //动画地址变化时先停止当前动画
                    view.stopAnimation()
                }
                view.tag = url
                view.resetAnimation()
                //播放结束后限定帧范围为18-75
                view.addAnimatorUpdateListener(AnimFrameListener(view))
                LottieUtils.playAnimation(view, url, -1, -1, -1, true, null)
            } else {
                view.stopAnimation()
                view.resetAnimation()
                ViewUtils.ViewVisibilityUtils.gone(view)
            }
        } ?: let {
            view.stopAnimation()
            view.resetAnimation()
            ViewUtils.ViewVisibilityUtils.gone(view)
        }
    }
}
