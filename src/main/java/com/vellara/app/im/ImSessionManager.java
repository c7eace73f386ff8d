package com.vellara.app.im;

/**
 * The chat that is open. A chat screen reads its friend from its own extras, so opening another
 * chat starts from a reset session: there is no earlier chat's state to carry over.
 */
public final class ImSessionManager {
    private static final ImSessionManager INSTANCE = new ImSessionManager();

    private ImSessionManager() {
    }

    public static ImSessionManager getInstance() {
        return INSTANCE;
    }

    public void resetChat() {
    }
}
