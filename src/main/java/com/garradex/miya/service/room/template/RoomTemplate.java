/*
 * Keeps the template adapters in a SparseArray keyed by template type, and opens the room mode
 * dialog on the top activity.
 */
package com.garradex.miya.service.room.template;

import android.app.Activity;
import android.util.SparseArray;

import com.dalvenix.core.app.BaseApp;
import com.garradex.miya.service.room.template.dialog.RoomModeDialog;

public class RoomTemplate implements IRoomTemplate {
    private final SparseArray<IRoomTemplateAdapter> mAdapters = new SparseArray<>();

    @Override
    public void registerTemplateAdapter(int type, IRoomTemplateAdapter adapter) {
        // A second adapter for the same type replaces the first.
        mAdapters.put(type, adapter);
    }

    @Override
    public IRoomTemplateAdapter getTemplateAdapter(int type) {
        return mAdapters.get(type);
    }

    @Override
    public void showRoomModeDialog() {
        Activity top = BaseApp.gStack.getTopActivity();
        // With no activity on top, nothing is shown.
        if (top != null) {
            new RoomModeDialog(top).show();
        }
    }
}
