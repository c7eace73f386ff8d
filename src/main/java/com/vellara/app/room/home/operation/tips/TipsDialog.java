package com.vellara.app.room.home.operation.tips;

import android.app.Dialog;
import android.content.Context;

/** A short tip over the bottom bar. */
public class TipsDialog extends Dialog {
    public TipsDialog(Context context) {
        super(context);
    }
}
