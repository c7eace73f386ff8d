package com.dalvenix.core.connect;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * Takes tasks from the send queue on its own thread and hands them to the channel. With a waiting
 * map, each sent task is kept there under its sequence.
 */
class TaskSender extends Thread {
    private final BlockingQueue<QueuedTask> queue;
    private final Map<Integer, QueuedTask> waiting;
    private final SenderListener listener;
    private final TransmitChannel channel;
    private volatile boolean quit;

    TaskSender(BlockingQueue<QueuedTask> queue, Map<Integer, QueuedTask> waiting, SenderListener listener, TransmitChannel channel) {
        super("TaskSender");
        this.queue = queue;
        this.waiting = waiting;
        this.listener = listener;
        this.channel = channel;
    }

    void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            QueuedTask task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                continue;
            }
            if (task.getTask().isCanceled()) continue;
            if (waiting != null) {
                synchronized (waiting) {
                    waiting.put(task.getTask().getSeq(), task);
                }
            }
            channel.send(task);
        }
    }

    interface SenderListener {
    }
}
