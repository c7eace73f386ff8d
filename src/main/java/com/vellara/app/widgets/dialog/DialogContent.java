package com.vellara.app.widgets.dialog;

/** A dialog whose content is the layout getLayoutResId, filled by onUpdate before each show. */
public interface DialogContent {
    int getLayoutResId();

    void onUpdate(DialogHelper helper);
}
