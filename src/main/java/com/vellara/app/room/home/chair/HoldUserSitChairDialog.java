package com.vellara.app.room.home.chair;

import android.app.Activity;

import com.vellara.app.room.home.chair.userchair.ChairAdminDialog;

import java.util.List;

import proto.nano.ChairMessages;

/** The dialog that holds a seat for a user asked up to it: the room's players, one a row. */
public class HoldUserSitChairDialog extends ChairAdminDialog {
    public HoldUserSitChairDialog(Activity activity, List<ChairMessages.PlayerInfo2> players, String title) {
        super(activity, names(players), title);
    }

    private static String[] names(List<ChairMessages.PlayerInfo2> players) {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).name;
        }
        return names;
    }
}
