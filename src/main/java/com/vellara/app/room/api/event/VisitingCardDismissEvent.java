package com.vellara.app.room.api.event;

/** A visiting card was closed by its own buttons (not by showing another player's). */
public class VisitingCardDismissEvent {
}
