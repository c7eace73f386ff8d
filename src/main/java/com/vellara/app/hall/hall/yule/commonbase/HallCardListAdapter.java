/*
 * Shows a hall page's mods as a RecyclerView of cards. setMods keeps only mods whose card type
 * yields a factory, and each mod's card type doubles as its view type. onCreateViewHolder builds a
 * fresh factory for that type and remembers it per holder, and onBindViewHolder looks that factory
 * up to bind the mod; onDestroy tells every remembered factory to let go.
 */
package com.vellara.app.hall.hall.yule.commonbase;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A hall page's list: one card for each mod with a card type, made by that type's factory. */
public class HallCardListAdapter extends RecyclerView.Adapter<BaseHallCardFactory.CardViewHolder> {
    private final Fragment fragment;
    private final List<HallModBean> mods = new ArrayList<>();
    private final Map<BaseHallCardFactory.CardViewHolder, BaseHallCardFactory> factories = new HashMap<>();

    public HallCardListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMods(List<HallModBean> list) {
        mods.clear();
        for (HallModBean mod : list) {
            // The factory made here is only a test and is thrown away; a type that gives null,
            // such as 9999, drops the mod, so onCreateViewHolder never meets a type without a
            // factory.
            if (HallCardFactories.create(mod.getCardType(), fragment) != null) {
                mods.add(mod);
            }
        }
        notifyDataSetChanged();
    }

    public List<HallModBean> getMods() {
        return mods;
    }

    @Override
    public int getItemViewType(int position) {
        return mods.get(position).getCardType();
    }

    @NonNull
    @Override
    public BaseHallCardFactory.CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHallCardFactory factory = HallCardFactories.create(viewType, fragment);
        BaseHallCardFactory.CardViewHolder holder = factory.createViewHolder(parent);
        // This map is the only link from a holder back to its factory, and binding depends on it.
        factories.put(holder, factory);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHallCardFactory.CardViewHolder holder, int position) {
        factories.get(holder).bindViewHolder(holder, mods.get(position));
    }

    @Override
    public int getItemCount() {
        return mods.size();
    }

    /** The page is gone: every card lets go of what it holds. */
    public void onDestroy() {
        // Only factories of holders created so far are held here.
        for (BaseHallCardFactory factory : factories.values()) {
            factory.onDestroy();
        }
        factories.clear();
    }
}
