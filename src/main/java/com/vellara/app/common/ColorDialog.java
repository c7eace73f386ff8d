/*
 * Configurable prompt dialog with a title, text, optional icon, optional colors and a button
 * layout chosen by buttonMode. The chainable setters only store values in fields; onUpdate copies
 * them into the layout through DialogHelper, picks the buttons, and then applies text colors, the
 * rounded background and the icon/text arrangement in that order. Every visible button calls the
 * matching callback method when a callback is present, then dismisses the dialog. Building it with
 * a null callback hides all buttons unless setButtonMode is called later.
 */
package com.vellara.app.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kerry.AppInstallHelper;
import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class ColorDialog extends ShowDialog
{

    /**
     * Button layout: 0 hides the whole button group, 1 shows only the negative button, 2 shows
     * only the positive one, and any other value, including the default 3, shows both.
     */
    private int buttonMode = 3;
    private CharSequence title = "提示";
    private CharSequence content;
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";
    /**
     * A value of 0 means no icon, both in onUpdate and in applyContentLayout.
     */
    private int iconRes;
    /**
     * A value of 0 keeps the layout's own background.
     */
    private int bkgColor;
    /**
     * For both colors, 0 means the layout's default, so a fully transparent black cannot be
     * applied.
     */
    private int titleColor;
    private int contentColor;
    private ColorDialogListener callback;

    public ColorDialog(Context context)
    {
        super(context);
    }

    public ColorDialog(Context context, ColorDialogListener callback)
    {
        // With no callback there is nothing for a button to report, so the dialog starts with no
        // buttons.
        super(context);
        this.callback = callback;
        if (this.callback == null)
        {
            buttonMode = 0;
        }
    }

    public void setCallback(ColorDialogListener callback)
    {
        // This setter leaves buttonMode unchanged, so a dialog built with a null callback still
        // needs setButtonMode to show buttons.
        this.callback = callback;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.common_dialog;
    }

    @Override
    public void onUpdate(DialogHelper dh)
    {
        dh.setText(R.id.tvTitle, title);
        dh.setText(R.id.tvContent, content);
        dh.setText(R.id.btnPositive, positiveText);
        dh.setText(R.id.btnNegative, negativeText);

        if (buttonMode == 0)
        {
            // With the group hidden, no click listener is registered, so the dialog can only close
            // by other means.
            dh.setVisibility(R.id.llBtnGroup, View.GONE);
        }
        else if (buttonMode == 1)
        {
            // The divider and positive button are hidden, and the remaining negative button takes
            // the gray selector background.
            dh.setVisibility(R.id.divider, View.GONE);
            dh.setVisibility(R.id.btnPositive, View.GONE);
            dh.setBackground(R.id.btnNegative, getContext().getResources().getDrawable(com.vellara.skin.R.drawable.sel_def_gray));
            dh.setOnClickListener(R.id.btnNegative, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (callback != null)
                    {
                        callback.onNegative();
                    }
                    dismiss();
                }
            });
        }
        else if (buttonMode == 2)
        {
            // This case mirrors mode 1: only the positive button stays, with the gray selector
            // background.
            dh.setVisibility(R.id.divider, View.GONE);
            dh.setVisibility(R.id.btnNegative, View.GONE);
            dh.setBackground(R.id.btnPositive, getContext().getResources().getDrawable(com.vellara.skin.R.drawable.sel_def_gray));
            dh.setOnClickListener(R.id.btnPositive, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (callback != null)
                    {
                        callback.onPositive();
                    }
                    dismiss();
                }
            });
        }
        else
        {
            dh.setOnClickListener(R.id.btnPositive, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (callback != null)
                    {
                        callback.onPositive();
                    }
                    dismiss();
                }
            });

            dh.setOnClickListener(R.id.btnNegative, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (callback != null)
                    {
                        callback.onNegative();
                    }
                    dismiss();
                }
            });
        }

        // The icon is set only when one was given, so the layout's default image is otherwise left
        // alone.
        if (iconRes != 0)
        {
            dh.setImageResource(R.id.ivContent, iconRes);
        }

        // The first and last steps read views through the inherited helper field rather than the
        // dh argument.
        applyTextColors();
        applyBackground(dh);
        applyContentLayout();
    }

    private void applyTextColors()
    {
        if (titleColor != 0)
        {
            helper.setTextColor(R.id.tvTitle, titleColor);
        }
        if (contentColor != 0)
        {
            helper.setTextColor(R.id.tvContent, contentColor);
        }
    }

    private void applyBackground(DialogHelper dh)
    {
        if (bkgColor == 0)
        {
            return;
        }
        // RoundRectShape takes eight values, an x/y radius pair for each corner, clockwise from
        // the top-left.
        int width = AppInstallHelper.dp2px(6.0F);
        // only the top corners are rounded
        float[] radius = new float[]{width, width, width, width, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(bkgColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        dh.setBackground(R.id.llBkg, drawable);
    }

    private void applyContentLayout()
    {
        boolean hasIcon = (iconRes == 0) ? false : true;
        boolean hasContent = !TextUtils.isEmpty(content);
        ImageView ivContent = (ImageView) helper.getView(R.id.ivContent);
        TextView tvContent = (TextView) helper.getView(R.id.tvContent);

        // The text is pinned to the bottom, over the image, on a black strip at alpha 40 of 255.
        // This requires tvContent's layout params to be FrameLayout.LayoutParams, or the cast
        // fails.
        if (hasIcon && hasContent)
        {//有背景图片
            FrameLayout.LayoutParams tvlp = (FrameLayout.LayoutParams) tvContent.getLayoutParams();
            tvlp.gravity = Gravity.BOTTOM;
            tvContent.setLayoutParams(tvlp);
            tvContent.setBackgroundColor(Color.BLACK);
            tvContent.getBackground().setAlpha(40);
            tvContent.setVisibility(View.VISIBLE);
            ivContent.setVisibility(View.VISIBLE);
        }
        else if (hasContent)
        {//只有文字
            // Gravity is reset so the text keeps its normal position, and the image is hidden.
            FrameLayout.LayoutParams tvlp = (FrameLayout.LayoutParams) tvContent.getLayoutParams();
            tvlp.gravity = Gravity.NO_GRAVITY;
            tvContent.setLayoutParams(tvlp);
            ivContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
        else if (hasIcon)
        {//只有图片
            // With neither icon nor text, both views keep the visibility the layout gives them.
            tvContent.setVisibility(View.GONE);
            ivContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each setter returns the dialog for chaining; the values appear only when onUpdate next runs.
     */
    public ColorDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public ColorDialog setContent(CharSequence content)
    {
        this.content = content;
        return this;
    }

    public ColorDialog setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
        return this;
    }

    public ColorDialog setNegativeText(String negativeText)
    {
        this.negativeText = negativeText;
        return this;
    }

    public ColorDialog setButtonMode(int mode)
    {
        this.buttonMode = mode;
        return this;
    }

    public interface ColorDialogListener
    {
        void onPositive();

        void onNegative();
    }

}
