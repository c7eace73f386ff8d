// Stand-in for the NuWa device-risk SDK wrapper (the SDK can't be had): it keeps its settings and
// whether it runs, and collects nothing.
package com.fenlario.jdnuwa;

import android.content.Context;

public class NuWaManager {
    private final Context context;
    private final int type;
    private final String key;
    private boolean running;

    private NuWaManager(Builder builder) {
        context = builder.context;
        type = builder.type;
        key = builder.key;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
    }

    /** Asks the SDK for a newer app version; the stand-in knows of none. */
    public void checkUpdate() {
    }

    public static class Builder {
        private Context context;
        private int type;
        private String key = "";
        private String appId = "";

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder setContext(Context context) {
            return context(context);
        }

        public Builder setType(int type) {
            return type(type);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public NuWaManager build() {
            return new NuWaManager(this);
        }
    }
}
