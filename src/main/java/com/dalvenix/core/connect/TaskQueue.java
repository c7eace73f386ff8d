/*
 * Routes outgoing tasks between a priority send queue, consumed by the TaskSender thread, and a
 * cache held until the transmit channel is ready. add numbers each task and picks a path from the
 * channel state. Status callbacks move cached tasks to the send queue when the channel comes up
 * and fail waiting tasks when it drops. start must run before add, and stop empties every queue.
 * needMonitor returns false, so the waiting map is never handed to the sender and no TaskMonitor
 * runs.
 */
package com.dalvenix.core.connect;

import android.os.SystemClock;

import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.util.DontProguardClass;
import com.dalvenix.core.util.NetworkUtil;
import com.dalvenix.core.log.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

@DontProguardClass
class TaskQueue implements TransmitChannel.StatusWatcher {

    private static final String TAG = "TaskQueue";
    /**
     * Base of the sequence; the first task gets 1001 because getSequence increments before
     * returning.
     */
    private static final int DEFAULT_SEQ = 1000;

    private boolean mInit = false;
    // 发送队列
    private final PriorityBlockingQueue<QueuedTask> mSendQueue = new PriorityBlockingQueue<QueuedTask>();
    // 发送等待列表
    private final Map<Integer, QueuedTask> mWaiting = new HashMap<Integer, QueuedTask>();
    // 缓冲列表
    private final Queue<QueuedTask> mCache = new PriorityBlockingQueue<QueuedTask>();
    private AtomicInteger mSequenceGenerator = new AtomicInteger(DEFAULT_SEQ);
    private TransmitChannel mTransmit;
    private TaskMonitor mMonitor;
    private static volatile TaskQueue INSTANCE;
    private Dispatcher mDispatcher;
    private TaskSender mSender;

    private TaskQueue() {}

