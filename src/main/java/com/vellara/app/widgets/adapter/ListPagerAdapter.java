/*
 * Gives a pager one page per list item: createView builds a page whenever the pager instantiates
 * that position, the view itself is the page's key, and destroyItem takes it off the container
 * again.
 */
package com.vellara.app.widgets.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** A page per item of a list, each made by createView. */
public abstract class ListPagerAdapter<T> extends PagerAdapter {
    private final List<T> items;

    public ListPagerAdapter(List<T> items) {
        this.items = items;
    }

    public abstract View createView(T item, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createView(items.get(position), position);
        // The page must be added here; the pager only gets the key back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }
}
