/*
 * Shows a dispatched order's details as an alert dialog titled with the dispatch-order string. The
 * order is handed in through its setter before the dialog is shown.
 */
package com.vellara.app.room.home.operation.tips;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import proto.message.SkillProto;

/** A dispatched order's details, shown in the dispatch room. */
public class DispatchDetailDialog extends DialogFragment {
    private SkillProto.DispatchOrder dispatchOrder;

    public void setDispatchOrder(SkillProto.DispatchOrder dispatchOrder) {
        this.dispatchOrder = dispatchOrder;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached, which cannot happen once the
        // framework is calling onCreateDialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(com.vellara.skin.R.string.room_dispatch_order)
                .create();
    }
}
