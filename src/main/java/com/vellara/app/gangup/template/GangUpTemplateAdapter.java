package com.vellara.app.gangup.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The gang-up room's template (type 102), which GangUpModule registers: its seats are the gang-up
 * template's chairs (with each player's game nickname and lane).
 */
public class GangUpTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new GangUpTemplateChair(context);
    }
}
