package com.vellara.app.room.home.operation.rankmic;

import androidx.fragment.app.FragmentActivity;

/** Opens the room's mic queue from an entrance (sex: the queue's side, -1 for all). */
public class RankMicLauncher {
    public void show(int sex, FragmentActivity activity) {
        new RankMicDialogFragment().show(activity);
    }
}
