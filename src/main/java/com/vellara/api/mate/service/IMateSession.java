package com.vellara.api.mate.service;

/** The mate room's state: its seats, the queue to go on them and the room's make-friend config. */
public interface IMateSession {
}
