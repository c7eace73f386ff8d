/*
 * Builds a view once with the two paired players' names, blue side and red side, from the
 * broadcast given to the constructor; nothing updates it afterwards.
 */
package com.vellara.app.mate.view.formfrienddialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellara.app.mate.R;

import proto.nano.ChairMessages;
import proto.nano.MakeFriendExt;

/** The form-friend dialog's content: the two players the server pairs as a CP. */
public final class FormFriendContentView extends FrameLayout {
    public FormFriendContentView(Context context, MakeFriendExt.BroadCastFormFriend info) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mate_form_friend_view, this, true);
        ((TextView) findViewById(R.id.tv_form_friend_blue)).setText(name(info.playerBlue));
        ((TextView) findViewById(R.id.tv_form_friend_red)).setText(name(info.playerRed));
    }

    /**
     * A missing player shows as an empty name rather than failing on null.
     */
    private static String name(ChairMessages.PlayerInfo2 player) {
        return player == null ? "" : player.name;
    }
}
