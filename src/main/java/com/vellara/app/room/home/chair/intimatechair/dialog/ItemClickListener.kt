/*
 * Forwards a tapped intimate-list row to EventBus as an IntimateStoreEvent that carries only the
 * item's friendId.
 */
package com.vellara.app.room.home.chair.intimatechair.dialog

import com.garradex.miya.service.intimate.IntimateEvent
import com.dalvenix.core.EventBus
import proto.nano.IntimateProto

internal class ItemClickListener : IntimateListDialogFragment.IntimateListAdapter.OnItemClickListener {
    override fun onItemClick(item: IntimateProto.FriendItem2) {
        EventBus.post(IntimateEvent.IntimateStoreEvent(item.friendId))
    }
}
