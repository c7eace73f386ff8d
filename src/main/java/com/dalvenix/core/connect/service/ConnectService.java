package com.dalvenix.core.connect.service;

import android.os.Handler;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;
import com.dalvenix.core.connect.QueuedTask;
import com.dalvenix.core.connect.ShortLinkTask;
import com.dalvenix.core.connect.Task;
import com.dalvenix.core.connect.TransmitCenter;
import com.dalvenix.core.connect.TransmitChannel;
import com.dalvenix.core.connect.mars.client.MarsClient;
import com.dalvenix.core.connect.mars.client.MarsListener;
import com.dalvenix.core.connect.mars.service.MarsProfile;
import com.dalvenix.core.connect.service.event.ConnectStateEvent;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.thread.ThreadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's link to its server. Its channel sits under TransmitCenter: short-link tasks go out at
 * once on a connection each, long-link tasks over MarsClient's long link, held until it is up.
 * The long link starts with the first request or checkAndStartService, and is reconnected after
 * a loss until stopConnect.
 */
public class ConnectService extends BaseService implements MarsListener {
    private static final String TAG = "ConnectService";
    private static final long RECONNECT_DELAY = 3000;

    private final List<TransmitChannel.StatusWatcher> watchers = new CopyOnWriteArrayList<>();
    private final List<QueuedTask> waitingLink = new ArrayList<>();
    private final Handler handler = ThreadHelper.getInstance().getHandler();
    private volatile boolean started;
    private volatile boolean wanted;
    private volatile int connectStatus;
    private volatile boolean authed;
    private volatile String token;
    private volatile long uid;

    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (wanted) MarsClient.getInstance().connect(profile());
        }
    };

    /**
     * Host, backup host and port come from the settings "link.host", "link.backupHost" and
     * "link.port" (system properties; default this machine, port 8600), read at each connect.
     */
    private static MarsProfile profile() {
        return new MarsProfile(System.getProperty("link.host", "localhost"),
                System.getProperty("link.backupHost", ""), Integer.getInteger("link.port", 8600));
    }

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        init();
    }

    /**
     * Makes this the channel under TransmitCenter and starts its task queue; requests may be
     * executed from then on.
     */
    public void init() {
        TransmitCenter center = TransmitCenter.getInstance();
        center.setMarsProfile(profile());
        center.setTransmit(channel);
        center.setTaskFactory(new TransmitCenter.TaskFactory() {
            @Override
            public Task create(RequestData requestData, ResultCallback<ResponseData> callback) {
                return new ShortLinkTask(requestData, callback);
            }
        });
        center.setConnectInfo(new TransmitCenter.ConnectInfo() {
            @Override
            public String getToken() {
                return token;
            }

            @Override
            public long getTimestamp() {
                return System.currentTimeMillis();
            }
        });
        center.start();
        MarsClient.getInstance().setStatusListener(this);
    }

    public boolean isLongLinkConnected() {
        return connectStatus == 1;
    }

    public boolean checkAndStartService() {
        return channel.checkAndStartService();
    }

    private final TransmitChannel channel = new TransmitChannel() {
        @Override
        public boolean isConnected() {
            return started;
        }

        @Override
        public int getConnectStatus() {
            return connectStatus;
        }

        @Override
        public int getStatusCode() {
            return connectStatus;
        }

        @Override
        public void send(QueuedTask queued) {
            final Task task = queued.getTask();
            RequestData request = task.getRequest();
            Map<String, String> headers = new HashMap<>();
            if (request.getHeaders() != null) headers.putAll(request.getHeaders());
            if (token != null) headers.put("token", token);
            if (uid > 0) headers.put("uid", String.valueOf(uid));
            ResultCallback<ResponseData> callback = new ResultCallback<ResponseData>() {
                @Override
                public void onResult(ResponseData result) {
                    task.onResponse(result);
                }
            };
            if (task.shortLinkSupported()) {
                MarsClient.getInstance().sendShort(profile(), request.getCmdId(), task.getSeq(), headers, task.getBody(), callback);
                return;
            }
            synchronized (waitingLink) {
                if (!isLongLinkConnected()) {
                    waitingLink.add(queued);
                    checkAndStartService();
                    return;
                }
            }
            try {
                MarsClient.getInstance().send(request.getCmdId(), task.getSeq(), headers, task.getBody(), callback);
            } catch (IOException e) {
                task.onError(e);
            }
        }

        @Override
        public void discard(QueuedTask task) {
            synchronized (waitingLink) {
                waitingLink.remove(task);
            }
            MarsClient.getInstance().cancel(task.getTask().getSeq());
        }

        @Override
        public boolean checkAndStartService() {
            wanted = true;
            if (!started) {
                started = true;
                for (StatusWatcher watcher : watchers) watcher.onConnected(true);
            }
            if (connectStatus != 1) {
                MarsClient.getInstance().connect(profile());
            } else {
                // TaskQueue calls this after caching a task; the link may have come up in between.
                for (StatusWatcher watcher : watchers) watcher.onLongLinkStatus(1);
            }
            return true;
        }

        @Override
        public void addStatusWatcher(StatusWatcher watcher) {
            watchers.add(watcher);
        }

        @Override
        public void removeStatusWatcher(StatusWatcher watcher) {
            watchers.remove(watcher);
        }
    };

    /**
     * Closes the long link; checkAndStartService opens it again.
     */
    public void stopConnect() {
        wanted = false;
        authed = false;
        handler.removeCallbacks(reconnect);
        MarsClient.getInstance().disconnect();
        onLongLinkStatus(false);
    }

    /**
     * Tasks held for the long link go out once it is up, or fail when it could not be opened.
     */
    @Override
    public void onLongLinkStatus(boolean connected) {
        final int status = connected ? 1 : 0;
        boolean changed = status != connectStatus;
        connectStatus = status;
        List<QueuedTask> held;
        synchronized (waitingLink) {
            held = new ArrayList<>(waitingLink);
            waitingLink.clear();
        }
        if (connected) {
            for (QueuedTask task : held) channel.send(task);
        } else {
            authed = false;
            for (QueuedTask task : held) task.getTask().onError(new IOException("long link not connected"));
            if (wanted) handler.postDelayed(reconnect, RECONNECT_DELAY);
        }
        if (changed) {
            Log2.info(TAG, "long link status %d", status);
            for (TransmitChannel.StatusWatcher watcher : watchers) watcher.onLongLinkStatus(status);
            // One thread posts every state, so background subscribers hear them in order (a loss
            // posted from the main thread would otherwise be heard after a quicker reconnect).
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.post(new ConnectStateEvent(status));
                }
            });
        }
    }

    /** Answers the server's heartbeat request on the long link. */
    public void triggerHeartBeat() {
        MarsClient.getInstance().heartbeat();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setIsAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isAuthed() {
        return authed;
    }
}
