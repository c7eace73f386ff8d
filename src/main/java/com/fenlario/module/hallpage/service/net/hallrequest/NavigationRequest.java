/*
 * Calls the hall object's Navigation function. HallNavUpdateChecker subclasses this anonymously
 * and casts the answer to NavigationRes.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.NavigationReq;
import proto.nano.hall.NavigationRes;

public class NavigationRequest extends HallRequest<NavigationReq> {
    public NavigationRequest(NavigationReq req) {
        super("Navigation", req, new NavigationRes());
    }
}
