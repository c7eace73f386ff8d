package com.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The room controller classes; the room screen makes one of each when it opens.
 */
public final class RoomControllerRegistry {
    private static final RoomControllerRegistry INSTANCE = new RoomControllerRegistry();
    private final List<Class<? extends RoomController>> controllerClasses = new ArrayList<>();

    public static RoomControllerRegistry getInstance() {
        return INSTANCE;
    }

    public List<Class<? extends RoomController>> getControllerClasses() {
        return new ArrayList<>(controllerClasses);
    }
}
