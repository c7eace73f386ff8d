package com.talrelin.miya.game;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The game room's template (type 81), which GameModule registers while games are on; its rooms
 * show the room's own seat grid.
 */
public class GameTemplateAdapter implements IRoomTemplateAdapter {
}
