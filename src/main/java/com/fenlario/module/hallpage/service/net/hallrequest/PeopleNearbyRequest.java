/*
 * Calls PeopleNearby on the hall object, giving each request a new PeopleNearbyRes to fill.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.PeopleNearbyReq;
import proto.nano.hall.PeopleNearbyRes;

public class PeopleNearbyRequest extends HallRequest<PeopleNearbyReq> {
    public PeopleNearbyRequest(PeopleNearbyReq req) {
        super("PeopleNearby", req, new PeopleNearbyRes());
    }
}
