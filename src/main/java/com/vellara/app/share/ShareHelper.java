/*
 * Opens the system share chooser with the room share text from the skin module's strings, using
 * the activity held until release.
 */
package com.vellara.app.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the room from a screen through the system's share sheet.
 */
public class ShareHelper {
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(com.vellara.skin.R.string.share_room_text));
        activity.startActivity(Intent.createChooser(send, null));
    }

    public void release() {
        // After this, show returns at once and the activity is no longer referenced.
        activity = null;
    }
}
