/*
 * Keeps the bijou gifts last set and hands out only those marked to show in rooms.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.gift.data.GiftsBean;

import java.util.ArrayList;
import java.util.List;

public class GiftBijouDataManager implements IGiftBijouDataManager {
    private final List<GiftsBean> bijouData = new ArrayList<>();

    @Override
    public void setBijouData(List<GiftsBean> list) {
        // Clearing first makes each call replace the earlier gifts rather than extend them. The
        // elements are copied in, so later changes to the caller's list have no effect here.
        bijouData.clear();
        bijouData.addAll(list);
    }

    /**
     * The bijou gifts the config shows in rooms, as a new list.
     */
    @Override
    public List<GiftsBean> getDisplayBijouDatas() {
        List<GiftsBean> display = new ArrayList<>();
        for (GiftsBean bean : bijouData) {
            if (bean.showInRoom()) {
                display.add(bean);
            }
        }
        return display;
    }
}
