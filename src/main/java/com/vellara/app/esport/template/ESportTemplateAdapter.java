package com.vellara.app.esport.template;

import android.content.Context;
import android.view.View;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The e-sport room's template (type 103, registered by the e-sport service): its seats are the
 * e-sport template's chairs.
 */
public class ESportTemplateAdapter implements IRoomTemplateAdapter {
    @Override
    public View createChairView(Context context) {
        return new ESportTemplateChair(context);
    }
}
