package com.garradex.miya.service.user.session;

/**
 * Play-with state of the logged-in user.
 */
public interface IPlayWithInfo {
}
