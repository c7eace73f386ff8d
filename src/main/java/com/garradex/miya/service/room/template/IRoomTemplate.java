package com.garradex.miya.service.room.template;

/**
 * The room templates: each room module registers its adapter under its template type.
 */
public interface IRoomTemplate {
    void registerTemplateAdapter(int type, IRoomTemplateAdapter adapter);

    /** The adapter registered for the template type (a room's pattern), or null. */
    IRoomTemplateAdapter getTemplateAdapter(int type);

    /** Opens the room mode dialog over the top screen. */
    void showRoomModeDialog();
}
