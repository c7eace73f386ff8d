/*
 * The two constructors fill separate fields. Success stores the HallNavBean and its home type,
 * with code 0 and a null error. Failure stores a code and text, sets navBean to null and sets
 * homeType to -1, so the event does not say which home type failed.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallNavBean;

/** The hall navigation of a home type was loaded, or its request failed with code and text. */
public class HallNavEvent {
    private final HallNavBean navBean;
    private final int homeType;
    private final int code;
    private final String error;

    public HallNavEvent(HallNavBean navBean, int homeType) {
        this.navBean = navBean;
        this.homeType = homeType;
        this.code = 0;
        this.error = null;
    }

    public HallNavEvent(int code, String error) {
        this.navBean = null;
        this.homeType = -1;
        this.code = code;
        this.error = error;
    }

    public HallNavBean getNavBean() {
        return navBean;
    }

    public int getHomeType() {
        return homeType;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
