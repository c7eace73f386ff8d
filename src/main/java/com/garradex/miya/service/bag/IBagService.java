/*
 * Contract for the bag cache: the query and claim methods send requests whose results arrive as
 * IBagEvent events, while the getters read cached state.
 */
package com.garradex.miya.service.bag;

import android.util.SparseArray;

import proto.message.ProtoCommon;

import java.util.ArrayList;

public interface IBagService {
    void queryBag();

    /**
     * Sets the count of an item already in the bag; in BagService it never adds a new item.
     */
    void updateBagItem(int id, int num);

    void queryAssetsConf();

    ProtoCommon.BagItem getBagItem(int id);

    ProtoCommon.TimeLimitBagItem getTimeLimitBagItem(int id);

    ProtoCommon.TimeLimitAdditionCard getTimeLimitAdditionCard(int id);

    int getHummerNum();

    int getBagItemNum(int id);

    int getTimeLimitAdditionCardNum(int id);

    SparseArray<ProtoCommon.BagItem> getBag();

    SparseArray<ProtoCommon.TimeLimitBagItem> getTimeLimitBagList();

    SparseArray<ProtoCommon.TimeLimitAdditionCard> getTimeLimitAdditionCardList();

    void queryNewUserAlreadyGetGift();

    void GetNewUserReward(int giftType);

    void useTimeLimitAdditionCard(int giftId);

    ArrayList<Integer> getNewUserAlreadyGetGifts();

    long getNewUseRegisteredTime();
}
