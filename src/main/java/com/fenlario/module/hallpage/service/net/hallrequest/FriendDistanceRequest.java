/*
 * Binds the hall object's FriendDistance function: it sends a FriendDistanceReq and fills a new
 * FriendDistanceRes per request.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.FriendDistanceReq;
import proto.nano.hall.FriendDistanceRes;

public class FriendDistanceRequest extends HallRequest<FriendDistanceReq> {
    public FriendDistanceRequest(FriendDistanceReq req) {
        super("FriendDistance", req, new FriendDistanceRes());
    }
}
