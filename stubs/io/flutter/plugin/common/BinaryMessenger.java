// Stand-in for the Flutter engine (not served): a plain stand-in with no Dart side; the link to the Dart side; it keeps each channel's handler and the latest messages sent to Dart, which nothing reads.
package io.flutter.plugin.common;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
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
}
