/*
 * Shows one shared seat: the player's avatar plus a link-mic control. The control's label,
 * animation and tap action follow the presenter's isSelfOnMic, isSharing and isConnecting flags.
 * setView and setSeatIndex both go through refresh, which reads presenter.data to set visibility,
 * load the avatar and pick one of three states. Taps open confirmation dialogs on the top
 * activity, and only a confirmed choice calls link, disconnect or enterRoom. cancelConnect runs
 * without a dialog.
 */
package com.vellara.app.room.home.chair.share

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kerry.image.loader.ImageLoader
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ActivityUtils
import com.vellara.app.widgets.dialog.CancelListener
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.DisplayUtils2
import kotlinx.android.synthetic.main.pk_share_mic.view.*
import proto.nano.ChairMessages

class ShareChairView : MvpBaseView<IShareChairView, ShareChairPresenter>, IShareChairView {
    /**
     * refresh makes the view visible only when this is 0.
     */
    private var seatIndex = 0

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun createPresenter(): ShareChairPresenter {
        return newPresenter()
    }

    override fun findView() {
    }

    override fun getContentViewId(): Int {
        return R.layout.pk_share_mic
    }

    override fun setView() {
        updateLeftMargin()
        refresh()
    }
    
    /**
     * 左边距：屏幕宽度的一半 + 29dp
     */
    private fun updateLeftMargin() {
        val isMarginLayoutParams = layoutParams is ViewGroup.MarginLayoutParams
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams

        // layoutParams must already be MarginLayoutParams, and the margin is written into that
        // object. On a 1080 px screen at density 3 this gives 540 + 87 = 627 px.
        layoutParams.leftMargin = DisplayUtils2.getScreenWidth(context) / 2 + DisplayUtils2.dp2px(context, 29f)
    }
    
