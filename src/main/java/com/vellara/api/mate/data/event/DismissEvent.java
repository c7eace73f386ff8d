package com.vellara.api.mate.data.event;

/** Closes the mate room's open dialogs; with reopen, the form-friend dialog is to be opened again. */
public final class DismissEvent {
    private final boolean reopen;

    public DismissEvent() {
        this(false);
    }

    public DismissEvent(boolean reopen) {
        this.reopen = reopen;
    }

    public boolean isReopen() {
        return reopen;
    }
}
