package com.vellara.app.widgets.dialog;

/** A button of a dialog was clicked. */
public interface DialogClickListener {
    void onClick();
}
