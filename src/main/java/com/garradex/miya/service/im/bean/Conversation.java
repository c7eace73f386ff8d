package com.garradex.miya.service.im.bean;

/**
 * A conversation with a friend, as the conversation list shows it.
 */
public class Conversation {
}
