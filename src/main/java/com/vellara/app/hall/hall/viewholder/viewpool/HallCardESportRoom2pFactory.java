/*
 * Supplies a hall card whose items appear in a two-column grid. The adapter is built from the
 * fragment when one was given and from the context otherwise.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemESportRoom2PAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;

import kotlin.jvm.internal.Intrinsics;

public final class HallCardESportRoom2pFactory extends CommonBaseCardFactory {

    public HallCardESportRoom2pFactory(Context context) {
        super(context);
    }

    public HallCardESportRoom2pFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<?,?> getAdapter() {
        if (fragment != null) {
            return new CardItemESportRoom2PAdapter(fragment);
        } else {
            return new CardItemESportRoom2PAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Two columns, with spacings of 12dp and 11dp passed to SpaceItemDecoration. Each call
        // adds one more decoration to the view.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(12), ScreenUtils.dp2px(11), false));
    }
}
