package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModMoreBean;

public class HallModMoreData2Event {
    private final int navId;
    private final int subNavId;
    private final int subClassify;
    private final HallModMoreBean data;
    private final String error;

    public HallModMoreData2Event(int navId, int subNavId, int subClassify, HallModMoreBean data) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.subClassify = subClassify;
        this.data = data;
        this.error = null;
    }

    public HallModMoreData2Event(int navId, int subNavId, int subClassify, String error) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.subClassify = subClassify;
        this.data = null;
        this.error = error;
    }

    public int getNavId() {
        return navId;
    }

    public int getSubNavId() {
        return subNavId;
    }

    public int getSubClassify() {
        return subClassify;
    }

    /** The loaded data, or null when the request failed. */
    public HallModMoreBean getData() {
        return data;
    }

    /** The failure text, or null when the request succeeded. */
    public String getError() {
        return error;
    }
}
