/*
 * Immutable push settings made through PushConfigBuilder, which starts with a default message
 * handler, token provider and notification factory. The builder has setters for the application,
 * IDs, key, secret, channel, extra, log flag and callback; the three defaults cannot be replaced
 * through it. build copies every builder field into a new PushConfig, which exposes getters for
 * the application, app ID, app key, channel, log flag and callback read by PushClient.
 */
package com.fenlario.lib.push;

import android.app.Application;

import com.fenlario.lib.push.callback.DefaultMessageHandler;
import com.fenlario.lib.push.callback.DefaultNotificationFactory;
import com.fenlario.lib.push.callback.DefaultTokenProvider;
import com.fenlario.lib.push.callback.MessageHandler;
import com.fenlario.lib.push.callback.NotificationFactory;
import com.fenlario.lib.push.callback.PushCallback;
import com.fenlario.lib.push.callback.TokenProvider;

public class PushConfig {
    private Application application;
    private String appId;
    private String appKey;
    private String pushSecret;
    private String channel;
    private String extra;
    private boolean logEnabled;
    private PushCallback callback;
    private MessageHandler messageHandler;
    private TokenProvider tokenProvider;
    private NotificationFactory notificationFactory;

    /**
     * Private, so build is the only way in; values are copied at build time, so later builder
     * changes do not reach this object.
     */
    private PushConfig(PushConfigBuilder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.pushSecret = builder.pushSecret;
        this.channel = builder.channel;
        this.logEnabled = builder.logEnabled;
        this.callback = builder.callback;
        this.messageHandler = builder.messageHandler;
        this.tokenProvider = builder.tokenProvider;
        this.notificationFactory = builder.notificationFactory;
        this.extra = builder.extra;
    }

    public static PushConfigBuilder newBuilder(){
        return new PushConfigBuilder();
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public PushCallback getCallback() {
        return callback;
    }

    /**
     * Each setter returns the same builder so calls chain, and a builder can build more than one
     * config.
     */
    public static final class PushConfigBuilder {
        private Application application;
        private String appId;
        private String appKey;
        private String pushSecret;
        private String channel;
        private String extra;
        private boolean logEnabled;
        private PushCallback callback;
        private MessageHandler messageHandler;
        private TokenProvider tokenProvider;
        private NotificationFactory notificationFactory;

        /**
         * Sets the defaults that every built config carries, since no builder setter replaces
         * them.
         */
        private PushConfigBuilder(){
            this.messageHandler = new DefaultMessageHandler();
            this.tokenProvider = new DefaultTokenProvider();
            this.notificationFactory = new DefaultNotificationFactory();
        }

        /**
         * No field is checked; anything not set stays null, or false for the log flag.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }

        /**
         * PushClient.init passes this application to the SDKs and registers lifecycle callbacks on
         * it, so it needs a non-null value there.
         */
        public PushConfigBuilder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public PushConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PushConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public PushConfigBuilder setPushSecret(String pushSecret){
            this.pushSecret = pushSecret;
            return this;
        }

        public PushConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public PushConfigBuilder setExtra(String extra){
            this.extra = extra;
            return this;
        }

        /**
         * Passed to UMConfigure.setLogEnabled during pre-init; it stays false unless set.
         */
        public PushConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * PushHandler calls this callback for every handled message without a null check, so a
         * config used with dispatchMessage needs one set.
         */
        public PushConfigBuilder setCallback(PushCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
