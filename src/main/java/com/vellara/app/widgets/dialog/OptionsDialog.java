/*
 * Builds its content in code rather than from a layout: a white vertical LinearLayout with one
 * centred row for each string in options, in list order, followed by a last row that only
 * dismisses. setOptions and setOnOptionSelected must be called before the view is created, because
 * onCreateView reads both fields when it builds the rows.
 */
package com.vellara.app.widgets.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A bottom sheet of text options and a cancel row; a tap on an option closes it and hands the option on. */
public class OptionsDialog extends BottomBaseDialog<OptionsDialog> {
    private List<String> options = new ArrayList<>();
    private Function1<String, Unit> onOptionSelected;

    public OptionsDialog(Activity activity) {
        super(activity);
    }

    public OptionsDialog setOptions(List<String> options) {
        this.options = options;
        return this;
    }

    public OptionsDialog setOnOptionSelected(Function1<String, Unit> onOptionSelected) {
        this.onOptionSelected = onOptionSelected;
        return this;
    }

    @Override
    public View onCreateView() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // An empty list leaves only the closing row. Each option row dismisses first and then
        // passes its own string to the callback. If no callback is set, the tap only closes the
        // sheet.
        for (final String option : options) {
            list.addView(row(option, v -> {
                dismiss();
                if (onOptionSelected != null) onOptionSelected.invoke(option);
            }));
        }
        list.addView(row("取消", v -> dismiss()));
        return list;
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        // 14 dp in pixels: at density 2 each side gets 28 px, and the cast drops any fraction.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }

    @Override
    public void setUiBeforShow() {
    }
}
