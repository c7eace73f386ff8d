/*
 * Carries the players a nearby query returned. The array reference is stored and returned as is,
 * so any change to it is shared.
 */
package com.fenlario.module.hallpage.hallapi.api.event.hall;

import proto.api.model.PlayerInfo2;

public class PeopleNearbyEvent {
    private final PlayerInfo2[] users;

    public PeopleNearbyEvent(PlayerInfo2[] users) {
        this.users = users;
    }

    public PlayerInfo2[] getUsers() {
        return users;
    }
}
