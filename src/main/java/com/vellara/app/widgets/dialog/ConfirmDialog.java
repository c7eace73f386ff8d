/*
 * Holds the texts, data, gravity and listeners set on it, and on each show builds and shows a
 * fresh AlertDialog from them on the activity at the top of the app's stack.
 */
package com.vellara.app.widgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.util.PopDialog;

/**
 * A title, a text and cancel/confirm buttons over the top screen; confirm hands the data given
 * with the texts to the callback.
 */
public class ConfirmDialog<T> implements PopDialog {
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private T data;
    private ConfirmCallback<T> callback;
    private DialogInterface.OnDismissListener dismissListener;
    private int gravity = android.view.Gravity.CENTER;

    public interface ConfirmCallback<T> {
        void onConfirm(T data);
    }

    public void setContent(String title, String content, String cancelText, String confirmText, T data) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.data = data;
    }

    /** Where the dialog's window sits on the screen (Gravity). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnConfirmListener(ConfirmCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        Activity top = BaseApp.gStack.getTopActivity();
        if (top == null) {
            // With no activity on top nothing is shown and neither callback runs.
            return;
        }
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(top).setTitle(title).setMessage(content)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (callback != null) {
                        // data is read when confirm is tapped, so setContent called while the
                        // dialog is up changes what the callback gets.
                        callback.onConfirm(data);
                    }
                })
                .setOnDismissListener(dismissListener).show().getWindow().setGravity(gravity);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Only stored; it reaches the next dialog built by show, not one already showing.
        this.dismissListener = listener;
    }
}
