package com.talrelin.miya.fleetroom.template;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The fleet (team) room's template (type 107), which FleetModule registers.
 */
public class FleetTemplateAdapter implements IRoomTemplateAdapter {
}
