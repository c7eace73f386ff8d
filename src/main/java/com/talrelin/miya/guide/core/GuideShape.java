package com.talrelin.miya.guide.core;

/**
 * The tip picture a guide highlight shows beside its view, and how far it sits from it.
 */
public class GuideShape {
    public final int tipResId;
    public final int offsetX;
    public final int offsetY;

    public GuideShape(int tipResId, int offsetX, int offsetY) {
        this.tipResId = tipResId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
