/*
 * An EditText whose touch handling catches any exception from the base class. On failure the
 * current text and selection bounds go to EventBus.log, and the touch is reported as not handled.
 */
package com.vellara.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalvenix.core.EventBus;

public final class StableEditText extends EditText {
    public StableEditText(Context context) {
        this(context, null);
    }

    public StableEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StableEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            EventBus.log("StableEditText", new Object[]{"text=" + ((Object) getText()) + ", start=" + getSelectionStart() + ", end=" + getSelectionEnd()});
            // Returning false tells the parent this view did not consume the event.
            return false;
        }
    }
}
