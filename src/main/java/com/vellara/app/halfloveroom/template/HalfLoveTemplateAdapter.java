package com.vellara.app.halfloveroom.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.app.halfloveroom.view.HalfLoveRoomChairsView;
import com.vellara.app.halfloveroom.view.operationview.HalfLoveRoomOperationView;

/**
 * The half-love room's template (type 106), which HalfLoveRoomModule registers: its seats are the
 * two half-love chairs, its bottom bar the half-love one (a seated player's microphone opens).
 */
public class HalfLoveTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new HalfLoveRoomChairsView(context);
    }

    @Override
    public View createOperationView(Context context) {
        return new HalfLoveRoomOperationView(context);
    }
}
