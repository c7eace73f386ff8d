/*
 * Contract for the gift panel's in-memory state. It covers the player list and selected receivers,
 * the selected gift with its page and index, and a separate bijou selection with its own page and
 * index. It also exposes the gift catalogue, looked up by id, tab or classify. Further members
 * handle surprise box configs, downloaded animation paths, quantity options per category, week
 * gift ids and the last notice gift text. GiftServiceUtils calls getGiftItem to fetch a blind
 * box's config by boxId.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.bean.PlayerBean;

import pb.nano.GiftProto;

import java.util.ArrayList;
import java.util.List;

public interface IGiftDataManager {
    void addPlayer(PlayerBean bean);

    void initPlayers(PlayerBean bean);

    ArrayList<PlayerBean> getPlayerList();

    void addSelectPlayer(PlayerBean bean);

    void clearSelect();

    void deleteSelectPlayer(PlayerBean bean);

    List<PlayerBean> getSelectedList();

    List<GiftsBean> getBagGiftList();

    void setSelectGiftsBean(GiftsBean giftsBean);

    GiftsBean getSelectGiftsBean();

    void setPage(int page);

    void setIndex(int index);

    int getPage();

    int getIndex();

    List<GiftProto.GiftTab> getGiftTabs();

    List<GiftsBean> getDisplayGifts();

    List<GiftsBean> getDisplayGiftsByClassify(int classify);

    void saveNoticeGiftContent(String content);

    String getLastSendNoticeGiftContent();

    void clear();

    List<GiftsBean> getAllGiftConfig();

    GiftsBean getGiftItem(int giftId);

    //礼物下载完后，本地地址
    String getGiftAnimPath(int giftId);

    GiftProto.GiftDynamic getGiftDynamic(int giftData, int senceData);

    GiftProto.SurpriseBoxConf getSurpriseBoxConf(int boxId);

    boolean isSetUserCustomBoxConf(int boxId);

    GiftsBean getAnchorRoomGift();

    void setBijouPage(int bijouPage);

    void setBijouIndex(int bijouIndex);

    void setBijouBean(GiftsBean bijouBean);

    GiftsBean getBijouBean();

    int getBijouPage();

    int getBijouIndex();

    void destroy();

    List<Integer> getGiftNumList(int categoryId);

    void setWeekGiftIds(List<Integer> weekGiftIds);

    void updateWeekGiftIds();

    boolean isWeekGift(int giftId);
}
