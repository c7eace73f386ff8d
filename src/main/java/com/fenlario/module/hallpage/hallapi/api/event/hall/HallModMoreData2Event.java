/*
 * A typed HallModDataEvent for more data of a mod. The data constructor passes a null error, and
 * the error constructor a null HallModMoreBean.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModMoreBean;

public class HallModMoreData2Event extends HallModDataEvent<HallModMoreBean> {
    public HallModMoreData2Event(int navId, int subNavId, int subClassify, HallModMoreBean data) {
        super(navId, subNavId, subClassify, data, null);
    }

    public HallModMoreData2Event(int navId, int subNavId, int subClassify, String error) {
        super(navId, subNavId, subClassify, null, error);
    }
}
