package com.vellara.app.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.dalvenix.core.util.StringUtil;

/**
 * TextView that filters special characters out of the text it shows.
 */
public final class FilterSpecialCharTextView extends AppCompatTextView {
    public FilterSpecialCharTextView(Context context) {
        this(context,null);
    }

    public FilterSpecialCharTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FilterSpecialCharTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * TextView's other setText overloads route through this one, so all text shown passes the
     * filter unless it is empty, in which case it is set unchanged.
     */
    @Override
    public void setText( CharSequence text,  TextView.BufferType type) {
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            super.setText(StringUtil.toDisplayText(text), type);
        }

    }

}
