package com.dalvenix.core.connect;

/**
 * A link that sends queued tasks and reports its state to watchers.
 */
public abstract class TransmitChannel {

    public abstract boolean isConnected();

    /**
     * The long link's state; 1 is connected and ready.
     */
    public abstract int getConnectStatus();

    /**
     * 1 once the long link may carry every request (logged in).
     */
    public abstract int getStatusCode();

    public abstract void send(QueuedTask task);

    public abstract void discard(QueuedTask task);

    public abstract boolean checkAndStartService();

    public abstract void addStatusWatcher(StatusWatcher watcher);

    public abstract void removeStatusWatcher(StatusWatcher watcher);

    public interface StatusWatcher {
        void onStatus(int statusCode);

        void onConnected(boolean connected);

        void onLongLinkStatus(int connectStatus);
    }
}
