/*
 * Room seat grid that reuses RoomChairsView with its own layout, presenter and adapter.
 * setupChairGrid lays the seats on a non-scrolling six-span grid where the first two items are
 * wide. toChildPosition maps a seat id to the matching child, so getChairView can return that
 * seat's view.
 */
package com.talrelin.miya.fleetroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter
import com.vellara.app.room.home.chair.userchair.RoomChairsView
import com.talrelin.miya.fleetroom.R

class FleetRoomChairsView : RoomChairsView, FleetChairsView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createPresenter(): FleetChairsPresenter {
        return FleetChairsPresenter()
    }

    override fun getPresenter(): FleetChairsPresenter {
        return super.getPresenter() as FleetChairsPresenter
    }

    override fun getContentViewId(): Int {
        return R.layout.fleet_room_chairs_view
    }

    override fun findView() {
        chairList = findViewById(R.id.rvChairs)
    }

    override fun setupChairGrid(data: List<ChairBean>) {
        val layoutManager: GridLayoutManager = object : GridLayoutManager(context, 6) {
            /**
             * 重写此方法实现禁止滚动功能
             * @return 是否可以滚动
             */
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // With 6 spans, items 0 and 1 take 3 each and share the first row; every later item takes
        // 2, so three fit per row.
        layoutManager.spanSizeLookup = ChairSpanSizeLookup()
        chairList.setLayoutManager(layoutManager)

        // The adapter is built only on the first call; later calls attach the existing adapter and
        // do not pass it the new data.
        if (chairAdapter == null) {
            chairAdapter = FleetChairAdapter(mPresenter as RoomChairsPresenter, data)
        }
        chairAdapter!!.setHasStableIds(true)
        chairList.setAdapter(chairAdapter)
    }

    class ChairSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0 || position == 1) {
                3
            } else {
                2
            }
        }
    }

    public override fun notifyChairsChanged() {
        refreshAllChairs()
    }

    public override fun getChairView(chairId: Int): View? {
        if (this.chairList == null) {
            return null
        }

        val position = toChildPosition(chairId)


        // A seat id whose mapped position falls outside the item count yields null instead of a
        // child lookup.
        return if (position < 0 || position >= getChairItemCount()) {
            // 避免位置不对异常
            null
        } else this.chairList!!.getChildAt(position)
    }

    /**
     * chairId -> child position
     * + 0 -> 0
     * + 8 -> 1
     * + other -> chairId + 1
     */
    fun toChildPosition(chairId: Int): Int {
        // Seats 0 and 8 fill the two wide slots on top, so every other id shifts by one, e.g. seat
        // 3 is child 4.
        return when (chairId) {
            0 -> 0
            8 -> 1
            else -> chairId + 1
        }
    }
}
