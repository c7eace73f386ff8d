package com.vellara.app.room.home.toolboxpopup;

import android.app.Activity;
import android.app.AlertDialog;

/** The room's tool box. Its tools (their requests and pages) are not in the build; it opens empty. */
public class RoomToolsDialogBuilder {
    private final Activity activity;

    public RoomToolsDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(com.vellara.skin.R.string.room_tools).show();
    }
}
