package com.vellara.serviceapi.hall.event.action;

/** The user may no longer broadcast to make friends (punishment type 10). */
public class BroadcastBanEvent {
}
