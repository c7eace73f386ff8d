/*
 * Subclasses supply pages by position, and getItem forwards each position to createFragment.
 * FragmentPagerAdapter calls getItem only when no fragment for that position exists yet, so
 * createFragment must build a new instance. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page is resumed.
 */
package com.fenlario.module.hallpage.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvenix.core.ui.baseview.BaseFragment;

/** A pager of fragments, each made by createFragment for its position. */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract BaseFragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
