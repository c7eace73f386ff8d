package com.vellara.app.room.template;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The plain voice room's template (type 1), which RoomInit registers with
 * {@link IRoomService#getRoomTemplate()}.
 */
public class RoomTemplateAdapter implements IRoomTemplateAdapter {
}
