/*
 * Gives access to the app's session and its basic managers.
 */
package com.garradex.miya.service.app;

import com.garradex.miya.service.app.basicmgr.AppBasicMgr;

/**
 * App-wide state and managers.
 */
public interface IAppService {
    AppBasicMgr getAppBasicMgr();

    AppSession getAppSession();
}
