package com.vellara.app.room.common;

import androidx.fragment.app.Fragment;

/** One page of the room pager: the fragment class shown there, its index and its title. */
public class PageItem {
    public final Class<? extends Fragment> fragmentClass;
    public final int index;
    public final String title;

    public PageItem(Class<? extends Fragment> fragmentClass, int index, String title) {
        this.fragmentClass = fragmentClass;
        this.index = index;
        this.title = title;
    }
}
