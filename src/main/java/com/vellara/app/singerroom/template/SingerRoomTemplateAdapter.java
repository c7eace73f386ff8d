package com.vellara.app.singerroom.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.app.singerroom.view.SingerRoomChairsView;
import com.vellara.app.singerroom.view.entranceview.SingerRoomRightToolEntranceView;

/**
 * The singer room's template (type 105), which SingerRoomModule registers: its seats are the
 * singer room's, the singer's seat led to the front while someone sings.
 */
public class SingerRoomTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new SingerRoomChairsView(context);
    }

    @Override
    public View createEntranceView(Context context) {
        return new SingerRoomRightToolEntranceView(context);
    }
}
