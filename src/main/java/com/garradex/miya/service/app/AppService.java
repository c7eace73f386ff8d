package com.garradex.miya.service.app;

import com.garradex.miya.service.app.basicmgr.AppBasicMgr;
import com.dalvenix.core.service.BaseService;

public class AppService extends BaseService implements IAppService {
    private final AppBasicMgr mAppBasicMgr = new AppBasicMgr();

    @Override
    public AppBasicMgr getAppBasicMgr() {
        return mAppBasicMgr;
    }
}
