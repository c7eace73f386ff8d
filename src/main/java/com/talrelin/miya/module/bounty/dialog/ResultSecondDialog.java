/*
 * Two-button confirmation dialog that reports the user's choice to a ResultCallback: cancel calls
 * onCancel, sure calls onConfirm, and either button then dismisses it. Touching outside does not
 * cancel it. The callback is read when a button is clicked, so it is whichever one
 * showWithCallback stored last, or nothing if none was stored.
 */
package com.talrelin.miya.module.bounty.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.talrelin.miya.module.bounty.R;

public final class ResultSecondDialog extends ShowDialog {

    /**
     * This is null until showWithCallback runs, and while it is null the buttons only dismiss.
     */
    private ResultCallback callback;

    public final ResultCallback getCallback() {
        return this.callback;
    }

    public ResultSecondDialog(Context context) {
        super(context);
    }

    @Override // com.vellara.app.widgets.dialog.ShowDialog
    public int getLayoutResId() {
        return R.layout.dialog_result_second;
    }

    @Override // com.vellara.app.widgets.dialog.ShowDialog
    public void onUpdate(DialogHelper dialogHelper) {
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ResultCallback resultCallback = ResultSecondDialog.this.getCallback();
                if (resultCallback != null) {
                    resultCallback.onCancel();
                }
                ResultSecondDialog.this.dismiss();
            }
        });
        TextView textView2 = (TextView) findViewById(R.id.sure);
        textView2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ResultCallback resultCallback = ResultSecondDialog.this.getCallback();
                if (resultCallback != null) {
                    resultCallback.onConfirm();
                }
                ResultSecondDialog.this.dismiss();
            }
        });
    }

    public final void showWithCallback(ResultCallback callback) {
        // This replaces any earlier callback; passing null makes both buttons dismiss without
        // notifying anyone.
        this.callback = callback;
        super.show();
    }

    /**
     * Callers implement this to learn which button ended the dialog; exactly one method runs per
     * click.
     */
    public interface ResultCallback {
        void onCancel();
        void onConfirm();
    }
}
