/*
 * Reports a load-more answer for a tab. It splits data and error the same way as HallModsEvent,
 * but has no bounty flag. In the HallTabBean, isLoadMore and offset tell whether the next page
 * exists and where it starts.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallTabBean;

public class HallMoreModsEvent {
    private final int navId;
    private final int subNavId;
    private final HallTabBean data;
    private final String error;

    public HallMoreModsEvent(int navId, int subNavId, HallTabBean data) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.data = data;
        this.error = null;
    }

    /**
     * A bare null literal as the third argument is ambiguous with the HallTabBean overload, so
     * cast it to choose one.
     */
    public HallMoreModsEvent(int navId, int subNavId, String error) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.data = null;
        this.error = error;
    }

    public int getNavId() {
        return navId;
    }

    public int getSubNavId() {
        return subNavId;
    }

    /** The loaded data, or null when the request failed. */
    public HallTabBean getData() {
        return data;
    }

    /** The failure text, or null when the request succeeded. */
    public String getError() {
        return error;
    }
}
