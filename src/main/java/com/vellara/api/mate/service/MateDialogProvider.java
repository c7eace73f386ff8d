package com.vellara.api.mate.service;

import android.content.Context;

import proto.nano.MakeFriendExt;

/** The mate room's service as its views find it: its session and the form-friend dialog. */
public interface MateDialogProvider {
    IMateSession getMateSession();

    void showMateDialog(Context context, MakeFriendExt.BroadCastFormFriend info, float width, float height);
}
