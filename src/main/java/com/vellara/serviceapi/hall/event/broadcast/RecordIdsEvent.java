package com.vellara.serviceapi.hall.event.broadcast;

/** Broadcasts taken back, by their record ids. */
public class RecordIdsEvent {
    private final String[] recordIds;

    public RecordIdsEvent(String[] recordIds) {
        this.recordIds = recordIds;
    }

    public String[] getRecordIds() {
        return recordIds;
    }
}
