/*
 * Binds the hall object's NavigationJump function: it sends a NavigationJumpReq and fills a new
 * NavigationJumpRes per request.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.NavigationJumpReq;
import proto.nano.hall.NavigationJumpRes;

public class NavigationJumpRequest extends HallRequest<NavigationJumpReq> {
    public NavigationJumpRequest(NavigationJumpReq req) {
        super("NavigationJump", req, new NavigationJumpRes());
    }
}
