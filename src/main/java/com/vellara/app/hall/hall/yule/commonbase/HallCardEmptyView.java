package com.vellara.app.hall.hall.yule.commonbase;

import android.view.View;

import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;

/** The "nothing here" text of a card, shown while its mod has no items. */
public class HallCardEmptyView {
    private final View view;

    public HallCardEmptyView(View view) {
        this.view = view;
    }

    public void refresh(HallModBean item, BaseHallCardFactory.CardViewHolder holder) {
        if (view != null) {
            view.setVisibility(item.getItems().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
