package com.vellara.app.widgets.tantancard;

import android.content.Context;

/**
 * How SwipeCardLayoutManager stacks the swipe cards: how many show, how much smaller each lower
 * one is, and how far it sits above and behind the next (pixels, set by bind from the density).
 */
public final class CardConfig {
    public static final int MAX_VISIBLE_COUNT = 4;
    public static final float SCALE_STEP = 0.05f;
    public static float OFFSET_Y_STEP;
    public static float Z_STEP;

    private CardConfig() {
    }

    public static void bind(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        OFFSET_Y_STEP = 15 * density;
        Z_STEP = 2 * density;
    }
}
