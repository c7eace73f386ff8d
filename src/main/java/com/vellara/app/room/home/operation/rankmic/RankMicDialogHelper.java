package com.vellara.app.room.home.operation.rankmic;

import androidx.fragment.app.FragmentActivity;

/** Opens the mic queue for an order of a guild's room. */
public class RankMicDialogHelper {
    public void show(FragmentActivity activity, long orderId, String guildId) {
        RankMicDialogFragment fragment = new RankMicDialogFragment();
        fragment.setOrderId((int) orderId);
        fragment.show(activity);
    }
}
