package com.garradex.miya.service.im.basicmgr;

import com.dalvenix.core.EventBus;
import com.garradex.miya.service.im.IImSession;
import com.garradex.miya.service.im.event.ImEvent;

/**
 * The system messages of the IM page, kept in the session.
 */
public class SystemMessageCtrl implements ISystemMessageCtrl {
    private final IImSession mSession;

    public SystemMessageCtrl(IImSession session) {
        mSession = session;
    }

    /** The IM page shows the system messages the session holds for this login. */
    @Override
    public void start() {
        EventBus.post(new ImEvent.SystemMsgEvent());
    }
}
