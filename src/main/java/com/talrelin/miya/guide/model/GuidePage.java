package com.talrelin.miya.guide.model;

/**
 * One page of a screen's guide: whether a touch anywhere may close it.
 */
public class GuidePage {
    private boolean cancelable;
    private final java.util.List<HighLight> highLights = new java.util.ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Adds a view the page highlights: its shape, corner radius, padding and tip. */
    public GuidePage addHighLight(android.view.View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public GuidePage setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
