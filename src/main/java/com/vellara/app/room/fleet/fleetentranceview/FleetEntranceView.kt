/*
 * Shows a fleet entrance widget in a live room, with up to two action icons and, once a fleet has
 * started, a running elapsed-time label. refreshView reads the shared room and fleet sessions and
 * picks one of three layouts. One layout is for the fleet's own room, handled by applyFleetState.
 * Another is for the fleet's main room, handled by updateButtonsByStatus. The third is for any
 * other room, handled by updateCreateIcon. Each icon click either opens a confirmation NormalTip
 * that calls the presenter or enters a room, or opens a Flutter dialog through FeatureApi2.
 */
package com.vellara.app.room.fleet.fleetentranceview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.vellara.app.modules.room.R
import com.vellara.app.room.api.FleetService2
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.skin.R.drawable
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.time.server.ServerClock
import proto.messages.FleetProto

class FleetEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MvpBaseView<FleetEntranceContract, FleetEntrancePresenter>(context, attrs, defStyleAttr),
    FleetEntranceContract {
    /**
     * Fleet start time in seconds, copied from fleetInfo when the status is 2 and read again by
     * startCountDown on every tick.
     */
    private var startTime = 0L

    //直接获取直播间信息
    private val roomBaseInfo = ServiceCenter.get<IRoomService>(IRoomService::class.java).roomSession.roomBaseInfo//直播间信息

    private val fleetSession =
        ServiceCenter.get<FleetService2>(FleetService2::class.java)
            .fleetSession //车队信息

    /**
     * Delegates to newPresenter, so the MVP base gets a new FleetEntrancePresenter each time it
     * asks.
     */
    override fun createPresenter(): FleetEntrancePresenter {
        return newPresenter()
    }

    protected fun newPresenter(): FleetEntrancePresenter {
        return FleetEntrancePresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.room_fleet_entrance_view
    }

    override fun setView() {
        refreshView()
    }

    override fun refreshView() {
        // The whole view is made visible first; later steps only show or hide its inner icons and
        // the time label.
        ViewUtils.show(this)
        val fleetInfo = fleetSession.fleetInfo
        //当前在车队房间，展示车队信息
        if (fleetInfo != null
            && fleetInfo.fleetRoomId == roomBaseInfo.roomId
        ) {
            // The fleet's own room takes priority, and its layout is decided entirely by
            // applyFleetState, so the list and create icons below are skipped.
            applyFleetState(fleetInfo)
            return
        }
        // Outside the fleet's own room the elapsed-time label is hidden, and the second icon is
        // decided by updateListIcon.
        ViewUtils.hide(findViewById<TextView>(R.id.tvFleetStartedTime))
        updateListIcon()
        //当前在车队的主直播间
        if (fleetInfo != null
            && fleetInfo.mainRoomId == roomBaseInfo.roomId
        ) {
            // In the main room the first icon depends on fleet status and captain role. In any
            // other room it falls through to the create check.
            updateButtonsByStatus(fleetInfo)
            return
        }
        updateCreateIcon()
    }

    /**
     * 更新创建
     */
    private fun updateCreateIcon() {
        // The create icon needs both isOnFleetRoom on the room info and driverResp.canCreateFleet.
        // If driverResp is null, the icon stays hidden.
        if (!isInFleetRoom()) {
            ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon1))
            return
        }
        val driverResp = fleetSession.driverResp
        if (driverResp != null && driverResp.canCreateFleet) {
            findViewById<ImageView>(R.id.ivIcon1)
                .bindIcon(drawable.room_fleet_entrance_icon_create) {
                    ServiceCenter.get<FeatureApi2>(FeatureApi2::class.java).getFlutterApi()
                        .showFlutterDialog(10)
                }
        } else {
            ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon1))
        }
    }

    private fun isInFleetRoom(): Boolean {
        return roomBaseInfo.isOnFleetRoom()
    }

    /**
     * 刷新已发车时长，每秒更新一次
     */
    private fun startCountDown() {
        // Each call writes the current elapsed time and then schedules itself again after 1000 ms,
        // so the label refreshes about once a second for as long as launch keeps running its
        // blocks.
        val tvFleetStartedTime = findViewById<TextView>(R.id.tvFleetStartedTime)
        tvFleetStartedTime.text = "已发车\n" + formatDuration(startTime)
        launch(delay = 1000L) {
            startCountDown()
        }
    }

    private fun updateListIcon() {
        // The list icon depends only on isOnFleetRoom, not on whether a fleet exists.
        if (!isInFleetRoom()) {
            ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon2))
            return
        }
        findViewById<ImageView>(R.id.ivIcon2).bindIcon(drawable.room_fleet_entrance_icon_list) {
            val props = HashMap<String, Any>()
            // findMyChairId returning anything other than 0 is treated as the user holding a
            // chair.
            val isSelfInChair = ServiceCenter.get<IRoomService>(IRoomService::class.java).roomSession.chairsInfo.findMyChairId() != 0
            // isAdminMode is 1 only when the user is a room admin or owns the room and is not
            // seated. For example, an owner sitting in a chair gets 0.
            props.put("isAdminMode", if ((ServiceCenter.get<IRoomService>(IRoomService::class.java).roomSession.masterInfo.isSelfAdmin()
                || ServiceCenter.get<IRoomService>(IRoomService::class.java).roomSession.isSelfRoom())
                && !isSelfInChair) 1 else 0)
            // The flags are sent as integers 1 or 0 rather than booleans in the props map given to
            // the Flutter dialog.
            props.put("isPlatformSuAdmin", if (ServiceCenter.get<IRoomService>(IRoomService::class.java).roomSession.masterInfo.adminType == 40) 1 else 0)

            ServiceCenter.get<FeatureApi2>(FeatureApi2::class.java).getFlutterApi()
                .showFlutterDialog(11, props)
        }
    }

    private fun updateButtonsByStatus(fleetInfo: FleetProto.FleetInfo) {
        // Status 0 and 1 share the same actions. The captain gets dismiss and everyone else gets
        // leave, each behind a confirmation tip.
        when (fleetInfo.status) {
            0, 1 -> {
                if (fleetSession.isSelfCaptain()) {
                    //未发车时车队长可解散车队
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_dismiss) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("确认解散车队吗？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    presenter.dismissFleet(fleetInfo.fleetId)
                                }
                            })
                            normalTip.show()
                        }
                } else {
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_leave) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("确认下车吗？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    presenter.leaveFleet()
                                }
                            })
                            normalTip.show()
                        }
                }
            }
            // With status 2 the captain branch returns without touching ivIcon1, so that icon
            // keeps whatever state and click action an earlier refresh gave it.
            2 -> {
                if (fleetSession.isSelfCaptain()) {
                    return
                } else {
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_leave) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("车队尚未结束，下车后将无法再回次到车队。是否确认？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    presenter.leaveFleet()
                                }
                            })
                            normalTip.show()
                        }
                }
            }
            else -> {
                // Any other status hides the first icon, and the second icon keeps the state set
                // by updateListIcon.
                ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon1))
            }
        }
    }

    private fun applyFleetState(fleetInfo: FleetProto.FleetInfo) {
        when (fleetInfo.status) {
            // Status 1 hides the time label. The captain gets a start icon and a shortcut back to
            // the main room.
            1 -> {
                ViewUtils.hide(findViewById<TextView>(R.id.tvFleetStartedTime))
                if (fleetSession.isSelfCaptain()) {
                    //待发车状态点击按钮展示弹窗“确认发车吗？”
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_start) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("确认发车吗？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    presenter.startFleet()
                                }
                            })
                            normalTip.show()
                        }
                    findViewById<ImageView>(R.id.ivIcon2)
                        .bindIcon(drawable.room_fleet_entrance_icon_main_room) {
                            ServiceCenter.get<RoomEnterService>(RoomEnterService::class.java).enterRoomFromTemp(fleetInfo.mainRoomId)
                        }

                } else {
                    // A non-captain's leave confirmation here enters the main room through
                    // RoomEnterService instead of calling presenter.leaveFleet.
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_leave) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("确认下车吗？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    ServiceCenter.get<RoomEnterService>(RoomEnterService::class.java).enterRoomFromTemp(fleetInfo.mainRoomId)
                                }
                            })
                            normalTip.show()
                        }
                    ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon2))
                }
            }
            2 -> {
                ViewUtils.show(findViewById<TextView>(R.id.tvFleetStartedTime))
                // startTime must be set before startCountDown, because formatDuration reads it on
                // the first tick.
                startTime = fleetInfo.startTime

                // Each refresh that lands in status 2 calls startCountDown again.
                startCountDown()

                if (fleetSession.isSelfCaptain()) {
                    //已发车状态点击按钮展示弹窗“确认结束车队吗？”
                    ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon2))
                    findViewById<ImageView>(R.id.ivIcon1)
                        .bindIcon(drawable.room_fleet_entrance_icon_end) {
                            val normalTip = NormalTip(context)
                            normalTip.setContent("确认结束车队吗？")
                            normalTip.setSureListener(object : SureListener {
                                override fun onSure() {
                                    presenter.endFleet()
                                }
                            })
                            normalTip.show()
                        }
                } else {
                    // In status 2 a non-captain sees only the elapsed time, with both icons
                    // hidden.
                    ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon1))
                    ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon2))
                }
            }
            else -> {
                // Any other status hides both icons and the time label, leaving only the container
                // visible.
                ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon1))
                ViewUtils.hide(findViewById<ImageView>(R.id.ivIcon2))
                ViewUtils.hide(findViewById<TextView>(R.id.tvFleetStartedTime))
            }
        }
    }

    /**
     * 显示图标并绑定点击事件
     */
    private fun ImageView.bindIcon(res: Int, action: () -> Unit) {
        // Every bind shows the icon, swaps its image and replaces the previous click listener, so
        // a refresh never stacks actions on one icon.
        ViewUtils.show(this)
        setImageResource(res)
        setOnClickListener {
            action.invoke()
        }
    }

    /**
     * The argument is compared with server time in seconds, so it must be a seconds value, not
     * milliseconds.
     */
    private fun formatDuration(startTimeInSeconds: Long): String {
        val currentTimeInSeconds = ServerClock.currentTimeMillis() / 1000
        val durationInSeconds = currentTimeInSeconds - startTimeInSeconds

        // A start time at or after the current server second shows "00:00:00" instead of a
        // negative duration.
        if (durationInSeconds <= 0) {
            return "00:00:00"
        }

        // Hours are not wrapped at 24. For example, 3725 s gives "01:02:05" and 90000 s gives
        // "25:00:00".
        val hours = durationInSeconds / 3600
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}
