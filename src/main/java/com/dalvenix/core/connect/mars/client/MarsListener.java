package com.dalvenix.core.connect.mars.client;

/**
 * Long-link events for statistics and host resolution.
 */
public interface MarsListener {

    interface Callback {
        String[] resolveHosts(String host);

        void onLongLinkError(int errType, int errCode, String ip, int port, int timeOutCount, int type);

        void onNoopRtt(int rtt);

        void onNoopMiss(boolean isMiss);
    }

    /**
     * Told when the long link comes up or goes down.
     */
    void onLongLinkStatus(boolean connected);
}
