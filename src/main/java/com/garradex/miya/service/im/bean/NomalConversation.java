package com.garradex.miya.service.im.bean;

/**
 * A conversation with a stranger, as the stranger list shows it.
 */
public class NomalConversation {
}
