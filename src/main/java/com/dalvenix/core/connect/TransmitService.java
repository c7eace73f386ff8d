/*
 * Delivers server pushes to listeners registered by command id. onMessage hands each message to a
 * private HandlerThread. There, dispatch optionally lets a ResponseProcessor rewrite the message,
 * notifies raw-bytes listeners, parses the body into the protobuf nano class registered for the
 * id, and notifies typed listeners if the application header allows. Listeners live in three
 * CallbackRegistry instances keyed by command id, whose extra holds the message class. One
 * PushResponse is reused for every message, which relies on dispatch running only on that single
 * thread.
 */
package com.dalvenix.core.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.connect.mars.client.MarsPushCallback;
import com.dalvenix.core.log.Log2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransmitService implements MarsPushCallback {
    /**
     * Plain PushListener registrations; their class is preferred when parsing.
     */
    private CallbackRegistry<PushListener, Integer, Class<? extends MessageNano>> protoWatchers = new CallbackRegistry();
    private CallbackRegistry<PushListener2, Integer, byte[]> bytesWatchers = new CallbackRegistry();
    /**
     * Consulted for a class only when protoWatchers has none for the id.
     */
    private CallbackRegistry<ClassPushListener, Integer, Class<? extends MessageNano>> classWatchers = new CallbackRegistry();

    private HandlerThread handlerThread = null;
    private Handler handler;
    private boolean useProcessor;
    private ResponseProcessor responseProcessor;
    /**
     * Starts the dispatch thread at construction, so messages are handled one at a time in arrival
     * order.
     */
    private TransmitService() {
        handlerThread = new HandlerThread("TransmitThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static TransmitService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onMessage(final int cmdId, final byte[] data) {
        // Exceptions from listeners or parsing are reported instead of escaping the handler
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(cmdId, data);
                } catch (Exception e) {
                    com.dalvenix.core.EventBus.reportException(e, "process exception");
                }
            }
        });
    }

    /**
     * Reset at the start of each dispatch; headers stay null unless the processor sets them.
     */
    private PushResponse response = new PushResponse();

    public void setUseProcessor(boolean useProcessor) {
        this.useProcessor = useProcessor;
    }

    public void setResponseProcessor(ResponseProcessor responseProcessor) {
        this.responseProcessor = responseProcessor;
    }

    /**
     * link is the id as received. The processor may change cmdId, body and headers, and setting
     * cmdId to -1 drops the message.
     */
    private void dispatch(final int link, byte[] data) {
        response.reset();
        response.cmdId = link;
        response.body = data;
        byte[] bytes = data;
        if (useProcessor){
            responseProcessor.process(response);
            bytes = response.body;
        }
        Log2.debug("TransmitService", "process %d:(%d:%s):%d", link, response.cmdId, Integer.toHexString(response.cmdId), bytes.length);
        if (response.cmdId == -1){
            return;
        }
        int msgType = response.cmdId;
        // Raw listeners run before parsing and without the application filter. bytes and
        // response.body are the same array and msgType equals response.cmdId, so each value
        // arrives twice.
        List<PushListener2> bytesWatcherList = this.bytesWatchers.getDispatchers(msgType);
        Log2.debug("TransmitService", "bytesWatchers size:" + bytesWatcherList.size());
        PushListener2 watcher2;
        Iterator bytesIterator = bytesWatcherList.iterator();

        while(bytesIterator.hasNext()) {
            watcher2 = (PushListener2)bytesIterator.next();
            watcher2.onPush(msgType, bytes, response.cmdId, response.body, response.headers);
        }
        // Example: if id 7 is registered with class A by a PushListener and with class B by a
        // ClassPushListener, the body is parsed as A and the ClassPushListener also receives A.
        Class<? extends MessageNano> clazz = this.protoWatchers.getExtra(msgType);
        if (clazz == null) {
            clazz = this.classWatchers.getExtra(msgType);
        }

        if (clazz == null) {
            return;
        }

        // A class that cannot be instantiated, or a body that fails to decode, yields null and
        // skips every typed listener.
        MessageNano message = this.parse(clazz, bytes);
        Log2.debug("TransmitService", "process %s(%d) %d", clazz.getSimpleName(), msgType, bytes.length);
        if (message == null) {
            return;
        }

        String app = this.response.getApplication();
        // Typed listeners run when the header is missing or empty, equals "all", or equals
        // AppContext.gTag. Without a processor the headers are null, so every message passes.
        if (TextUtils.isEmpty(app) || app.equals("all") || AppContext.gTag.equals(app)) {
        if (AppContext.isDebug()) {
            Log2.info(this, "process %d context: %s  %s ", msgType, String.valueOf(this.response.headers), message.toString());
        }

        List watchers = this.protoWatchers.getDispatchers(msgType);
        Log2.debug("TransmitService", "watchers size:" + watchers.size());
        Iterator watcherIterator = watchers.iterator();

        PushListener watcher;
        while(watcherIterator.hasNext()) {
            watcher = (PushListener)watcherIterator.next();
            watcher.onPush(msgType, message, this.response.headers);
        }

        List<ClassPushListener> pushWithClazzWatcher = this.classWatchers.getDispatchers(msgType);
        Log2.debug("TransmitService", "pushWithClazzWatcher size:" + pushWithClazzWatcher.size());
        Iterator classIterator = pushWithClazzWatcher.iterator();

        while(classIterator.hasNext()) {
            ClassPushListener clasPushListener= (ClassPushListener)classIterator.next();
            clasPushListener.onPush(msgType, clazz, message, this.response.headers);
        }
        } else {
            Log2.debug("TransmitService", "process %d  push ignore , application = %s current gTag = %s ", msgType, app, AppContext.gTag);
        }
    }

    /**
     * newInstance needs an accessible no-argument constructor; both kinds of failure are printed
     * and turned into null.
     */
    private MessageNano parse(Class<? extends MessageNano> clazz, byte[] data) {
        MessageNano message = null;

        try {
            message = (MessageNano)clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (message == null) {
            return null;
        } else {
            try {
                MessageNano.mergeFrom(message, data);
            } catch (Exception e) {
                e.printStackTrace();
                Log2.verbose(this, "decode error %s", e.getMessage());
                return null;
            }

            return message;
        }
    }

    public void register(PushListener watcher, int msgType, Class<? extends MessageNano> clazz) {
        registerPush(watcher, msgType, clazz);
    }

    public void addPushListener(PushListener watcher, int msgType, Class<? extends MessageNano> clazz) {
        registerPush(watcher, msgType, clazz);
    }

    public void addGlobalPushListener(GlobalPushListener watcher, int msgType, Class<? extends MessageNano> clazz) {
        registerPush(watcher, msgType, clazz);
    }

    /**
     * A later non-null class replaces the class for every listener of this id. If the first
     * registration for the id passed null, that null stays instead.
     */
    public void registerPush(PushListener watcher, int msgType, Class<? extends MessageNano> clazz) {
        Log2.debug("TransmitService", "regProto watcher %s msgtype = %d, clazz = %s",
                watcher == null ? "null" : watcher.toString(), msgType, clazz == null ? "null" : clazz.toString());
        this.protoWatchers.register(watcher, msgType, clazz);
    }

    public void regBytesWatcher(PushListener2 watcher, int cmdId) {
        Log2.debug("TransmitService","regBytesWatcher(),cmdId:" + cmdId);
        this.bytesWatchers.register(watcher, cmdId);
    }

    /**
     * Ids that were never registered are skipped by unregister, and a null array does nothing.
     */
    public void unregBytesWatcher(PushListener2 watcher, int... cmdId) {
        Log2.debug("TransmitService", "unRegProto watch = %s, uri = ", new Object[]{watcher.toString(), cmdId == null ? "null" : cmdId.toString()});
        if (cmdId != null) {
            int length = cmdId.length;

            for(int i = 0; i < length; ++i) {
                int element = cmdId[i];
                this.bytesWatchers.unregister(watcher, element);
            }
        }
    }

    public void registerPush(ClassPushListener classListener, int cmdID, Class<? extends MessageNano> clazz) {
        this.classWatchers.register(classListener, cmdID, clazz);
    }


    public class PushResponse {
        public int cmdId = -1;
        public byte[] body;
        MessageNano message;
        public Map<String, String> headers;

        private void reset() {
            this.cmdId = -1;
            this.body = null;
            this.message = null;
            this.headers = null;
        }

        /**
         * Value of the "application" header, or null when there are no headers.
         */
        public String getApplication() {
            return this.headers == null ? null : (String)this.headers.get("application");
        }
    }

    /**
     * May rewrite cmdId, body and headers in place; setting cmdId to -1 stops dispatch.
     */
    public interface ResponseProcessor{
        void process(PushResponse response);
    }

    /**
     * Created on the first getInstance call, which is also when the dispatch thread starts.
     */
    private static class InstanceHolder {
        private static final TransmitService INSTANCE = new TransmitService();
    }



}
