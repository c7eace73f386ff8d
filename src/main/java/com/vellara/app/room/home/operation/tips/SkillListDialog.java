/*
 * Shows a dialog whose title carries the number of skills handed in, with one positive button that
 * reports to the callback. Data and callback are set before the dialog is created; the skill list
 * starts empty.
 */
package com.vellara.app.room.home.operation.tips;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import proto.message.SkillProto;

/**
 * The skills a guild room takes orders for; confirming opens the mic queue (Callback.onConfirm).
 */
public class SkillListDialog extends DialogFragment {
    public interface Callback {
        void onConfirm();
    }

    private Callback callback;
    private List<SkillProto.SkillInfo> data = new ArrayList<>();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<SkillProto.SkillInfo> data) {
        this.data = data;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list size is the title string's format argument, so an empty list shows 0.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getString(com.vellara.skin.R.string.room_skill_list, data.size()))
                .setPositiveButton(com.vellara.skin.R.string.room_rank_mic, (d, w) -> {
                    // With no callback set, the button only closes the dialog.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .create();
    }
}
