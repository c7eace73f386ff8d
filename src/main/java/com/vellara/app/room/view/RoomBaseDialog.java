package com.vellara.app.room.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.vellara.app.modules.room.R;

/** A small pop-up over a seat (the followed player's seat when one enters the room behind them). */
public class RoomBaseDialog extends PopupWindow {
    public RoomBaseDialog(Context context, View anchor, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.room_base_dialog, null), width, height);
        setOutsideTouchable(true);
    }

    /** Closes the pop-up for good. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
