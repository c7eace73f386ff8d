/*
 * A ProgressDialog with nothing added; it behaves exactly as the platform's one.
 */
package com.vellara.app.widgets.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A plain progress dialog. */
public class SimpleProgressDialog extends ProgressDialog {
    public SimpleProgressDialog(Context context) {
        super(context);
    }
}
