package com.dalvenix.core.connect;

/**
 * Result dispatch thread of TaskQueue; the queue holds none at present (results are delivered on
 * the channel's thread), so only quit() is called.
 */
class Dispatcher {
    void quit() {
    }
}
