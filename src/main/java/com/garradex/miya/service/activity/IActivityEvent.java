package com.garradex.miya.service.activity;

/** Events of the in-room activities. */
public interface IActivityEvent {
    /** The player's vote in the room's activity was counted. */
    final class NewVoteEvent {
    }
}
