package com.fenlario.module.hallpage.cache.nav;

import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.service.net.hallrequest.NavigationRequest;

import proto.nano.hall.NavigationReq;
import proto.nano.hall.NavigationRes;

/**
 * After the hall was shown from a preloaded navigation: asks the server for the navigation again
 * and hands it to the hall service, which takes it only when it changed (by its md5).
 */
public final class HallNavUpdateChecker {
    private HallNavUpdateChecker() {
    }

    public static void checkUpdate(NavigationRes shown) {
        NavigationReq req = new NavigationReq();
        req.pageId = ServiceCenter.get(IHallService.class).getCurrentPageId();
        new NavigationRequest(req) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                ServiceCenter.get(IHallService.class).onHallNavResponse((NavigationRes) response, fromCache, 0);
            }
        }.execute();
    }
}
