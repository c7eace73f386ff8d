package com.fenlario.module.hallpage.hallapi.api.event.hall;

/**
 * What the hall's mod requests answer with: the tab and sub-tab asked for, and the loaded data or the
 * failure text. Nothing subscribes to this class itself; each request posts its own event below it.
 */
public abstract class HallModDataEvent<T> {
    private final int navId;
    private final int subNavId;
    private final int subClassify;
    private final T data;
    private final String error;

    protected HallModDataEvent(int navId, int subNavId, int subClassify, T data, String error) {
        this.navId = navId;
        this.subNavId = subNavId;
        this.subClassify = subClassify;
        this.data = data;
        this.error = error;
    }

    public int getNavId() {
        return navId;
    }

    public int getSubNavId() {
        return subNavId;
    }

    public int getSubClassify() {
        return subClassify;
    }

    /** The loaded data, or null when the request failed. */
    public T getData() {
        return data;
    }

    /** The failure text, or null when the request succeeded. */
    public String getError() {
        return error;
    }
}
