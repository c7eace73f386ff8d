// Stand-in for the vendor's internal com.view module (no artifact): reads and sets a view's translation.
package com.view.helper;

import android.view.View;

public final class ViewTranslationHelper {
    private ViewTranslationHelper() {
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationX(View view, int x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, int y) {
        view.setTranslationY(y);
    }
}
