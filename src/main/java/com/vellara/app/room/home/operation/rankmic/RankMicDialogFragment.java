package com.vellara.app.room.home.operation.rankmic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The mic queue of a room that ranks its seats: the player's place for the order (orderId, -1 for
 * none). The queue itself (its requests and pushes) is not in the build; the dialog says so.
 */
public class RankMicDialogFragment extends DialogFragment {
    private int orderId = -1;
    private boolean showEntry;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setShowEntry(boolean showEntry) {
        this.showEntry = showEntry;
    }

    public void show(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing() && !isAdded()) {
            show(activity.getSupportFragmentManager(), "RankMicDialogFragment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(com.vellara.skin.R.string.room_rank_mic)
                .setMessage(com.vellara.skin.R.string.room_rank_mic_empty)
                .create();
    }
}
