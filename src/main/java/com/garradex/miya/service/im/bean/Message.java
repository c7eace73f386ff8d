package com.garradex.miya.service.im.bean;

/**
 * A chat message with its send state.
 */
public class Message {
}
