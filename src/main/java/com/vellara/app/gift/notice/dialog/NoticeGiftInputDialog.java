package com.vellara.app.gift.notice.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The notice gift's message ("/gift/noticeDialog"): the sender writes what goes on the notice
 * card for toName; with showCard the card of a received notice is shown instead.
 */
public class NoticeGiftInputDialog extends DialogFragment {

    /** Gets the message written for the notice gift. */
    public interface NoticeCallback {
        void onNotice(String content);
    }

    private NoticeCallback noticeCallback;

    public void setNoticeCallback(NoticeCallback noticeCallback) {
        this.noticeCallback = noticeCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        EditText input = new EditText(requireContext());
        input.setText(args.getString("noticeContent", ""));
        boolean showCard = args.getBoolean("showCard", false);
        input.setEnabled(!showCard);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("toName", ""))
                .setView(input);
        if (!showCard) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (noticeCallback != null) {
                    noticeCallback.onNotice(input.getText().toString());
                }
            });
        }
        return builder.create();
    }
}
