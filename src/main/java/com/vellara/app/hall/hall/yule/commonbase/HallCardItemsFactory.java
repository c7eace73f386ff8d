package com.vellara.app.hall.hall.yule.commonbase;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;

/**
 * A card whose items are shown by the item adapter its card type names, in a grid of that many
 * columns (one: a list), for the card types whose adapters have no factory of their own.
 */
public class HallCardItemsFactory extends CommonBaseCardFactory {
    public interface AdapterMaker {
        BaseCardItemAdapter make(Fragment fragment);
    }

    private final AdapterMaker maker;
    private final int columns;

    public HallCardItemsFactory(Fragment fragment, AdapterMaker maker, int columns) {
        super(fragment);
        this.maker = maker;
        this.columns = columns;
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        return maker.make(fragment);
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(columns > 1 ? new GridLayoutManager(recyclerView.getContext(), columns)
                : new LinearLayoutManager(recyclerView.getContext()));
    }
}
