package com.vellara.app.widgets.dialog;

/** The user agreed in a dialog. */
public interface OnConfirmListener {
    void onConfirm();
}
