/*
 * Sets a view's margins in pixels and requests a new layout so they take effect. Nothing happens
 * for a null view or for one whose layout params hold no margins.
 */
package com.vellara.app.utils;

import android.view.View;
import android.view.ViewGroup;

/** Layout helpers. */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
