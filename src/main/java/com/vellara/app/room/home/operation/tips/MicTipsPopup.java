/*
 * Builds a tip bubble as a PopupWindow whose only content is one TextView, styled from the
 * constructor's arguments, and drops it below an anchor view. The window wraps its size to the
 * text and its padding.
 */
package com.vellara.app.room.home.operation.tips;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small tip bubble (text on a background picture) shown beside a view. */
public class MicTipsPopup extends PopupWindow {
    public MicTipsPopup(Context context, String text, int textSizeSp, int paddingLeft, int paddingTop, int paddingBottom,
                        int paddingRight, int backgroundRes, int gravity) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tip.setGravity(gravity);
        // The padding arguments are in dp and become pixels by the screen density, truncated: 8 at
        // density 2.75 gives 22 px.
        float density = context.getResources().getDisplayMetrics().density;
        tip.setPadding((int) (paddingLeft * density), (int) (paddingTop * density), (int) (paddingRight * density), (int) (paddingBottom * density));
        tip.setBackgroundResource(backgroundRes);
        setContentView(tip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showOnAnchor(View anchor, int gravity, int offsetX, int offsetY, int offsetYAbove) {
        // A view not yet attached to a window has no token, and showing a popup on it would fail,
        // so nothing is shown then.
        if (anchor.getWindowToken() != null) {
            showAsDropDown(anchor, offsetX, offsetYAbove, gravity);
        }
    }
}
