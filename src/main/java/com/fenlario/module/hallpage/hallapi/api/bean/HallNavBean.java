package com.fenlario.module.hallpage.hallapi.api.bean;

import java.util.Arrays;
import java.util.List;

import proto.nano.hall.HallNav;
import proto.nano.hall.NavigationRes;

/** The hall navigation of one home type, with the tab to open first. */
public class HallNavBean {
    private final int homeType;
    private final int defaultPos;
    private final int subNavLastSelected;
    private final NavigationRes response;

    private HallNavBean(int homeType, int defaultPos, int subNavLastSelected, NavigationRes response) {
        this.homeType = homeType;
        this.defaultPos = defaultPos;
        this.subNavLastSelected = subNavLastSelected;
        this.response = response;
    }

    /** defaultPos is the remembered tab (-1 none); it counts only when the server says to remember. */
    public static HallNavBean create(int homeType, int defaultPos, int subNavLastSelected, NavigationRes response) {
        int pos = response.isRemember && defaultPos >= 0 && defaultPos < response.navs.length ? defaultPos : 0;
        return new HallNavBean(homeType, pos, subNavLastSelected, response);
    }

    public int getHomeType() {
        return homeType;
    }

    public int getDefaultPos() {
        return defaultPos;
    }

    public int getSubNavLastSelected() {
        return subNavLastSelected;
    }

    public String getMd5() {
        return response.md5;
    }

    public List<HallNav> getNavList() {
        return Arrays.asList(response.navs);
    }
}
