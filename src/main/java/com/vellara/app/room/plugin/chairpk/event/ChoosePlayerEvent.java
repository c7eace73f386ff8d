package com.vellara.app.room.plugin.chairpk.event;

/** Asks for the seat PK player chooser. */
public class ChoosePlayerEvent {
}
