package com.dalvenix.core.util;

import android.app.Activity;

/** Builds a queued dialog on the activity that is on top when its turn comes. */
public abstract class PopDialogFactory {
    /** The dialog to show, or null to skip this turn. */
    public abstract PopDialog createDialog(Activity activity);

    /** Called once the dialog this factory built is dismissed. */
    public void onDialogDismiss() {
    }
}
