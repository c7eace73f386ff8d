/*
 * Supplies an order card laid out as a two-column grid. The adapter is built from the fragment
 * when one was given and from the context otherwise.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridOrder2PAdapter;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;

public class HallCardGridOrder2PFactory extends CommonOrderFactory {

    public HallCardGridOrder2PFactory(Context context) {
        super(context);
    }

    public HallCardGridOrder2PFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemGridOrder2PAdapter(fragment);
        } else {
            return new CardItemGridOrder2PAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // Two columns with 11dp spacing from SpaceItemDecoration. Each call adds another
        // decoration to the view.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(11), false));
    }

}
