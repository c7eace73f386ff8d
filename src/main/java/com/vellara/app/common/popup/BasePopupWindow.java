package com.vellara.app.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvenix.core.EventBus;

/**
 * A popup that tells what is picked in it over the event bus and opens beside an anchor view.
 */
public class BasePopupWindow extends PopupWindow {
    /** Gravity of showOnAnchor: above the anchor (vertical) or at its start (horizontal). */
    public static final int ABOVE = 1;
    public static final int ALIGN_START = 0;

    public BasePopupWindow(Context context) {
        super(context);
    }

    protected void dispatchAction(Object action) {
        EventBus.post(action);
    }

    /** Opens above (vertGravity ABOVE) or below the anchor, at its start or end. */
    public void showOnAnchor(View anchor, int vertGravity, int horizGravity) {
        int yOff = vertGravity == ABOVE ? -(anchor.getHeight() + Math.max(getHeight(), 0)) : 0;
        int xOff = horizGravity == ALIGN_START ? 0 : anchor.getWidth() - Math.max(getWidth(), 0);
        showAsDropDown(anchor, xOff, yOff);
    }
}