    /**
     * 加载SVGA动画
     * @param assetName SVGA资源文件名
     */
    private fun loadSvga(assetName: String) {
        // A new parser is made on every call. On success the parsed entity is set on vMicLinkAnim.
        // On error only a log line is written, and vMicLinkAnim is not touched.
        SVGAParser(context.applicationContext).a(assetName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                vMicLinkAnim.setVideoItem(videoItem)
                vMicLinkAnim.c()
            }

            override fun onError() {
                Log2.log(TAG, "parser link anim error!")
            }
        })
    }

    override fun setSeatIndex(index: Int) {
        seatIndex = index
        refresh()
    }

    /**
     * With no player the view is GONE and takes no space. With a player it is VISIBLE on seat 0
     * and INVISIBLE elsewhere, so it keeps its slot. Either way the speaking ripple is cleared.
     */
    override fun refresh() {
        val data = presenter?.data
        if (data?.player != null) {
            // 仅在0号位时显示
            visibility = if (seatIndex == 0) View.VISIBLE else View.INVISIBLE
            loadHeadImage(data.player)
            updateStatus()
        } else {
            visibility = View.GONE
        }
        // 重置说话状态
        setIsSpeaking(false)
    }

    private fun updateStatus() {
        // vMicStatus, and with it its click handler, can be seen only while the user is on mic.
        if (presenter.isSelfOnMic) {
            vMicStatus.visibility = View.VISIBLE
        } else {
            vMicStatus.visibility = View.GONE
        }
        
        // 如果已连接，显示连麦动画；如果正在连接，显示等待动画；否则显示空闲状态
        if (presenter.isSharing) {
            showSharingState()
        } else if (presenter.isConnecting) {
            showConnectingState()
        } else {
            showIdleState()
        }
    }

    private fun loadHeadImage(player: ChairMessages.PlayerInfo2) {
        val headImageView = findViewById<ImageView>(R.id.vHeadImg)
        if (headImageView != null) {
            ImageLoader.loadImage(context, player.avatarUrl, headImageView, false)
        }
    }

    override fun setListener() {
        // 点击连麦状态文本
        vMicStatus.setOnClickListener {
            handleMicAction()
        }

        // 点击头部区域进入房间或连麦
        vChairItemView.setOnClickListener {
            if (presenter.isSelfOnMic) {
                // 自己在麦上，点击处理连麦
                handleMicAction()
            } else {
                // 自己不在麦上，弹出进入对方房间弹窗
                showEnterRoomDialog()
            }
        }
    }

    private fun handleMicAction() {
        // 处理连麦按钮点击事件
        presenter?.run {
            // Sharing asks before disconnect, connecting cancels at once, and idle asks before
            // link.
            if (isSharing) {
                // 已连麦，显示断开连接确认
                showDisconnectDialog()
            } else if (isConnecting) {
                // 正在连接，点击取消连接
                presenter?.cancelConnect()
            } else {
                // 空闲状态，显示连麦确认
                showLinkDialog()
            }
        }
    }

    /**
     * 显示进入对方房间确认弹窗
     */
    private fun showEnterRoomDialog() {
        // When ActivityUtils reports the top activity from gStack as invalid, the dialog is
        // skipped and the tap shows nothing. All three dialog methods follow this pattern.
        val activity = BaseApp.gStack.getTopActivity()
        if (!ActivityUtils.isInvalid(activity)) {
            val tip = NormalTip(activity)
            tip.content = "是否进入对方房间"
            tip.sureListener = SureListener {
                presenter?.enterRoom()
                tip.dismiss()
            }
            tip.textSure = "进入"
            tip.textCancel = "取消"
            tip.cancleListener = CancelListener { tip.dismiss() }
            // Back and outside taps are both turned off, so only the two buttons close the tip.
            // Confirm calls the presenter before dismissing.
            tip.setCancelable(false)
            tip.setCanceledOnTouchOutside(false)
            tip.show()
        }
    }

    /**
     * 显示断开连接确认弹窗
     */
    private fun showDisconnectDialog() {
        val activity = BaseApp.gStack.getTopActivity()
        if (!ActivityUtils.isInvalid(activity)) {
            val tip = NormalTip(activity)
            tip.content = "断开后你们之间的连接将断开"
            tip.sureListener = SureListener {
                presenter?.disconnect()
                tip.dismiss()
            }
            tip.textSure = "断开"
            tip.textCancel = "取消"
            tip.cancleListener = CancelListener { tip.dismiss() }
            tip.setCancelable(false)
            tip.setCanceledOnTouchOutside(false)
            tip.show()
        }
    }

    /**
     * 显示连麦确认弹窗
     */
    private fun showLinkDialog() {
        val activity = BaseApp.gStack.getTopActivity()
        if (!ActivityUtils.isInvalid(activity)) {
            val tip = NormalTip(activity)
            tip.content = "是否与对方连麦？"
            tip.sureListener = SureListener {
                presenter?.link()
                tip.dismiss()
            }
            tip.textSure = "连麦"
            tip.textCancel = "再考虑下"
            tip.cancleListener = CancelListener { tip.dismiss() }
            tip.setCancelable(false)
            tip.setCanceledOnTouchOutside(false)
            tip.show()
        }
    }

    /**
     * 显示已连麦状态
     */
    private fun showSharingState() {
        // 已连麦，vMicStatus显示"断麦"
        vMicStatus?.text = "断麦"
        vMicLinkAnim.visibility = View.VISIBLE
        // The asset is parsed again on every refresh that lands in this state, as it is for the
        // connecting state.
        loadSvga("room_sharing_anim.svga")
    }

    /**
     * 显示连接中状态
     */
    private fun showConnectingState() {
        // 正在连接中，显示等待动画
        vMicStatus?.text = "连接中"
        vMicLinkAnim.visibility = View.VISIBLE
        loadSvga("room_share_calling_anim.svga")
    }

    /**
     * 显示空闲状态
     */
    private fun showIdleState() {
        // 空闲状态，显示连麦文字
        vMicStatus?.text = "连麦"
        // INVISIBLE rather than GONE keeps the animation's layout slot reserved.
        vMicLinkAnim.visibility = View.INVISIBLE
        vMicLinkAnim.e()
    }

    protected fun newPresenter(): ShareChairPresenter {
        return ShareChairPresenter()
    }
    
    /**
     * refresh always calls this with false, so only a later call with true shows the ripple and
     * ring.
     */
    override fun setIsSpeaking(isSpeaking: Boolean) {
        if (isSpeaking) {
            vSpeakingRipple?.startRipple()
            vSpeakingRipple?.visibility = View.VISIBLE
            ivSpeakingRing?.visibility = View.VISIBLE
        } else {
            vSpeakingRipple?.stopRipple()
            vSpeakingRipple?.visibility = View.GONE
            ivSpeakingRing?.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "ShareChairView"
    }
}
