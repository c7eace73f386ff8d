/*
 * Confirmation dialog for ending a relationship. onUpdate fills the fixed title, the text and the
 * two button labels, records a report event, and wires each button to call the
 * DeleteDialogListener when one is set before dismissing. The setters only store values for the
 * next onUpdate.
 */
package com.vellara.app.common;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.report.Report;
import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class FriendDeleteDialog extends ShowDialog
{

    private int buttonMode = 3;
    /**
     * This field is private and has no setter, so the title always shows its default text.
     */
    private CharSequence title = "温馨提示";
    private CharSequence content;
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";
    private DeleteDialogListener listener;

    public FriendDeleteDialog(Context context, DeleteDialogListener listener)
    {
        super(context);
        this.listener = listener;
        if (this.listener == null)
        {
            buttonMode = 0;
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.friend_delete_dialog;
    }

    @Override
    public void onUpdate(DialogHelper dh)
    {
        // The dialog is sized to 76% of the width.
        widthScale(0.76f);

        dh.setText(R.id.tvTitle, title);
        dh.setText(R.id.tvContent, content);
        dh.setText(R.id.btnNegative, negativeText);
        dh.setText(R.id.btnPositive, positiveText);
        // The report is sent from onUpdate, so it fires whenever the content is applied rather
        // than when the user acts.
        Report.INSTANCE.showStopRelationshipPage();

        dh.setOnClickListener(R.id.btnPositive, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Without a listener, both buttons only close the dialog.
                if (listener != null)
                {
                    listener.onConfirm();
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
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Chainable; the content takes effect on the next onUpdate.
     */
    public FriendDeleteDialog setContent(CharSequence content)
    {
        this.content = content;
        return this;
    }

    public FriendDeleteDialog setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
        return this;
    }

    public FriendDeleteDialog setNegativeText(String negativeText)
    {
        this.negativeText = negativeText;
        return this;
    }

    public interface DeleteDialogListener
    {
        void onConfirm();

        void onCancel();
    }

}
