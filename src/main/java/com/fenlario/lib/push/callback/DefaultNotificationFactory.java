package com.fenlario.lib.push.callback;

/**
 * The NotificationFactory every PushConfig carries.
 */
public class DefaultNotificationFactory implements NotificationFactory {
}
