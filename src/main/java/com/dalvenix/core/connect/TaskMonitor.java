package com.dalvenix.core.connect;

import java.util.Map;
import java.util.Queue;

/**
 * Counts queued requests per command while monitoring is on (TaskQueue turns it off).
 */
class TaskMonitor {
    private final Map<Integer, Integer> counts = new java.util.HashMap<>();

    TaskMonitor(TaskQueue queue, Map<Integer, QueuedTask> waiting, Queue<QueuedTask> cache) {
    }

    void start() {
    }

    void quit() {
        counts.clear();
    }

    synchronized void monitor(int cmdId) {
        Integer n = counts.get(cmdId);
        counts.put(cmdId, n == null ? 1 : n + 1);
    }
}
