package com.vellara.app.singerroom.template;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The singer room's template (type 105), which SingerRoomModule registers.
 */
public class SingerRoomTemplateAdapter implements IRoomTemplateAdapter {
}
