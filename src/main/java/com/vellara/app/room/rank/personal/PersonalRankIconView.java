/*
 * Has the same shape as the room rank icon: it inflates room_rank_icon_view and attaches a plain
 * BasePresenter, and this class binds no data to it.
 */
package com.vellara.app.room.rank.personal;

import android.content.Context;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.vellara.app.modules.room.R;

/**
 * The personal room's (pattern 101) rank entry in the top bar.
 */
public class PersonalRankIconView extends MvpBaseView<Object, BasePresenter<Object>> {
    public PersonalRankIconView(Context context) {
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
