/*
 * Builds each page's fragment by reflection from the page item at that position, and takes the
 * page count and titles from the same list, so the list's order is the page order.
 */
package com.vellara.app.room.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The room screen's pages, each a new fragment of its page item's class. */
public class RoomPagerAdapter extends FragmentPagerAdapter {
    private final List<PageItem> pageItems;

    public RoomPagerAdapter(FragmentManager fm, List<PageItem> pageItems) {
        // Only the shown page's fragment is resumed; the others are held at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageItems = pageItems;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Each page class needs an accessible no-argument constructor; if construction fails,
            // the error is rethrown unchecked, carrying the position.
            return pageItems.get(position).fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("room page " + position, e);
        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageItems.get(position).title;
    }
}
