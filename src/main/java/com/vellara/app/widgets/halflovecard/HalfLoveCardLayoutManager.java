/*
 * Lays out at most CardConfig.MAX_VISIBLE adapter items as a stack of cards, each centered
 * horizontally at the top edge, with position 0 flat on top and the others shrunk, tilted and
 * shifted behind it. Views are added from the highest position down, so position 0 is added last.
 * translationZ grows toward position 0, so the elevation order matches. Each layout pass rebuilds
 * the stack from scratch.
 */
package com.vellara.app.widgets.halflovecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.R;

public class HalfLoveCardLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Each pass starts from an empty layout and gets its views back through the recycler.
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();

        if (itemCount < 1) {
            return;
        }
        // Caps the count; e.g. 10 items with MAX_VISIBLE 4 lay out positions 0 to 3 only.
        itemCount = itemCount >= CardConfig.MAX_VISIBLE ? CardConfig.MAX_VISIBLE : itemCount;


        for (int i = itemCount - 1; i >= 0; i--) {
            View decoratedChild = recycler.getViewForPosition(i);
            addView(decoratedChild);
            measureChildWithMargins(decoratedChild, 0, 0);

            int widthSpace = getWidth() - getDecoratedMeasuredWidth(decoratedChild);
            int heightSpace = getHeight();

            int childWidth = getDecoratedMeasuredWidth(decoratedChild);

            int childHeight = getDecoratedMeasuredHeight(decoratedChild);

            // With a width of 1080 and a 900 px child, widthSpace is 180, so the card spans 90 to
            // 990.
            layoutDecoratedWithMargins(decoratedChild, widthSpace / 2, 0, widthSpace / 2 + childWidth,
                    getDecoratedMeasuredHeight(decoratedChild));

            if (i > 0) {
                decoratedChild.setScaleX(1 - CardConfig.SCALE_STEP);
                decoratedChild.setScaleY(1 - CardConfig.SCALE_STEP);

                // Middle cards alternate by parity: even ones tilt and shift left, odd ones right,
                // by 20% of the card width.
                if (i < CardConfig.MAX_VISIBLE - 1) {
                    if (i % 2 == 0) {
                        decoratedChild.setRotation(-CardConfig.ROTATION_ANGLE);
                        decoratedChild.setTranslationX(getDecoratedMeasuredWidth(decoratedChild) * -0.2f);
                    } else {
                        decoratedChild.setRotation(CardConfig.ROTATION_ANGLE);
                        decoratedChild.setTranslationX(getDecoratedMeasuredWidth(decoratedChild) * 0.2f);
                    }
                    decoratedChild.setTranslationY(CardConfig.OFFSET_Y); //卡片错开点
                    decoratedChild.setTranslationZ(CardConfig.Z_STEP * (CardConfig.MAX_VISIBLE - 1 - i));
                } else {
                    // The last visible slot tilts left like an even card and takes the elevation
                    // of the slot above it; with MAX_VISIBLE 3, slots 1 and 2 both get Z_STEP * 1
                    // while slot 0 gets Z_STEP * 2.
                    decoratedChild.setRotation(-CardConfig.ROTATION_ANGLE);
                    decoratedChild.setTranslationX(getDecoratedMeasuredWidth(decoratedChild) * -0.2f);
                    decoratedChild.setScaleY(1 - CardConfig.SCALE_STEP);
                    decoratedChild.setTranslationY(CardConfig.OFFSET_Y); //卡片错开点
                    decoratedChild.setTranslationZ(CardConfig.Z_STEP * (CardConfig.MAX_VISIBLE - 1 - (i - 1)));
                }
            } else {
                // Scale, rotation and translation are reset because a reused view may keep transforms from a
                // lower slot. The item layout must contain halfLoveIv.
                decoratedChild.setScaleX(1);
                decoratedChild.setScaleY(1);
                decoratedChild.setRotation(0);
                decoratedChild.setTranslationX(0);
                decoratedChild.setTranslationY(0);
                decoratedChild.setTranslationZ(CardConfig.Z_STEP * (CardConfig.MAX_VISIBLE - 1));
                decoratedChild.findViewById(R.id.halfLoveIv).setAlpha(1);
            }
        }
    }
}
