package com.vellara.app.utils;

import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Sizes the seat overlays a seat grid's view holds (its views that are no groups) to one seat:
     * chairWidth x chairHeight, or viewWidth / viewHeight where those are above 0.
     */
    public static void setChairItemViewMeasure(View view, int chairWidth, int chairHeight, int viewWidth, int viewHeight) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setChairItemViewMeasure(((ViewGroup) view).getChildAt(i), chairWidth, chairHeight, viewWidth, viewHeight);
            }
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = viewWidth > 0 ? viewWidth : chairWidth;
            params.height = viewHeight > 0 ? viewHeight : chairHeight;
            view.setLayoutParams(params);
        }
    }
}
