package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.GiftsBean;

import java.util.List;

/**
 * The bijou (jewel) gifts of the gift config, category 1.
 */
public interface IGiftBijouDataManager {
    void setBijouData(List<GiftsBean> bijouData);

    List<GiftsBean> getDisplayBijouDatas();
}
