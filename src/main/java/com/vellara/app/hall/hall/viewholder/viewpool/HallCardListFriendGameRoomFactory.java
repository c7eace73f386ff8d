/*
 * Sets up a hall card whose CardItemListFriendGameRoomAdapter items scroll horizontally.
 * getAdapter uses the Fragment constructor when a fragment exists and the Context one otherwise.
 * onRecyvlerAttach sets the list's layout, item gaps and side padding.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListFriendGameRoomAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.dalvenix.core.util.DisplayUtils2;

import kotlin.jvm.internal.Intrinsics;

public class HallCardListFriendGameRoomFactory extends CommonBaseCardFactory {

    public HallCardListFriendGameRoomFactory(Context context) {
        super(context);
    }

    public HallCardListFriendGameRoomFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemListFriendGameRoomAdapter(fragment);
        } else {
            return new CardItemListFriendGameRoomAdapter(context);
        }
    }

    /**
     * Returns 0. The side inset comes instead from the padding that onRecyvlerAttach sets on the
     * list.
     */
    @Override
    public int getHorMargin() {
        return 0;
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // A null recyclerView throws here at once, unlike the vertical factories, which skip it.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        // A 16 dp divider with color 0 separates the items. setShowLastDivider(false) keeps a gap
        // from trailing the final item.
        ColorDividerDecoration mDecoration = new ColorDividerDecoration(recyclerView.getContext(), RecyclerView.HORIZONTAL, DisplayUtils2.dp2px(recyclerView.getContext(), 16), 0);
        mDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN, 0,
                CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN, 0);
        // With clip-to-padding off, items scroll into the side padding instead of being cut off at
        // its edge.
        recyclerView.setClipToPadding(false);
    }
}
