package com.garradex.miya.service.im.bean;

/**
 * The greeting texts a user can send.
 */
public class GreetContentListBean {
}
