/*
 * Confirm/cancel dialog for a repeated friend action, with a settable title, text and button
 * labels. onUpdate sizes it to 76% of the width, renders the fields, and wires each button to the
 * RepeatDialogListener when one is set before dismissing. onStart clears the window background so
 * only the layout's own shape is visible.
 */
package com.vellara.app.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class FriendRepeatDialog extends ShowDialog
{

    private int buttonMode = 3;
    private CharSequence title = "温馨提示";
    private CharSequence content;
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";
    private RepeatDialogListener listener;

    public FriendRepeatDialog(Context context, RepeatDialogListener listener)
    {
        super(context);
        this.listener = listener;
        if (this.listener == null)
        {
            // buttonMode is set here but onUpdate does not read it, so both buttons are always
            // wired.
            buttonMode = 0;
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.friend_repeat_dialog;
    }

    @Override
    public void onUpdate(DialogHelper dh)
    {
        widthScale(0.76f);

        dh.setText(R.id.tvTitle, title);
        dh.setText(R.id.tvContent, content);
        dh.setText(R.id.btnNegative, negativeText);
        dh.setText(R.id.btnPositive, positiveText);

        // Without a listener, each button only dismisses the dialog.
        dh.setOnClickListener(R.id.btnPositive, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.confirm();
                }
                dismiss();
            }
        });

        dh.setOnClickListener(R.id.btnNegative, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.cancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Chainable setters; their values are shown on the next onUpdate.
     */
    public FriendRepeatDialog setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public FriendRepeatDialog setContent(CharSequence content)
    {
        this.content = content;
        return this;
    }

    public FriendRepeatDialog setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
        return this;
    }

    public FriendRepeatDialog setNegativeText(String negativeText)
    {
        this.negativeText = negativeText;
        return this;
    }

    public interface RepeatDialogListener
    {
        void confirm();

        void cancel();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Window window = getWindow();
        if (window != null)
        {
            // The color 0 is fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

}
