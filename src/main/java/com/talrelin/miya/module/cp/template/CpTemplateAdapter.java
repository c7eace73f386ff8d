package com.talrelin.miya.module.cp.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The CP (blind date) room's template (type 100), which CPModuleInit registers: its seats are the
 * CP template's chairs.
 */
public class CpTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new CpTemplateChair(context);
    }
}
