package com.garradex.miya.service.app;

import com.garradex.miya.service.app.basicmgr.AppBasicMgr;
import com.garradex.miya.service.app.basicmgr.AppPush;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;

import org.greenrobot.eventbus.Subscribe;

public class AppService extends BaseService implements IAppService {
    private final AppSession mAppSession = new AppSession();
    private final AppBasicMgr mAppBasicMgr = new AppBasicMgr(mAppSession);

    /**
     * The switches that hold before login (the login screen reads some) are asked for at start,
     * and the app's pushes are listened to from then on.
     */
    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        new AppPush(mAppSession).onStartListen();
        mAppBasicMgr.getAppInit().queryNoAuthOnOffStatus();
    }

    @Override
    public void onLogin() {
        super.onLogin();
        mAppBasicMgr.getAppInit().queryOnOffStatus();
    }

    /** The maintenance notice the server pushed waits in the session for the login screens to show. */
    @Subscribe
    public void onSysMaintain(AppEvent.SysMaintain event) {
        mAppSession.getMaintainInfo().setContent(event.getPush().content);
    }

    @Override
    public AppSession getAppSession() {
        return mAppSession;
    }

    @Override
    public AppBasicMgr getAppBasicMgr() {
        return mAppBasicMgr;
    }
}
