package com.vellara.app.room.home.chair;

import android.app.Dialog;
import android.content.Context;

/** The dialog that holds a seat for a user asked up to it. */
public class HoldUserSitChairDialog extends Dialog {
    public HoldUserSitChairDialog(Context context) {
        super(context);
    }
}
