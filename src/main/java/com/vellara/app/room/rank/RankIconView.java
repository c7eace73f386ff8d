/*
 * A top-bar rank entry view whose content is the room_rank_icon_view layout, driven by a bare
 * BasePresenter with no view contract.
 */
package com.vellara.app.room.rank;

import android.content.Context;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.vellara.app.modules.room.R;

/**
 * The room's rank entry in the top bar.
 */
public class RankIconView extends MvpBaseView<Object, BasePresenter<Object>> {
    public RankIconView(Context context) {
        super(context);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<Object>();
    }

    @Override
    public int getContentViewId() {
        return R.layout.room_rank_icon_view;
    }
}
