/*
 * Animates banner pages according to their scroll position, turning them about a pivot on their
 * bottom edge, shrinking them toward mMinScale and fading them toward half opacity. Each page is
 * shifted by 0.6 of its width against the scroll direction, so neighbouring pages overlap. Z
 * translation puts the centred page on top, the outgoing left page behind it and the incoming
 * right page furthest back. Pages beyond one page width on either side are fully transparent.
 */
package com.vellara.app.widgets.banner.transformer;

import android.view.View;

/**
 * 以页面底部为支点旋转、缩放并淡出的页面切换效果
 * <p>
 * mMinScale: 最小的缩放比例
 * mMaxRotate: 最大的旋转角度
 */
public class DepthRotatePageTransformer extends BasePageTransformer {

    /**
     * 默认的最小的缩放比例
     */
    private static final float DEFAULT_MIN_SCALE = 0.75f;
    /**
     * 默认的最大旋转角度
     */
    private static final float DEFAULT_MAX_ROTATE = 15f;

    /**
     * 最小的缩放比例
     */
    private float mMinScale = DEFAULT_MIN_SCALE;
    /**
     * 最大的旋转角度
     */
    private float mMaxRotate = DEFAULT_MAX_ROTATE;

    public DepthRotatePageTransformer() {

    }

    public DepthRotatePageTransformer(float minScale, float maxRotate) {
        mMinScale = minScale;
        mMaxRotate = maxRotate;
    }

    public void transformPage(View page, float position) {
        float width = page.getWidth();
        float height = page.getHeight();

        // A hidden left page is preset to the pose a leaving page has at -1: full left rotation,
        // pivot at the bottom-right corner.
        if (position < -1) { // [-Infinity,-1) 页面不可见, 重置状态
            page.setAlpha(0);
            page.setTranslationX(0);
            page.setRotation(-1 * mMaxRotate);
            page.setPivotX(page.getWidth());
            page.setPivotY(page.getHeight());
        } else if (position <= 0) { // [-1,0]
            if (position < 0) { // [-1,0) 向左移出的页面
                // The pivot moves from mid-width at 0 to the right edge at -1; at -0.5 it sits at
                // 0.75 of the width.
                page.setPivotX(width * (0.5f - position * 0.5f));
                page.setPivotY(height);
                page.setRotation(position * mMaxRotate);
                page.setTranslationZ(-1);
                // Scale falls linearly from 1 at the centre to mMinScale at one page away; with
                // the defaults, position -0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
                float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else { // 0 当前居中的页面
                page.setPivotX(width * 0.5f * (1 - position));
                page.setPivotY(height);
                page.setRotation(position * mMaxRotate);
                page.setTranslationZ(0);
                page.setScaleX(1);
                page.setScaleY(1);
            }
            page.setAlpha(0.5f * position + 1);
            // With position -0.5, alpha is 0.75 and the page is shifted right by 0.3 of its width.
            page.setTranslationX((width * 0.6f) * -position);
        } else if (position <= 1) { // (0,1] 右侧将要移入的页面
            // With the defaults at position 0.5: pivot at 0.25 of the width, rotation 7.5°, alpha
            // 0.75, shift left by 0.3 of the width, scale 0.875.
            page.setPivotX(width * 0.5f * (1 - position));
            page.setPivotY(height);
            page.setRotation(position * mMaxRotate);
            page.setAlpha(1 - 0.5f * position);
            page.setTranslationZ(-2);
            page.setTranslationX((width * 0.6f) * -position);
            float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else { // (1,+Infinity] 页面不可见
            // Only rotation, pivot and alpha are set here; scale and translation keep the values
            // from the page's last visible frame.
            page.setRotation(mMaxRotate);
            page.setPivotX(width * 0);
            page.setPivotY(height);
            page.setAlpha(0);
        }
    }
}
