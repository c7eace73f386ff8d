package com.dalvenix.core.connect;

/**
 * A ClassPushListener for broadcasts meant for every screen.
 */
public interface GlobalPushListener extends ClassPushListener {
}
