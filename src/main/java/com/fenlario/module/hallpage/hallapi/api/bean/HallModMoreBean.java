/*
 * Immutable pairing of a tab's navId, subNavId and subClassify with the server's HallModDataRes,
 * all fixed at construction. HallModBean.setData(HallModDataRes) is the shown code that takes such
 * a result: it copies the offset, then the bytes.
 */
package com.fenlario.module.hallpage.hallapi.api.bean;

import proto.nano.hall.HallModDataRes;

/** More data of one mod, as the server sent it. */
public class HallModMoreBean {
    private final int navId;
    private final int subNavId;
    private final int subClassify;
    private final HallModDataRes data;

    public HallModMoreBean(int navId, int subNavId, int subClassify, HallModDataRes data) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.subClassify = subClassify;
        this.data = data;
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

    public HallModDataRes getData() {
        return data;
    }
}
