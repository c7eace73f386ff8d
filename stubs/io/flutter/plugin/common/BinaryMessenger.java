// Stand-in for the Flutter engine (not served): a plain stand-in with no Dart side; the link to the Dart side; it keeps each channel's handler and the latest messages sent to Dart; receive() is a message from the Dart side, handed to the channel's handler.
package io.flutter.plugin.common;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private static final int KEPT_MESSAGES = 50;

    private final Map<String, BasicMessageChannel.MessageHandler<?>> handlers = new HashMap<>();
    private final Deque<Object[]> sent = new ArrayDeque<>();

    synchronized void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<?> handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    synchronized void send(String channel, Object message) {
        if (sent.size() == KEPT_MESSAGES) {
            sent.removeFirst();
        }
        sent.addLast(new Object[]{channel, message});
    }

    /** A message from the Dart side on channel; false if the channel has no handler. */
    @SuppressWarnings("unchecked")
    public boolean receive(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
        BasicMessageChannel.MessageHandler<Object> handler;
        synchronized (this) {
            handler = (BasicMessageChannel.MessageHandler<Object>) handlers.get(channel);
        }
        if (handler == null) return false;
        handler.onMessage(message, reply);
        return true;
    }

    /** The kept messages sent to Dart on channel, oldest first. */
    public synchronized List<Object> sent(String channel) {
        List<Object> out = new ArrayList<>();
        for (Object[] m : sent) if (m[0].equals(channel)) out.add(m[1]);
        return out;
    }
}
