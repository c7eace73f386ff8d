/*
 * A centered text view with two stored size and color pairs, sizes in sp. The setters store the
 * pairs, onSelected applies the selected pair and marks the view selected, and onDeselected
 * restores the normal pair.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dianyun.ui.indicateView.a.a.a.d;

/** A zone tab's title: larger and darker while its page is selected. */
public class ZoneTabTitleView extends AppCompatTextView implements d {
    private float selectSize;
    private float normalSize;
    private int normalColor;
    private int selectedColor;

    public ZoneTabTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * This is only stored and takes effect at the next onSelected. Set it and the selected color
     * before the first selection, or 0 is used for both.
     */
    public void setTextSelectSize(float size) {
        selectSize = size;
    }

    /**
     * Applied at once, so the title starts in its normal size; setNormalColor likewise applies its
     * color.
     */
    public void setTextNormalSize(float size) {
        normalSize = size;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectSize);
        // Sets the view's selected state, so any state-list colors or drawables on it follow.
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        setSelected(false);
    }
}
