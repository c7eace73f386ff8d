/*
 * Lazily created singleton that sets up the push SDK and UMConfigure from a PushConfig and routes
 * push results to the config's callback. init stores the config in a static field, creates one
 * shared PushHandler, pre-initializes Umeng if it is not yet initialized, initializes PushManager
 * with the application and registers activity lifecycle callbacks. dispatchMessage hands a Message
 * to that handler, which picks a PushCallback method by msg.what, so init must have run before any
 * dispatch. Client ID and alias calls return early or return an empty string while no config is
 * set.
 */
package com.fenlario.lib.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.umeng.commonsdk.UMConfigure;

public class PushClient {
    private static final String TAG = "com.fenlario.lib.push.a";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PushClient instance;
    private static PushHandler handler;
    /**
     * Static and set by init; PushHandler reads it when handling each message.
     */
    public static PushConfig config;
    private boolean enabled;

    private PushClient(){};

    /**
     * Checks once without the lock for speed, then again inside it so two racing threads still
     * create only one instance.
     */
    public static PushClient getInstance() {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * Expects init to have created the handler; the message is queued and handled on the handler's
     * thread.
     */
    public static void dispatchMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void init(PushConfig config) {
        this.config = config;
        // The handler is built once and reused if init runs again; the no-argument Handler binds
        // to the calling thread's Looper.
        if(handler == null) {
            handler = new PushHandler();
        }
        preInitUmeng();
        PushManager.getInstance().initialize(config.getApplication());
        setupReceiver();
        setupLogger();
        registerLifecycleCallbacks(config.getApplication());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    private void preInitUmeng()  {
        // Pre-init runs only while UMConfigure reports it is not initialized, so repeated init
        // calls do not redo it.
        if (!UMConfigure.getInitStatus()) {
            UMConfigure.setLogEnabled(config.getLogEnabled());
            UMConfigure.preInit(config.getApplication(), config.getAppId(), config.getChannel());
        }
    }

    /**
     * Full Umeng init, kept apart from init so the caller chooses when it runs; it reads config,
     * so init must come first.
     */
    public void initUmeng() {
        UMConfigure.init(config.getApplication(), config.getAppId(), config.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, config.getAppKey());
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Returns an empty string instead of null when there is no config, no application, or the SDK
     * has no client ID yet.
     */
    public String getClientId() {
        if (config == null || null == config.getApplication()) {
            return "";
        }
        final String cid = PushManager.getInstance().getClientid(config.getApplication());
        if (null == cid) {
            return "";
        }
        return cid;
    }


    /**
     * Does nothing until init has stored a config.
     */
    public void bindAlias2(String uid) {
        if(config == null) {
            return;
        }
        PushManager.getInstance().bindAlias(config.getApplication(), uid);
    }

    /**
     * Does nothing until init has stored a config; the alias is passed to unBindAlias with false
     * as its last argument.
     */
    public void unbindAlias(String uid) {
        if(config == null) {
            return;
        }
        PushManager.getInstance().unBindAlias(config.getApplication(), uid, false);
    }


    private void setupReceiver()  {
    }

    private void setupLogger() {
    }

    /**
     * Routes by msg.what: 0 client ID, 1 message, 3 tags result, 4 alias result, 5 online state;
     * msg.obj is cast to String, and any other code, including 2, is ignored.
     */
    public static class PushHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    config.getCallback().onClientIdReceived((String) msg.obj);
                    break;
                }
                case 1: {
                    config.getCallback().onMessageReceived((String) msg.obj);
                    break;
                }
                case 3: {
                    config.getCallback().onTagsResult((String) msg.obj);
                    break;
                }
                case 4: {
                    config.getCallback().onAliasResult((String) msg.obj);
                    break;
                }
                case 5: {
                    config.getCallback().onOnlineStateChanged((String) msg.obj);
                    break;
                }
            }
        }
    }
}
