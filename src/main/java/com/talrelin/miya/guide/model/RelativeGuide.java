package com.talrelin.miya.guide.model;

/** A tip picture at a side (a Gravity) of its highlight, at a distance in px. */
public class RelativeGuide implements IRelativeGuide {
    public final int layoutResId;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layoutResId, int gravity, int padding) {
        this.layoutResId = layoutResId;
        this.gravity = gravity;
        this.padding = padding;
    }
}
