package com.vellara.app.room.view.bind;

import com.dalvenix.core.ui.mvp.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.api.sort.BindSortInfo;

/** The bind entrance's presenter: the room's bind ranking push (202110) restyles the entrance. */
public class BindEntrancePresenter extends BasePresenter<BindEntranceContract> {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSortInfo(BindSortInfo sort) {
        if (mView != null) {
            mView.updateSortInfo(sort);
        }
    }
}
