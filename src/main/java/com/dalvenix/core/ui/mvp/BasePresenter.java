package com.dalvenix.core.ui.mvp;

import com.dalvenix.core.EventBus;


/**
 * Presenter of an MVP view, activity or fragment. The host attaches its view, then calls onCreate
 * (a presenter with @Subscribe methods joins the event bus and receives events) and, when it goes
 * away, onDestroy (the presenter leaves the bus and drops its view).
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    /** The attached view, or null once the host is destroyed. */
    public V getView() {
        return mView;
    }

    public void onCreate() {
        EventBus.register(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        EventBus.unregister(this);
        mView = null;
    }
}
