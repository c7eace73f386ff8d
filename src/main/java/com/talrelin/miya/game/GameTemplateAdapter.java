package com.talrelin.miya.game;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.talrelin.miya.game.ui.view.RoomGamePrepareView;

/**
 * The game room's template (type 81), which GameModule registers while games are on: its rooms
 * show the game's prepare view (its seats, join, ready and start) in place of the seat grid.
 */
public class GameTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new RoomGamePrepareView(context);
    }
}
