package com.talrelin.miya.fleetroom.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.talrelin.miya.fleetroom.view.FleetRoomOperationView;

/**
 * The fleet (team) room's template (type 107), which FleetModule registers: its seats are the
 * fleet template's chairs, its bottom bar the fleet room's (a tap on
 * take-a-seat goes to the boss seat 8).
 */
public class FleetTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new FleetTemplateChair(context);
    }

    @Override
    public View createOperationView(Context context) {
        return new FleetRoomOperationView(context);
    }
}
