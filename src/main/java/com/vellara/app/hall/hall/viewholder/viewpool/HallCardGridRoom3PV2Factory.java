/*
 * Builds a hall floor of rooms in a three-column grid. getAdapter returns a
 * CardItemGridRoom3PV2Adapter built from the fragment when one is set, or else from the context.
 * onRecyvlerAttach gives the list a three-span grid and a spacing decoration, and does nothing if
 * it is handed a null RecyclerView.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRoom3PV2Adapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;

public final class HallCardGridRoom3PV2Factory extends CommonBaseCardFactory {
    public HallCardGridRoom3PV2Factory(Context context) {
        super(context);
    }

    public HallCardGridRoom3PV2Factory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemGridRoom3PV2Adapter(fragment);
        } else {
            return new CardItemGridRoom3PV2Adapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // A null RecyclerView is skipped, so no layout manager or decoration is installed.
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
            // The two spacing values, 10dp and 13dp, are converted to pixels by ScreenUtils before
            // being handed to the decoration.
            recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(10.0f), ScreenUtils.dip2px(13.0f), false));
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

}
