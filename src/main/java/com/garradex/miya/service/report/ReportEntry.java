package com.garradex.miya.service.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics record: an event id and its key/value pairs, handed to IReportService.
 */
public class ReportEntry {
    private final String eventId;
    private final Map<String, String> values = new LinkedHashMap<>();
    private long startTime;

    public ReportEntry(String eventId) {
        this.eventId = eventId;
    }

    public ReportEntry put(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Adds the milliseconds since markStartTime as "cost".
     */
    public ReportEntry costTime() {
        return put("cost", System.currentTimeMillis() - startTime);
    }

    public ReportEntry success() {
        return put("result", "success");
    }

    public ReportEntry fail() {
        return put("result", "fail");
    }

    public ReportEntry netState() {
        return put("net", com.dalvenix.core.util.NetworkUtil.isNetworkAvailable(com.dalvenix.core.app.BaseApp.getContext()) ? 1 : 0);
    }

    public ReportEntry errorCode(int code) {
        return put("code", code);
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return eventId + values;
    }
}
