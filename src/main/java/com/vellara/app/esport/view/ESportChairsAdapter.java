package com.vellara.app.esport.view;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.home.chair.userchair.ChairAdapter;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

import java.util.List;

/** The e-sport room's seat cells, one a seat; the first row is the host's seat alone. */
public class ESportChairsAdapter extends ChairAdapter {
    public ESportChairsAdapter(RoomChairsPresenter presenter, List<ChairBean> data) {
        super(presenter, data);
    }
}
