/*
 * A HallModDataEvent typed to HallModBean. Success stores the bean with a null error, and failure
 * stores the text with null data.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;

public class HallModUpdateEvent extends HallModDataEvent<HallModBean> {
    public HallModUpdateEvent(int navId, int subNavId, int subClassify, HallModBean data) {
        super(navId, subNavId, subClassify, data, null);
    }

    public HallModUpdateEvent(int navId, int subNavId, int subClassify, String error) {
        super(navId, subNavId, subClassify, null, error);
    }
}
