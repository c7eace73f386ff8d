/*
 * Serves a ViewPager from a prebuilt list of views. instantiateItem adds the view at the requested
 * index to the container and returns that view as the page key. isViewFromObject matches a page by
 * equality with that key, and destroyItem removes the view again.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiPagerAdapter extends PagerAdapter {
    final ArrayList views;

    EmojiPagerAdapter(ArrayList arrayList) {
        this.views = arrayList;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Intrinsics.checkParameterIsNotNull(object, "obj");
        viewGroup.removeView((View)((View)object));
    }

    @Override
    public int getCount() {
        // Reports two pages whatever the list size, so indexes 0 and 1 are read from the list and
        // it must hold at least two views.
        return 2;
    }

    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(object, "p");
        return Intrinsics.areEqual((Object)view, (Object)object);
    }

    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        Object item = this.views.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
        viewGroup.addView((View)item);
        return item;
    }
}
