/*
 * Carries a toast's text and length as an immutable event. The one-argument constructor makes a
 * short toast, so only long toasts need the flag.
 */
package com.garradex.miya.service.user.event;

/**
 * A message for the user, shown by whoever shows toasts.
 */
public class EventToast {

    public static class ToastMsg {
        private final boolean isShort;
        private final String msg;

        public ToastMsg(String msg) {
            this(true, msg);
        }

        public ToastMsg(boolean isShort, String msg) {
            this.isShort = isShort;
            this.msg = msg;
        }

        public boolean isShort() {
            return isShort;
        }

        public String getMsg() {
            return msg;
        }
    }
}
