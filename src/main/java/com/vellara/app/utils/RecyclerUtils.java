package com.vellara.app.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/** Small RecyclerView helpers. */
public final class RecyclerUtils {
    public static final RecyclerUtils INSTANCE = new RecyclerUtils();

    private RecyclerUtils() {
    }

    /** Turns the list's item change animations on or off. */
    public void setAnimationEnabled(RecyclerView recyclerView, boolean enabled) {
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(enabled);
        }
    }
}
