package com.fenlario.lib.push.callback;

/**
 * Push config part; PushConfig.PushConfigBuilder sets the default one.
 */
public interface MessageHandler {
}
