/*
 * Sends a tap on a bounty card either into a linked room or to the bounty detail page, and records
 * a match-list click afterwards. Both constructors register the same click handler. The only
 * difference between them is whether the base class receives a Context or a Fragment. Room entry
 * stays off unless a subclass overrides isRoomEntryEnabled, so by default every tap opens the
 * detail page.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import androidx.fragment.app.Fragment
import com.garradex.miya.service.report.Report
import com.hs.app.featureApi.FeatureApi2
import com.fenlario.module.hallpage.base.BaseViewHolder
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.room.service.RoomEnterService
import com.dalvenix.core.service.ServiceCenter
import proto.hall.data.BountyInfo

/**
 * description ： 悬赏card通用Adapter
 */
abstract class BaseBountyCardAdapter<VH : BaseViewHolder<*>?> : CommonBaseCardAdapter<VH, BountyInfo> {
    constructor(context: Context, layoutId: Int) : super(context, layoutId) {
        // The item is cast to BountyInfo, so this adapter must only hold BountyInfo items.
        // Entering the room needs three things: the flag is on, roomId is nonzero and roomStatus
        // equals 1. For example, roomId 0, or any status other than 1, falls through to
        // openBountyPage.
        setOnItemClickListener { data ->
            val bountyInfo = data as BountyInfo
            // 有关联的房间则进房，无关联的房间，跳到相应的详情页
            if (isRoomEntryEnabled && bountyInfo.roomId != 0L && bountyInfo.roomStatus == 1) {
                ServiceCenter.get(RoomEnterService::class.java).enterRoom(bountyInfo.roomId, null)
            } else {
                openBountyPage(bountyInfo.bountyId)
            }
            // Reported once per tap, whichever branch was taken.
            Report.onMatchListClick()
        }
    }

    constructor(fragment: Fragment, layoutId: Int) : super(fragment, layoutId) {
        // This handler duplicates the Context constructor's handler, so any change to one must be
        // made to the other.
        setOnItemClickListener { data ->
            val bountyInfo = data as BountyInfo
            // 有关联的房间则进房，无关联的房间，跳到相应的详情页
            if (isRoomEntryEnabled && bountyInfo.roomId != 0L && bountyInfo.roomStatus == 1) {
                ServiceCenter.get(RoomEnterService::class.java).enterRoom(bountyInfo.roomId, null)
            } else {
                openBountyPage(bountyInfo.bountyId)
            }
            Report.onMatchListClick()
        }
    }

    // 悬赏详情页-flutter
    fun openBountyPage(bountyId: Long) {
        // Each call builds a fresh map that holds the id under the key bountyid, then passes it
        // with page code 9.
        val hashMap = HashMap<String, Any>()
        hashMap["bountyid"] = bountyId
        ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(9, hashMap)
    }

    /**
     * Read inside the click handler at tap time, so a subclass override takes effect without
     * registering the listener again.
     */
    open val isRoomEntryEnabled: Boolean
        get() = false
}
