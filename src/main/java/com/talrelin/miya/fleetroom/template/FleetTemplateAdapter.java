package com.talrelin.miya.fleetroom.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The fleet (team) room's template (type 107), which FleetModule registers: its seats are the
 * fleet template's chairs.
 */
public class FleetTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new FleetTemplateChair(context);
    }
}
