/*
 * Acts as a single TransmitChannel facade: every channel method is forwarded to the channel given
 * by setTransmit, with false, 0 or a logged no-op while none is set. start hands that inner
 * channel to the shared TaskQueue and sets MarsClient's account, push callback and listener.
 * execute builds a Task through the TaskFactory and adds it to the queue. setTransmit must come
 * before start, because TaskQueue.start calls the channel directly, and start must come before
 * execute.
 */
package com.dalvenix.core.connect;

import com.dalvenix.core.api.error.ErrorResponse;
import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;
import com.dalvenix.core.connect.mars.client.MarsClient;
import com.dalvenix.core.connect.mars.client.MarsListener;
import com.dalvenix.core.connect.mars.service.MarsProfile;
import com.dalvenix.core.log.Log2;
import com.tencent.mars.app.AppLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TransmitCenter extends TransmitChannel {

    private TransmitChannel transmit = null;
    private MarsProfile marsProfile;
    /**
     * Static, so shared by every instance: a random id seeded from the current time in seconds,
     * with the name "anonymous", passed to MarsClient in registerMarsCallbacks.
     */
    public static AppLogic.AccountInfo accountInfo = new AppLogic.AccountInfo(new Random(System.currentTimeMillis() / 1000L).nextInt(), "anonymous");
    private LongLinkReporter reporter;
    /**
     * Static and null until start, so calling execute or cancel before start throws
     * NullPointerException.
     */
    private static TaskQueue taskQueue;
    private TaskFactory taskFactory;
    private ConnectInfo connectInfo;


    private TransmitCenter() {  }


    public static TransmitCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call appends the profile's host and backup host to the resolver's list, so repeated
     * calls add them again.
     */
    public void setMarsProfile(MarsProfile profile) {
        this.marsProfile = profile;
        initHttpDns();
    }

    private void initHttpDns() {
        if (marsProfile == null) {
            Log2.error(this, "initHttpDns mMarsProfile == null");
            return;
        }

        // A null or empty host stays in the list but is skipped when the resolver queues hosts.
        List<String> hosts = new ArrayList<>();
        hosts.add(marsProfile.getHost());
        hosts.add(marsProfile.getBackupHost());
        HttpDnsResolver.getInstance().addHosts(hosts);
    }

    public MarsProfile getMarsProfile() {
        return marsProfile;
    }

    public String getBackupHost() {
        return marsProfile == null ? "" : marsProfile.getBackupHost();
    }

    public String getHost() {
        return marsProfile == null ? "" : marsProfile.getHost();
    }

    /**
     * Passes the inner channel rather than this facade, so TaskQueue registers its watcher and
     * sends on the real channel.
     */
    public void start() {
        if(taskQueue == null) {
            taskQueue = TaskQueue.instance();
        }
        taskQueue.start(transmit);

        registerMarsCallbacks();
    }


    private static class InstanceHolder {
        private static final TransmitCenter INSTANCE = new TransmitCenter();
    }

    private void registerMarsCallbacks() {
        MarsClient.getInstance().setAccountInfo(accountInfo);
        MarsClient.getInstance().setPushCallback(TransmitService.getInstance());
        // Long-link events are forwarded to the reporter when one is set and dropped otherwise.
        // resolveHosts answers null for every host.
        MarsClient.getInstance().setListener(new MarsListener.Callback() {
            @Override
            public String[] resolveHosts(String host) {
                return null;
            }

            @Override
            public void onLongLinkError(int errType, int errCode, String ip, int port, int timeOutCount, int type) {
                if (reporter != null) {
                    reporter.reportLongLinkError(errType, errCode, ip, port, timeOutCount, type);
                }
            }

            @Override
            public void onNoopRtt(int rtt) {
                if (reporter != null) {
                    reporter.reportLongLinkNoopRtt(rtt);
                }
            }

            @Override
            public void onNoopMiss(boolean isMiss) {
                if (reporter != null) {
                    reporter.reportLongLinkNoopMiss(isMiss);
                }
            }
        });

    }


    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public void setConnectInfo(ConnectInfo connectInfo) {
        this.connectInfo = connectInfo;
    }

    public void setReporter(LongLinkReporter reporter) {
        this.reporter = reporter;
    }

    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }



    /**
     * Without a factory, the callback gets an ErrorResponse at once on the caller's thread.
     * Otherwise errors such as a missing network arrive through the created task.
     */
    public void execute(RequestData requestData, ResultCallback<ResponseData> callback) {
        if (taskFactory == null) {
            Log2.error("TransmitCenter", "execute error , mTaskFactory == null");
            callback.onResult(new ErrorResponse());
            return;
        }
        Task task = taskFactory.create(requestData, callback);
        taskQueue.add(task);
    }

    /**
     * Builds a probe BaseTask from the request; Task.matches decides which queued task counts as
     * the same.
     */
    public boolean cancel(RequestData requestData) {
        return taskQueue.cancel(new BaseTask(requestData));
    }


    /**
     * 描述: 设置传输通道
     */
    public void setTransmit(TransmitChannel transmit) {
        this.transmit = transmit;
    }

    @Override
    public boolean isConnected() {
        return transmit == null ? false : transmit.isConnected();
    }

    @Override
    public int getConnectStatus() {
        return transmit == null ? 0 : transmit.getConnectStatus();
    }

    @Override
    public int getStatusCode() {
        return transmit == null ? 0 : transmit.getStatusCode();
    }

    /**
     * Without a channel the task is logged and dropped, with no callback.
     */
    @Override
    public void send(QueuedTask task) {
        if (transmit == null) {
            Log2.error(this, "send Error,mTransmit == null");
            return;
        }
        transmit.send(task);
    }

    @Override
    public void discard(QueuedTask task) {
        if (transmit == null) {
            return;
        }
        transmit.discard(task);
    }

    @Override
    public boolean checkAndStartService() {
        if (transmit == null) {
            Log2.error(this, "checkAndStartService Error,mTransmit == null");
            return false;
        }
        return transmit.checkAndStartService();
    }

    @Override
    public void addStatusWatcher(StatusWatcher watcher) {
        if (transmit == null) {
            Log2.error(this, "addStatusWatcher Error,mTransmit == null");
            return;
        }
        transmit.addStatusWatcher(watcher);
    }

    @Override
    public void removeStatusWatcher(StatusWatcher watcher) {
        if (transmit == null) {
            Log2.error(this, "removeStatusWatcher Error,mTransmit == null");
            return;
        }
        transmit.removeStatusWatcher(watcher);
    }

    /**
     * Chooses the Task type for each request, e.g. a ShortLinkTask.
     */
    public interface TaskFactory {
        Task create(RequestData requestData, ResultCallback<ResponseData> callback);
    }


    public interface ConnectInfo {
        String getToken();
        long getTimestamp();
    }

    /**
     * Receives the MarsListener events; onLongLinkError's timeOutCount and type arrive here as
     * errCount and totalCount.
     */
    public interface LongLinkReporter {
        void reportLongLinkNoopRtt(int allTime);
        void reportLongLinkNoopMiss(boolean miss);
        void reportLongLinkError(int errorType, int errorCode, String ip, int port, int errCount, int totalCount);
    }


}
