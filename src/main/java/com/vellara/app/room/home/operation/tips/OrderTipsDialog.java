package com.vellara.app.room.home.operation.tips;

import androidx.fragment.app.DialogFragment;

/** A tip about the room's orders. */
public class OrderTipsDialog extends DialogFragment {
    /** Whether the tip is on screen. */
    public boolean isSupportVisible() {
        return isVisible();
    }
}
