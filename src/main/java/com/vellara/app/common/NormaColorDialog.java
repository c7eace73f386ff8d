/*
 * Builds a two-button confirm dialog at 76% of screen width, with texts and colours taken from a
 * ColorDialogParams bundle. onUpdate looks up the title, content, sub-content and both button
 * views, then bindContent copies the bundle onto them. With no bundle, the views keep their layout
 * defaults and the buttons get no listeners. Each button runs its ButtonCallback method, if one is
 * set, and then dismisses the dialog.
 */
package com.vellara.app.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class NormaColorDialog extends ShowDialog {
    /**
     * Bundle read by onUpdate; it holds the texts and colours as well as the button callback.
     */
    private ColorDialogParams callback;
    private TextView contentView;
    private TextView negativeView;
    private TextView positiveView;
    private TextView subContentView;
    private TextView titleView;

    public interface ButtonCallback {
        void onNegative();

        void onPositive();
    }

    /**
     * Plain holder whose private fields are read directly by the enclosing dialog.
     */
    public static class ColorDialogParams {
        private ButtonCallback buttonCallback;
        private CharSequence content;
        /**
         * Zero means keep the layout's content colour; this is the only colour with that check.
         */
        private int contentColor;
        private int negativeColor;
        private String negativeText;
        private int positiveColor;
        private String positiveText;
        private String subContent;
        private int subContentColor;
        private String title;
        private int titleColor;
    }

    public int getLayoutResId() {
        return R.layout.common_normal_color_dialog;
    }

    public void onUpdate(DialogHelper dialogHelper) {
        widthScale(0.76f);
        View rootView = dialogHelper.getContentView();
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.contentView = (TextView) rootView.findViewById(R.id.tv_content);
        this.positiveView = (TextView) rootView.findViewById(R.id.tv_positive);
        this.negativeView = (TextView) rootView.findViewById(R.id.tv_negative);
        this.subContentView = (TextView) rootView.findViewById(R.id.tv_sub_content);
        bindContent(this.callback);
    }

    /**
     * Does nothing for a null bundle, so the views keep their inflated state and the buttons stay
     * unwired.
     */
    private void bindContent(final ColorDialogParams colorDialogParams) {
        if (colorDialogParams != null) {
            this.titleView.setText(colorDialogParams.title);
            this.contentView.setText(colorDialogParams.content);
            this.positiveView.setText(colorDialogParams.positiveText);
            this.negativeView.setText(colorDialogParams.negativeText);
            // The title and button colours are applied as given, so a zero value produces fully
            // transparent text (ARGB 0).
            this.titleView.setTextColor(colorDialogParams.titleColor);
            this.positiveView.setTextColor(colorDialogParams.positiveColor);
            this.negativeView.setTextColor(colorDialogParams.negativeColor);
            if (colorDialogParams.contentColor != 0) {
                this.contentView.setTextColor(colorDialogParams.contentColor);
            }
            // Null or empty sub-content hides its row; otherwise the row is shown with its own
            // text and colour.
            if (TextUtils.isEmpty(colorDialogParams.subContent)) {
                this.subContentView.setVisibility(View.GONE);
            } else {
                this.subContentView.setVisibility(View.VISIBLE);
                // Reads this.callback rather than the parameter, which is the same object when
                // called from onUpdate.
                this.subContentView.setText(this.callback.subContent);
                this.subContentView.setTextColor(this.callback.subContentColor);
            }
            this.positiveView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The button callback is optional; the dialog dismisses either way.
                    if (colorDialogParams.buttonCallback != null) {
                        colorDialogParams.buttonCallback.onPositive();
                    }
                    NormaColorDialog.this.dismiss();
                }
            });
            this.negativeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (colorDialogParams.buttonCallback != null) {
                        colorDialogParams.buttonCallback.onNegative();
                    }
                    NormaColorDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Protected, so instances are created through subclasses.
     */
    protected NormaColorDialog() {
        super((Context) null);
    }
}
