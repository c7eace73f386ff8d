package com.vellara.app.widgets.dialog;

/** Called when the user cancels a dialog. */
public interface CancelListener {
    void onCancel();
}
