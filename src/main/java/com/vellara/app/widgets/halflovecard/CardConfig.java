package com.vellara.app.widgets.halflovecard;

import android.content.Context;

/**
 * How HalfLoveCardLayoutManager stacks the half-love cards: how many show, how much smaller and
 * tilted the lower ones are, and how far they sit below and behind the top one (pixels, set by
 * init from the screen density).
 */
public final class CardConfig {
    public static final int MAX_VISIBLE = 3;
    public static final float SCALE_STEP = 0.05f;
    public static final float ROTATION_ANGLE = 6f;
    public static float OFFSET_Y;
    public static float Z_STEP;

    private CardConfig() {
    }

    public static void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        OFFSET_Y = 10 * density;
        Z_STEP = 2 * density;
    }
}
