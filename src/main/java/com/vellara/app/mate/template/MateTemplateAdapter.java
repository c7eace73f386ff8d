package com.vellara.app.mate.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.app.mate.view.operationview.MateOperationView;
import com.vellara.app.mate.view.roomrighttoolentranceview.MateRoomRightToolEntranceView;

/**
 * The mate room's template (type 104), which MateModule registers: its seats are the mate
 * template's chairs (the host's seat over six mate seats), its bottom bar the mate operation view.
 */
public class MateTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new MateTemplateChair(context);
    }

    @Override
    public View createOperationView(Context context) {
        return new MateOperationView(context);
    }

    @Override
    public View createEntranceView(Context context) {
        return new MateRoomRightToolEntranceView(context);
    }
}
