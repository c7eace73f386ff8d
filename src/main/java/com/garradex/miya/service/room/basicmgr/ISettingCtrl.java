/*
 * Declares the room settings calls; every method returns void, so no answer comes back through
 * this interface itself.
 */
package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.bean.PresenterWelcomInfoBean;
import com.garradex.miya.service.room.bean.RoomSettingBean;

/**
 * Room settings: name, notice, admins, reception, password, images, pattern and president.
 */
public interface ISettingCtrl {
    void setRoom(RoomSettingBean settingBean);
    void setRoomAdmin(long playerId, int  adminType);
    void getAdminList();
    /**
     * Despite its name, getPswd returns nothing; any password it fetches must reach the caller
     * some other way.
     */
    void getPswd();
    void setReception(String content);
    void SetRoomNotice (String content);
    void SetRoomName (String name);
    /**
     * searchType and pageNum are plain ints; no range is fixed here.
     */
    void searchPlayerData(int searchType,int pageNum,String text);
    void getRoomPatternConfig();
    void getRoomIntimateHeartConfig();
    void queryRoomImages(long friendId);
    void changeRoomImages(long friendId,long imageId);
    void setPresident(long playId,int setPresidentOpt);
    void getPresidentList();
    void getPresidentWelcomeInfo();
    void setPresidentWelcomeInfo(PresenterWelcomInfoBean presenterWelcomeInfo);
    void requestRoomPattern();
    void requestChangeRoomModel(int roomPattern);
}
