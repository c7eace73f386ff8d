/*
 * Shows the room's seat queue as a plain alert dialog whose message lists the queued players'
 * names, one per line, taken from the room session's rank list. The fragment stays registered on
 * the event bus from onCreate to onDestroy. Each queue status update rebuilds the message from the
 * session, so the list follows the queue while the dialog is open.
 */
package com.vellara.app.room.home.operation.rankmic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.nano.ChairMessages;

/**
 * The mic queue of a room that ranks its seats: the player's place for the order (orderId, -1 for
 * none). It lists the room's seat queue, first in line first, and follows the queue's broadcast.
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

    /**
     * Does nothing when there is no activity, when the activity is finishing, or when this
     * fragment is already added. This keeps the dialog from being shown twice.
     */
    public void show(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing() && !isAdded()) {
            show(activity.getSupportFragmentManager(), "RankMicDialogFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, with the matching unregister in onDestroy, bounds the queue updates to
        // the fragment's lifetime.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is built once here from the current queue. Later changes reach it only
        // through onQueueChanged.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(com.vellara.skin.R.string.room_rank_mic)
                .setMessage(queue())
                .create();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueueChanged(RoomEvent.RankChairQueueStatusUpdate event) {
        // Before the dialog exists there is nothing to update. The dialog reads the queue itself
        // when it is created.
        if (getDialog() != null) {
            ((AlertDialog) getDialog()).setMessage(queue());
        }
    }

    /** The queue's players one a line, or the empty queue's word. */
    private String queue() {
        StringBuilder names = new StringBuilder();
        for (ChairMessages.PlayerInfo2 player : ServiceCenter.get(IRoomService.class).getRoomSession().getChairsInfo().getRankList()) {
            // A newline goes only between names, so a queue of two players A and B gives "A\nB".
            names.append(names.length() > 0 ? "\n" : "").append(player.name);
        }
        // An empty queue shows the empty-queue string instead of a blank message.
        return names.length() > 0 ? names.toString() : getString(com.vellara.skin.R.string.room_rank_mic_empty);
    }
}
