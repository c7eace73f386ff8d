package com.vellara.app.push.service;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.app.notify.IAppNotifyService;
import com.garradex.miya.service.app.notify.data.NotifyData;

import proto.nano.GangUpProto;

/** Turns the server's notice pushes into in-app notifications on the screen on top. */
public class PushManager {

    /** A gang-up notice is shown by the view its type is registered with. */
    public void handleNoticePush(GangUpProto.NoticePush push) {
        ServiceCenter.get(IAppNotifyService.class).showAppNotification(new NotifyData<>(push.type, push.bountyInfo));
    }
}
