package com.garradex.miya.service.room.template;

import android.content.Context;
import android.view.View;

/**
 * What a room module adds to the rooms of its template type.
 */
public interface IRoomTemplateAdapter {
    /** The seats of a room of this template, or null where the room shows its own seat grid. */
    default View createChairView(Context context) {
        return null;
    }

    /** The bottom bar of a room of this template, or null where the room shows the standard one. */
    default View createOperationView(Context context) {
        return null;
    }

    /** The right tool column of a room of this template, or null where the room shows the standard one. */
    default View createEntranceView(Context context) {
        return null;
    }
}
