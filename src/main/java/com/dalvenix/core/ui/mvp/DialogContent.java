package com.dalvenix.core.ui.mvp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A part of a panel (a view inflated from getContentViewId) with its own presenter.
 */
public abstract class DialogContent<V, P extends BasePresenter> extends MvpBaseView<V, P> {

    public DialogContent(Context context) {
        super(context);
    }

    public DialogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
