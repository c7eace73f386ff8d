package com.garradex.miya.service.gift;

/**
 * The screen a gift effect or sub-module plays in.
 */
public enum SubmoduleType {
    ROOM, CHAT
}
