package com.garradex.miya.service.user.session;

/**
 * Play-with state of the logged-in user; reset with the session.
 */
public class PlayWithInfo implements IPlayWithInfo {
}
