package com.garradex.miya.service.room.template;

/**
 * What a room module adds to the rooms of its template type.
 */
public interface IRoomTemplateAdapter {
}
