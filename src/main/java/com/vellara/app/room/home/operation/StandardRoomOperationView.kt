/*
 * Standard bottom operation bar for a room. It supplies its own presenter and layout, and hides
 * the operation icon in temporary rooms. It also sets the label on the mic button and handles taps
 * on it. Tapping the headline builds a parameter map from the room session and the hosting
 * activity, then opens a Flutter dialog. A mic tap goes to the base queue flow when any rank or
 * limit mode is on; otherwise it seats the user on the first empty chair. Every time the operation
 * icon is made visible, showEntryDialog runs, so the label tracks the current chair state.
 */
package com.vellara.app.room.home.operation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2 as IFlutterFeatureApi
import com.vellara.app.modules.room.R
import com.vellara.app.room.RoomActivity
import com.vellara.app.utils.ext.hide
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import kotlinx.android.synthetic.main.room_view_bottom_icons_standard.*

open class StandardRoomOperationView : RoomOperationView, RoomOperationContract {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    // Delegates to newPresenter, so subclasses change the presenter by overriding newPresenter
    // rather than this method.
    override fun createPresenter(): RoomOperationPresenter {
        return newPresenter()
    }

    override fun newPresenter(): RoomOperationPresenter = RoomOperationPresenter()

    override fun getContentViewId() = R.layout.room_view_bottom_icons_standard

    override fun observeHeadLine() {
        val otherParam = hashMapOf<String, Any>()

        val roomSession = ServiceCenter.get(IRoomService::class.java).roomSession
        val chairsInfo = roomSession.chairsInfo
        val myChairId = chairsInfo.findMyChairId()
        val myMasterInfo = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo
        val selfAdmin = myMasterInfo.isSelfAdmin
        // This is 1 only when the user is an admin or the room owner and also sits on chair 0. For
        // example, an admin on chair 3 gets 0.
        otherParam["isAdminMode"] =
            if (selfAdmin || ServiceCenter.get(IRoomService::class.java).roomSession.isSelfRoom) {
                if (myChairId == 0) 1 else 0
            } else {
                0
            }

        otherParam["isPlatformSuAdmin"] =
            if (ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo.adminType == 40) 1 else 0

        // The fleet id is added only when the host is a RoomActivity and every link of the greet
        // message chain is non-null. Otherwise the key is left out of the map.
        val currentActivity = getActivity()
        if (currentActivity is RoomActivity) {
            currentActivity.roomParam.greetMessage?.fleetInfo?.fleetId?.let {
                otherParam["targetFleetId"] = it
            }
        }

        val flutterApi =
            ServiceCenter.get(IFlutterFeatureApi::class.java).flutterApi
        flutterApi.showFlutterDialog(11, otherParam)
    }

    override fun showBottomIcons() {
        super.showBottomIcons()
        // With a null presenter this comparison is false, so the icon keeps whatever state the
        // base class gave it.
        if (presenter?.isTempRoom() == true) {
            fl_operation.hide()
        }
    }

    override fun setOperationIconVisibility(visible: Int) {
        // Temporary rooms return early, so neither the base visibility logic nor showEntryDialog
        // runs.
        if (presenter?.isTempRoom() == true) {
            fl_operation.hide()
            return
        }
        super.setOperationIconVisibility(visible)
        if (visible == View.VISIBLE) {
            showEntryDialog()
        }
    }

    // If any of the three rank or limit modes is on, the queue label is shown. Otherwise the label
    // depends on whether findEmptyChairPositionExceptHost returns 8.
    open fun showEntryDialog() {
        presenter?.let { presenter ->
            if (!(presenter.isRoomChairRankMode()
                    || presenter.isOnlyRank()
                    || presenter.isClanChairLimit())
            ) {
                val roomSession = ServiceCenter.get(IRoomService::class.java).roomSession
                if (roomSession.chairsInfo.findEmptyChairPositionExceptHost() == 8) {
                    tvMicRankTxt.text = "互动"
                } else {
                    tvMicRankTxt.text = "上麦"
                }
            } else {
                tvMicRankTxt.text = "排麦"
            }
        }
    }

    override fun onRankIconClick() {
        // This throws if no presenter is attached yet.
        val presenter = presenter!!
        if (presenter.isRoomChairRankMode() || presenter.isOnlyRank() || presenter.isClanChairLimit()) {
            super.onRankIconClick()
        } else {
            val roomService = ServiceCenter.get(IRoomService::class.java)
            val roomSession = roomService.roomSession
            // Admins and the room owner may also take the host seat
            val chairPosition =
                if (presenter.isMeAdmin() || presenter.isMeRoomOwner()) {
                    roomSession.chairsInfo.findEmptyChairPosition()

                } else {
                    roomSession.chairsInfo.findEmptyChairPositionExceptHost()
                }
            // Only results in 0..8 are passed to sitChair. Any other result falls through to the
            // toast.
            if (chairPosition in 0..8) {
                presenter.sitChair(chairPosition, presenter.getMyUserId())
            } else {
                //整个房间是没有空的麦
                Toast2.show("暂时无空闲麦位～")
            }
        }
    }

}
