package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.view.View;

public abstract class BottomDialog extends BottomBaseDialog implements DialogContent {

    protected DialogHelper contentHelper;

    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // contentHelper exists only after onCreateView; setUiBeforShow must run after it or it
        // passes null.
        contentHelper = new DialogHelper(getContext(), getLayoutResId());
        return contentHelper.getContentView();
    }

    @Override
    public void setUiBeforShow() {
        onUpdate(contentHelper);
    }

    /** The content's helper, for subclasses that read their views through it. */
    protected DialogHelper getHelper() {
        return contentHelper;
    }

    /** A popup-style sheet stands off the window's sides and bottom by 10dp instead of touching them. */
    public void setmIsPopupStyle(boolean popupStyle) {
        int gap = popupStyle ? (int) (10 * getContext().getResources().getDisplayMetrics().density) : 0;
        paddingLeft = gap;
        paddingRight = gap;
        paddingBottom = gap;
    }
}
