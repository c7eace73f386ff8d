/*
 * Supplies an order card laid out as a three-column grid. The adapter is built from the fragment
 * when present and from the context otherwise.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridOrder3PAdapter;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;

public class HallCardGridOrder3PFactory extends CommonOrderFactory {

    public HallCardGridOrder3PFactory(Context context) {
        super(context);
    }

    public HallCardGridOrder3PFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemGridOrder3PAdapter(fragment);
        } else {
            return new CardItemGridOrder3PAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // Three columns. Here SpaceItemDecoration gets two spacing values, 12dp and 11dp, where
        // the two-column order card passes one.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(12), ScreenUtils.dp2px(11), false));
    }

}
