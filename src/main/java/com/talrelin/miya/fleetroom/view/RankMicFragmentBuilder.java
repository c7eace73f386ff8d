/*
 * Keeps one seat id and, when show is called, opens the seat-queue dialog fragment with that id as
 * its order id.
 */
package com.talrelin.miya.fleetroom.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.vellara.app.room.home.operation.rankmic.RankMicDialogFragment;

/** Opens the seat queue list for one seat. */
public class RankMicFragmentBuilder {
    private int chairId;

    public RankMicFragmentBuilder setChairId(int chairId) {
        this.chairId = chairId;
        return this;
    }

    public void show(Activity activity) {
        // Other activities get no dialog and no error; chairId stays 0 if setChairId was never
        // called.
        if (activity instanceof FragmentActivity) {
            RankMicDialogFragment fragment = new RankMicDialogFragment();
            fragment.setOrderId(chairId);
            fragment.show((FragmentActivity) activity);
        }
    }
}
