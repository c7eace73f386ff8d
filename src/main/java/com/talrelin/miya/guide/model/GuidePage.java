package com.talrelin.miya.guide.model;

/**
 * One page of a screen's guide: whether a touch anywhere may close it.
 */
public class GuidePage {
    private boolean cancelable;

    public GuidePage setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
