package com.fenlario.module.hallpage.hallapi.api.event.hall;

/** The hall's navigation was loaded: data is what came, or null when nothing did. */
public class HallNavigationEvent {
    public final Object data;

    public HallNavigationEvent(Object data) {
        this.data = data;
    }
}
