/*
 * Computes an isAdminMode flag from the current room session and opens a Flutter dialog, code 12,
 * with that flag as its only parameter.
 */
package com.vellara.app.user.ui.experiment

import android.view.View
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.dalvenix.core.service.ServiceCenter

object AdminModeClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val param = HashMap<String, Any>()
        val mySeat = (ServiceCenter.get(IRoomService::class.java) as IRoomService).roomSession.chairsInfo.findMyChairId()
        val masterInfo = (ServiceCenter.get(IRoomService::class.java) as IRoomService).roomSession.masterInfo
        // True only for an admin or room owner whose findMyChairId result is 0; an owner in chair
        // 3 gets false.
        param["isAdminMode"] = if (masterInfo.isSelfAdmin || (ServiceCenter.get(IRoomService::class.java) as IRoomService).roomSession.isSelfRoom) mySeat == 0 else false
        (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.showFlutterDialog(12, param)
    }
}
