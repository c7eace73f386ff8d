package com.garradex.miya.service.app;

import com.garradex.miya.service.app.basicmgr.AppBasicMgr;
import com.dalvenix.core.service.BaseService;

public class AppService extends BaseService implements IAppService {
    private final AppBasicMgr mAppBasicMgr = new AppBasicMgr();
    private final AppSession mAppSession = new AppSession();

    @Override
    public AppSession getAppSession() {
        return mAppSession;
    }

    @Override
    public AppBasicMgr getAppBasicMgr() {
        return mAppBasicMgr;
    }
}
