package com.dalvenix.core.util;

import android.content.DialogInterface;

/** A dialog PopManager can show in turn; android.app.Dialog has both methods. */
public interface PopDialog {
    void show();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
