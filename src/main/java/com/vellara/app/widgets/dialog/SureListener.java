package com.vellara.app.widgets.dialog;

/** Called when the user confirms a dialog. */
public interface SureListener {
    void onSure();
}
