/*
 * Supplies charm and wealth level-up popup strings per user, and downloads grade config resources
 * by type.
 */
package com.garradex.miya.service.user;

import gradeproto.nano.GradeConfigProto;

public interface IUserGradeDataManager {

    void onHallModeDataLoadComplete();

    String getCharmLevelUpPopup(long uid);

    String getWealthLevelUpPopup(long uid);

    void downloadConfigResource(int type, GradeConfigProto.GradeResInfo[] gUserLevelRespArr);
}
