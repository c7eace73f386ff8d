/*
 * Reads the current room's id from the room service and asks the flutter API to show dialog 5,
 * passing that id as a string under "roomId"; one shared instance serves as a click listener.
 */
package com.vellara.app.singerroom.view.entranceview

import android.view.View
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.dalvenix.core.service.ServiceCenter

object OpenFlutterDialogListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val roomBaseInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
        val map = hashMapOf<String, Any>()
        map["roomId"] = roomBaseInfo.roomId.toString()
        ServiceCenter.get(FeatureApi2::class.java)
            .flutterApi.showFlutterDialog(5, map)
    }
}
