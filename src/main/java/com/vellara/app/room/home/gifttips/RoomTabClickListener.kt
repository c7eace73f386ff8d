/*
 * A shared click handler that posts an event asking the room page to switch to tab index 0.
 */
package com.vellara.app.room.home.gifttips

import android.view.View
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.dalvenix.core.EventBus

object RoomTabClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.post(RoomEvent.ToChangeRoomPageTab(0))
    }
}
