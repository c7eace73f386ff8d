/*
 * Shows a bottom sheet that lists the platform roads for the given bounty type in a three-column
 * grid and saves the road the user taps for the gang. onUpdate reads the road names from the
 * bounty configuration and binds them to a RoadListAdapter. A click launches a coroutine that
 * calls saveRoadInfo. On success it asks the gang-up service to refresh the current room group
 * info and then closes the dialog. On failure it shows the server message and logs the code.
 */
package com.vellara.app.gangup.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.gangup.IGangUpService
import com.vellara.module.api.service.KingResultService
import com.vellara.app.gangup.R
import com.vellara.app.room.dialog.launch
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import com.vellara.app.widgets.dialog.BottomDialog
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2

class SelectBountyRoadDialog(context: Context,
                             val gangId: Long,
                             private val bountyType: Int,
                             private val curRoad: String)
    : BottomDialog(context) {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_select_bounty_road
    }

    override fun onUpdate(helper: DialogHelper?) {
        // The lookup runs before the helper null check. A null result leaves the adapter items
        // null, which gives an empty grid.
        val platformRoads = ServiceCenter.get(KingResultService::class.java).bountyConfManager.getPlatformRoads(bountyType, 7)
        helper?.apply {
            getViewById(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            val rvRoads = getViewById(R.id.rvRoads) as RecyclerView
            rvRoads.layoutManager = GridLayoutManager(context, 3)
            val adapter = RoadListAdapter()
            // Only the road strings are kept, so each click callback receives the road name that
            // is then sent to saveRoadInfo.
            adapter.items = platformRoads?.map { it.road }
            // The gaps are given in dp and converted to pixels before they reach the decoration.
            rvRoads.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(12f), ScreenUtils.dp2px(11f), false))
            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<String> {
                override fun onItemClick(data: String?, position: Int, itemView: View?) {
                    launch {
                        val resp = BountyGameSuspends.INSTANCE.saveRoadInfo(gangId, data!!, null)
                        // The dialog stays open on failure, so the user can pick another road.
                        if (resp.isSuccess) {
                            Toast2.show("设置成功")
                            // The group info is refreshed before dismiss, so the room picks up the
                            // newly saved road.
                            ServiceCenter.get(IGangUpService::class.java).requestCurRoomGroupInfo()
                            dismiss()
                        } else {
                            Toast2.show(resp.msg)
                            Log2.error("SelectBountyRoadDialog", "saveRoadInfo error , code ${resp.code}  msg ${resp.msg}")
                        }
                    }
                }
            })
            rvRoads.adapter = adapter
        }
    }
}
