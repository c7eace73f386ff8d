package com.garradex.miya.service.room.template;

import android.util.SparseArray;

public class RoomTemplate implements IRoomTemplate {
    private final SparseArray<IRoomTemplateAdapter> mAdapters = new SparseArray<>();

    @Override
    public void registerTemplateAdapter(int type, IRoomTemplateAdapter adapter) {
        mAdapters.put(type, adapter);
    }

    @Override
    public IRoomTemplateAdapter getTemplateAdapter(int type) {
        return mAdapters.get(type);
    }
}
