package com.vellara.app.widgets.expression;

import android.content.Context;
import android.util.AttributeSet;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * The expression panel under the chat input; it takes the soft keyboard's height, so the two
 * switch without the page jumping.
 */
public class ExpressionView extends KPSwitchPanelLinearLayout {
    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
