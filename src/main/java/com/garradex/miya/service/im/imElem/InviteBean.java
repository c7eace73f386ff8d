package com.garradex.miya.service.im.imElem;

/**
 * An invitation into a room, sent in a chat.
 */
public class InviteBean {
}
