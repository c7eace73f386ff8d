package com.vellara.app.hall.activities;

import com.garradex.miya.service.gift.data.NewUserGiftBean;

import java.util.ArrayList;
import java.util.List;

/** The hall's activity entries: the new-user gift icon, its claim dialog and the award shown after a claim. */
public interface IHallActivitiesView {
    void showNewUserGiftView(boolean info);

    void showNewUserGiftDialog(long id, ArrayList<Integer> info);

    void showNewUserGiftRewardDialog(List<? extends NewUserGiftBean> list);

    void updateActionButton(int status);
}
