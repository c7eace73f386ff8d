package com.vellara.app.user.event.login;

/** A third-party login finished at the SDK: true when it gave a token, false when it was cancelled. */
public class UserLoginEvent {
    private final boolean success;

    public UserLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
