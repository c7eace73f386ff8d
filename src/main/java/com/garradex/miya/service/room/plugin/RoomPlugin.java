/*
 * An empty room plug-in that adds nothing to IRoomPlugin.
 */
package com.garradex.miya.service.room.plugin;

public class RoomPlugin implements IRoomPlugin {
}
