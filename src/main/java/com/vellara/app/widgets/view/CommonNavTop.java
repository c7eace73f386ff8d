/*
 * Wraps the common_nav_top layout as a bar whose title and back button are set through two setters
 * that look up the inflated views by id.
 */
package com.vellara.app.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.vellara.app.R;

/**
 * Top navigation bar inflated from common_nav_top.
 */
public final class CommonNavTop extends RelativeLayout {
    public CommonNavTop(Context context) {
        this(context, null);
    }

    public CommonNavTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNavTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view makes txtTitle and btnBack its descendants, which both setters
        // rely on.
        LayoutInflater.from(context).inflate(R.layout.common_nav_top, this, true);
    }

    /**
     * When the title is empty, the current title text is kept.
     */
    public final void setTitle( String title) {
        String value = title;
        if (TextUtils.isEmpty((CharSequence)value)) {
            return;
        }

        // The title view is looked up on every call and is cast to TextView, so txtTitle must be
        // one.
        View titleView = this.findViewById(R.id.txtTitle);
        ((TextView)titleView).setText((CharSequence)value);
    }

    public final void setOnBackClickListener( View.OnClickListener listener) {
        // The listener is attached to btnBack rather than to the whole bar.
        this.findViewById(R.id.btnBack).setOnClickListener(listener);
    }
}
