/*
 * Shows an alert whose message is the room VIP card text, filled with a player's name and VIP
 * level.
 */
package com.vellara.app.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.vellara.skin.R;

import proto.nano.ChairMessages;

/**
 * A room member's VIP card: the player's name and VIP level in this room.
 */
public class RoomVipCardDialog extends AlertDialog {
    private ChairMessages.PlayerInfo2 player;

    public RoomVipCardDialog(Activity activity) {
        super(activity);
    }

    public RoomVipCardDialog setPlayer(ChairMessages.PlayerInfo2 player) {
        this.player = player;
        return this;
    }

    /**
     * Call setPlayer first, because the message is built once here. A player set afterwards never
     * shows. A null player gives an empty name, and null info gives level 0.
     */
    public RoomVipCardDialog setUserVipInfo(ChairMessages.RoomVipInfo vipInfo) {
        setMessage(getContext().getString(R.string.room_vip_card, player == null ? "" : player.name,
                vipInfo == null ? 0 : vipInfo.vipLevel));
        return this;
    }
}
