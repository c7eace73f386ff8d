package com.fenlario.lib.liveapi;

/** Posted when the master leaves the mic: role audience, mic off. */
public class LeaveChairEvent {
}
