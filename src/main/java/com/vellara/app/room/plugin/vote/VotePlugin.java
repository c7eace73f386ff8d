/*
 * Builds one vote dialog lazily on the first show and keeps it, updating its message when new vote
 * info arrives. release dismisses the dialog and drops it, so the next show builds a fresh one.
 */
package com.vellara.app.room.plugin.vote;

import android.app.Activity;
import android.app.AlertDialog;

import com.vellara.app.modules.room.R;

import proto.nano.ChairMessages;

/** The room's vote dialog: whether a vote runs in the room, as the last vote info said. */
public class VotePlugin {
    private final Activity activity;
    private AlertDialog dialog;
    private ChairMessages.VoteInfo voteInfo;

    public VotePlugin(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Built once; later shows reuse it, so afterwards its text changes only through
        // setVoteInfo.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).setTitle(R.string.room_vote).setMessage(message()).create();
        }
        dialog.show();
    }

    public void setVoteInfo(ChairMessages.VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
        if (dialog != null) {
            dialog.setMessage(activity.getString(message()));
        }
    }

    private int message() {
        // Status 1 picks room_vote_on; null info or any other status picks room_vote_off.
        return voteInfo != null && voteInfo.status == 1 ? R.string.room_vote_on : R.string.room_vote_off;
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
