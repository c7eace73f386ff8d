/*
 * Reports one tab's mod list. The data constructor stores a HallTabBean and a null error, and the
 * error constructor stores the text and null data. Both keep navId, subNavId and cleanHallBounty,
 * a flag that shares its name with a parameter of IHallService.requestHallMods and
 * requestHallBountyMods.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallTabBean;

public class HallModsEvent {
    private final int navId;
    private final int subNavId;
    private final boolean cleanHallBounty;
    private final HallTabBean data;
    private final String error;

    /**
     * Unlike HallMoreModsEvent, this constructor takes cleanHallBounty last, after the data or the
     * error.
     */
    public HallModsEvent(int navId, int subNavId, HallTabBean data, boolean cleanHallBounty) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.cleanHallBounty = cleanHallBounty;
        this.data = data;
        this.error = null;
    }

    /**
     * A String in third place picks this overload. A bare null literal there is ambiguous with the
     * HallTabBean constructor and will not compile without a cast.
     */
    public HallModsEvent(int navId, int subNavId, String error, boolean cleanHallBounty) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.cleanHallBounty = cleanHallBounty;
        this.data = null;
        this.error = error;
    }

    public int getNavId() {
        return navId;
    }

    public int getSubNavId() {
        return subNavId;
    }

    public boolean isCleanHallBounty() {
        return cleanHallBounty;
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
