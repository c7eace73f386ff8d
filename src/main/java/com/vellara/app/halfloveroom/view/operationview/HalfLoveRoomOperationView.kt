/*
 * Bottom operation bar for the half-love room: it reuses the shared room operation view with its
 * own presenter and layout, and turns several base behaviours into no-ops. Shortly after setup it
 * asks the presenter about the seat state. If the user qualifies, it makes sure microphone
 * permission is held before telling the presenter the mic can be used. Mic icon changes are also
 * rebroadcast on the event bus.
 */
package com.vellara.app.halfloveroom.view.operationview

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.vellara.app.halfloveroom.R
import com.vellara.app.room.home.operation.RoomOperationPresenter
import com.vellara.app.room.home.operation.RoomOperationView
import com.vellara.app.utils.PermissionHelper
import com.vellara.service.room.event.RoomEvents
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.ui.baseview.launch
import pub.devrel.easypermissions.EasyPermissions
import com.vellara.skin.R as SkinR

class HalfLoveRoomOperationView : RoomOperationView, MicOperationContract {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun createPresenter(): RoomOperationPresenter {
        return HalfLoveRoomOperationPresenter()
    }

    override fun setView() {
        super.setView()
        // Check the seat state after a short delay
        launch(delay = 1000) {
            observeHeadLine()
        }
    }

    override fun observeHeadLine() {
        // Using != false and != true lets a null presenter or a null answer pass, so the entry
        // path runs unless the user is known to be off the chair or known to be headline.
        if ((presenter as RoomOperationPresenter?)?.isOnChair() != false &&
            (presenter as RoomOperationPresenter?)?.isHeadline() != true) {
            showEntryDialog()
        }
    }

    private fun showEntryDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = arrayOf(Manifest.permission.RECORD_AUDIO)
            // When permission is missing, the request goes through the top activity and the method
            // returns early, so onMicPermissionGranted is reached here only when permission is
            // already held or the API level is below 23.
            if (!EasyPermissions.hasPermissions(context, *permission)) {
                val topActivity = BaseApp.gStack.topActivity
                topActivity?.let {
                    PermissionHelper.requestPermissions(it, BaseApp.getContext().getString(SkinR.string.permission_mic),
                        448, *permission)
                }
                return
            }
        }
        (presenter as HalfLoveRoomOperationPresenter).onMicPermissionGranted()
    }

    override fun setMikeIconBg(isOn: Boolean) {
        super.setMikeIconBg(isOn)
        EventBus.post(RoomEvents.MikeIconBgEvent(isOn))
    }

    override fun getContentViewId() = R.layout.half_love_room_view_bottom_icons
    override fun setOperationIconVisibility(i: Int) = Unit
    override fun setOperationText(numStr: String) = Unit
    override fun updateBroadcastButton() = Unit
    override fun showMicTips() = Unit
    override fun setRankTextVisibility(i: Int) = Unit
}
