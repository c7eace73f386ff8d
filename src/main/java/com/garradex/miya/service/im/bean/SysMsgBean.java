package com.garradex.miya.service.im.bean;

/**
 * One system message of the IM page.
 */
public class SysMsgBean {
    public long time;
    public String content;
}
