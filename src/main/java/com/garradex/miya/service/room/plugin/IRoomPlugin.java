package com.garradex.miya.service.room.plugin;

/**
 * The plug-ins of the room.
 */
public interface IRoomPlugin {
}
