package com.vellara.app.im;

/**
 * Hands IM broadcasts to the listener the chat screens set.
 */
public class ImBroadcastManager {
    private static final ImBroadcastManager INSTANCE = new ImBroadcastManager();
    private Listener mListener;

    public static ImBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
    }
}
