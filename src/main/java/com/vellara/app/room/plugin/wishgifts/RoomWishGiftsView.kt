/*
 * Shows a room's wish-gift progress bar, or hides itself, based on the WishGiftInfo passed to
 * setCurRoomGift, and opens a Flutter dialog when tapped. setCurRoomGift sets visibility and
 * records in haveSet whether any gift list was present. The click listener then sends that flag,
 * the room id and the presenter's permission check to the dialog.
 */
package com.vellara.app.room.plugin.wishgifts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.MvpBaseView
import proto.api.WishGiftProto
import kotlin.math.min

/**
 * <p>
 * 心愿礼物进度条
 * <p>
 */
class RoomWishGiftsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MvpBaseView<WishGiftsView, RoomWishGiftsPresenter>(
    context,
    attrs,
    defStyleAttr
), WishGiftsView {

    /**
     * True only after setCurRoomGift saw a non-empty gift list; false at first and after an empty
     * list, and sent to the dialog as 1 or 0.
     */
    var haveSet = false

    override fun createPresenter(): RoomWishGiftsPresenter {
        return RoomWishGiftsPresenter()
    }

    override fun setListener() {
        setOnClickListener {
            val roomInfo = ServiceCenter.get(IRoomService::class.java).roomSession
                .roomBaseInfo
            // The room id and permission are read at click time rather than cached, so the dialog
            // gets the current session's values.
            ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterDialog(
                17, hashMapOf<String, Any>(
                    Pair("roomId", roomInfo.roomId.toString()),
                    Pair("isHaveSet", if (haveSet) 1 else 0),
                    Pair("permission", if (presenter.hasPermission()) 1 else 0)
                )
            )
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.room_wish_gifts_view
    }

    override fun hide() {
        ViewVisibilityUtils.gone(this)
    }

    override fun setCurRoomGift(info: WishGiftProto.WishGiftInfo?) {
        info?.run {
            // 没有心愿礼物且无设置权限时隐藏
            if (!list.isNullOrEmpty() || presenter.hasPermission()) {
                ViewVisibilityUtils.visible(this@RoomWishGiftsView)
                // Reached only when the list is empty but the presenter reports permission: the
                // view stays visible while its progress section is hidden.
                if (list.isNullOrEmpty()) {
                    haveSet = false
                    ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.clProgress))
                    return
                }
                haveSet = true
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.clProgress))

                // Each gift counts at most its requested quantity, so a surplus on one gift cannot
                // fill another gift's share. Example: 3 of 5 and 10 of 4 give 3 + 4 = 7 donated
                // out of 9, a bar width of about 0.78.
                var curDonateQuantity = 0
                var allRequestQuantity = 0
                list.forEach {
                    curDonateQuantity += min(it.currentQuantity, it.requestQuantity)
                    allRequestQuantity += it.requestQuantity
                }
                val pView = findViewById<View>(R.id.vCurProgress)
                val lp = pView.layoutParams as ConstraintLayout.LayoutParams
                lp.matchConstraintPercentWidth = min(curDonateQuantity.toFloat() / allRequestQuantity, 1f)
                pView.layoutParams = lp
                return
            }
        }
        // Reached for null info, or for an empty list when the presenter reports no permission.
        ViewVisibilityUtils.gone(this)
    }
}
