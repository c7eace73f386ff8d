/*
 * A centred dialog with one text field. Tapping its send button closes the dialog and passes the
 * typed text, which may be empty, to the OnSendListener given at construction. The field and
 * button are looked up in setUiBeforShow, which relies on onCreateView having inflated contentView
 * first.
 */
package com.vellara.app.gift.ui.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.vellara.app.gift.R;
import com.vellara.app.widgets.dialog.CenterBaseDialog;

/**
 * Asks for the message that goes with a gift before it is sent.
 */
public class GiftSendPreDialog extends CenterBaseDialog<GiftSendPreDialog> {

    public interface OnSendListener {
        void onSend(String msg);
    }

    private final OnSendListener listener;
    private View contentView;

    public GiftSendPreDialog(Context context, OnSendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.gift_send_pre_dialog, null);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        EditText message = contentView.findViewById(R.id.et_gift_msg);
        contentView.findViewById(R.id.btn_gift_msg_send).setOnClickListener(v -> {
            dismiss();
            listener.onSend(message.getText().toString());
        });
    }
}
