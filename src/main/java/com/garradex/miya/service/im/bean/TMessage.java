package com.garradex.miya.service.im.bean;

/**
 * One IM chat message.
 */
public class TMessage {
}
