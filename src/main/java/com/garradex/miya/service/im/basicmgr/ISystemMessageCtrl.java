package com.garradex.miya.service.im.basicmgr;

/**
 * The system messages of the IM page.
 */
public interface ISystemMessageCtrl {
    /** Called at app login. */
    void start();

    /** The system messages are seen: no unread count is left. */
    void setRead();
}
