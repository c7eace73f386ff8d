package com.vellara.app.room.home.toolboxpopup;

import android.app.AlertDialog;
import android.content.Context;

/** The room's tool box. Its tools (their requests and pages) are not in the build; it opens empty. */
public class RoomToolsDialogBuilder {
    private final Context activity;

    public RoomToolsDialogBuilder(Context activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(com.vellara.skin.R.string.room_tools).show();
    }
}
