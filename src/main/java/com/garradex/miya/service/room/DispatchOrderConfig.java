package com.garradex.miya.service.room;

/**
 * The order dispatching settings of the room.
 */
public class DispatchOrderConfig {
}
