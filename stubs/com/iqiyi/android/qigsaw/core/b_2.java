// Stand-in for Qigsaw split-APK loading (not served): the set-up handed to install (the app names it b_2); the builder's a(...) calls take, by type, the load mode, process names, a switch, the confirmation dialog class, and the app's reporters, strategy and listener.
package com.iqiyi.android.qigsaw.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b_2 {
    public final int loadMode;
    public final String[] workProcesses;
    public final boolean flag;
    public final Class<?> confirmationDialogClass;
    public final List<Object> parts;

    private b_2(Builder builder) {
        loadMode = builder.loadMode;
        workProcesses = builder.workProcesses;
        flag = builder.flag;
        confirmationDialogClass = builder.confirmationDialogClass;
        parts = Collections.unmodifiableList(new ArrayList<>(builder.parts));
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private int loadMode;
        private String[] workProcesses = new String[0];
        private boolean flag;
        private Class<?> confirmationDialogClass;
        private final List<Object> parts = new ArrayList<>();

        private Builder() {
        }

        public Builder a(int loadMode) {
            this.loadMode = loadMode;
            return this;
        }

        public Builder a(String[] workProcesses) {
            this.workProcesses = workProcesses;
            return this;
        }

        public Builder a(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder a(Class<?> confirmationDialogClass) {
            this.confirmationDialogClass = confirmationDialogClass;
            return this;
        }

        /** A reporter, listener or strategy of the app's. */
        public Builder a(Object part) {
            parts.add(part);
            return this;
        }

        /** Builds the set-up. */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
