package com.dalvenix.core.connect;

/**
 * A task in TaskQueue's queues, ordered by sequence so that earlier requests go first.
 */
public class QueuedTask implements Comparable<QueuedTask> {
    private final Task task;
    public long enqueueTime;

    public QueuedTask(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    @Override
    public int compareTo(QueuedTask other) {
        return Integer.compare(task.getSeq(), other.task.getSeq());
    }
}
