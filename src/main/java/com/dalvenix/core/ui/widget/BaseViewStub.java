package com.dalvenix.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty placeholder in a layout for a view made in code: setStubView puts that view in its
 * place, with its id and layout params.
 */
public class BaseViewStub extends View {
    public BaseViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setStubView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        if (view.getId() == NO_ID) {
            view.setId(getId());
        }
        parent.addView(view, index, getLayoutParams());
    }
}
