package com.vellara.app.halfloveroom.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.app.halfloveroom.view.HalfLoveRoomChairsView;

/**
 * The half-love room's template (type 106), which HalfLoveRoomModule registers: its seats are the
 * two half-love chairs.
 */
public class HalfLoveTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new HalfLoveRoomChairsView(context);
    }
}
