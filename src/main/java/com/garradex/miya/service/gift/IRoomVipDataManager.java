/*
 * Downloads room VIP grade resources and returns card and entry resource strings per VIP id.
 */
package com.garradex.miya.service.gift;

import gradeproto.nano.GradeConfigProto;

public interface IRoomVipDataManager {

    void onHallModeDataLoadComplete();

    void downloadConfigResource(int resType, GradeConfigProto.GradeResInfo[] resources);

    String getRoomVipCardRes(long vipId);

    String getRoomVipEnterRes(long vipId);

}
