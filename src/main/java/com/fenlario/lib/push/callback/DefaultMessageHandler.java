package com.fenlario.lib.push.callback;

/**
 * The MessageHandler every PushConfig carries.
 */
public class DefaultMessageHandler implements MessageHandler {
}