    private int getSequence() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Double-checked locking; INSTANCE is volatile so no thread sees a half-built queue.
     */
    public static TaskQueue instance() {
        if (INSTANCE == null) {
            synchronized (TaskQueue.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskQueue();
                }
            }
        }
        return INSTANCE;
    }



    public void add(Task task) {
        Log2.info(this, "add task:%s", task.toString());
        // mInit is set only by start, so add throws before start and again after stop.
        if (!mInit) {
            throw new RuntimeException("you should call start() first!");
        }

        if (task.isCanceled()) {
            Log2.warn(TAG, "task is cancel , drop it");
            return;
        }

        // Every task that is not cancelled gets a fresh number, including ones that are later
        // cached or failed.
        task.setSeq(getSequence());


        if (needMonitor()){  //判断是否需要请求监听
            mMonitor.monitor(task.getRequest().getCmdId());
        }

        QueuedTask queuedTask = new QueuedTask(task);
        queuedTask.enqueueTime = SystemClock.elapsedRealtime();
        // Sends directly when the channel is connected and either the task can use a short link or
        // the status code is 1. If that path is not available but a network is, the task waits in
        // the cache and the service is started. With no network, the task fails synchronously on
        // the caller's thread.
        if (mTransmit.isConnected() && (queuedTask.getTask().shortLinkSupported() ||
                mTransmit.getStatusCode() == 1)) {
            mSendQueue.put(queuedTask);

        }else if (NetworkUtil.isNetworkAvailable(BaseApp.getContext())) {
            synchronized (mCache) {
                mCache.add(queuedTask);
            }
            mTransmit.checkAndStartService();
        }else {
            task.onError(new RuntimeException("network error"));
        }
    }

    /**
     * Searches the cache, then the send queue, then the waiting map, and cancels only the first
     * match found by Task.matches. Only a cached task is also discarded on the channel. Returns
     * false when nothing matches.
     */
    public boolean cancel(Task task){
        synchronized (mCache){
            for (QueuedTask queuedTask : mCache){
                if (queuedTask.getTask().matches(task)){
                    mTransmit.discard(queuedTask);
                    queuedTask.getTask().cancel();
                    mCache.remove(queuedTask);
                    return true;
                }
            }
        }
        synchronized (mSendQueue){
            for (QueuedTask queued : mSendQueue){
                if (queued.getTask().matches(task)){
                    queued.getTask().cancel();
                    mSendQueue.remove(queued);
                    return true;
                }
            }
        }
        if (mWaiting != null){
            synchronized (mWaiting){
                for (QueuedTask task2 : mWaiting.values()){
                    if (task2.getTask().matches(task)){
                        task2.getTask().cancel();
                        mWaiting.values().remove(task2);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 启动
     */
    public void start(TransmitChannel channel) {
        stop();
        mTransmit = channel;
        mTransmit.addStatusWatcher(this);

        mSender = new TaskSender(mSendQueue , needMonitor() ?mWaiting : null , new TaskSender.SenderListener() {
        }, mTransmit);
        mSender.start();

        if (needMonitor()){
            mMonitor = new TaskMonitor(this  , mWaiting , mCache);
            mMonitor.start();
        }

        mInit = true;
    }

    /**
     * 停止
     */
    public void stop() {
        if (mSender != null) {
            mSender.quit();
        }

        if (mDispatcher != null) {
            mDispatcher.quit();
        }

        if( mMonitor != null && needMonitor()){
            mMonitor.quit();
        }
        mSendQueue.clear();
        synchronized (mCache){
            mCache.clear();
        }
        // 清除正在等待的任务
        clearWaittigTask("Task Queue Stop Called");

        if (mTransmit != null) {
            mTransmit.removeStatusWatcher(this);
        }

        mInit = false;
    }
    @Override
    public void onStatus(int statusCode) {
    }

    /**
     * A connected channel flushes the cache into the send queue, and a lost one fails the waiting
     * tasks.
     */
    @Override
    public void onConnected(boolean connected) {
        if (connected){
            moveTask();
        }else {
            clearWaittigTask("lost service connect");
        }

    }
    /**
     * Status 1 flushes the cache, and any other value fails the waiting tasks.
     */
    @Override
    public void onLongLinkStatus(int connectStatus) {
        Log2.debug(TAG, "ProxyTransmitModule status change ! status code = %d", connectStatus);

        if (connectStatus != 1) {
            clearWaittigTask(String.format(Locale.CHINA, "ProxyTransmitModule status error, status = %d", mTransmit.getConnectStatus()));
        }

        if (connectStatus == 1){
            moveTask();
        }

    }

    /**
     * Only tasks without short-link support get the VolleyError, but the whole map is cleared,
     * short-link tasks included.
     */
    private void clearWaittigTask(String msg) {
        if(msg == null) {
            msg = "";
        }

        if(mWaiting != null) {
            synchronized (mWaiting) {
                String reason = msg;
                for (QueuedTask task : mWaiting.values()) {
                    if(!task.getTask().shortLinkSupported()) {
                        task.getTask().onError(new com.android.volley.VolleyError(reason));
                        Log2.debug(TAG, "task has been removed , reason : %s , requestId : %d", reason, task.getTask().getSeq());
                    }
                }

                mWaiting.clear();
            }
        }
    }

    /**
     * Drains the cache into a local list while holding its lock, then puts the tasks outside the
     * lock so cancel and add are not held up. cacheSize is read before draining so the log shows
     * how many moved.
     */
    private void moveTask() {
        List<QueuedTask> tasks = new ArrayList<>();
        int cacheSize = 0;
        synchronized (mCache) {  //状态变为ok 时，缓存cache中的数据一同发送服务器
            cacheSize = mCache.size();
            while (mCache.size() > 0) {
                QueuedTask task = mCache.poll();
                if (task != null) {
                    tasks.add(task);
                }
            }
        }
        for (QueuedTask task : tasks) {
            mSendQueue.put(task);
        }
        Log2.debug(TAG, "ProxyTransmitModule is ready ! %d Cache Task has been moved to sendQueue", cacheSize);
    }

    private boolean needMonitor() {
        return false;
    }
}
