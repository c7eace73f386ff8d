/*
 * Calls LocationOff on the hall object with a LocationOffReq, and gives each request a new
 * LocationOffRes.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.LocationOffReq;
import proto.nano.hall.LocationOffRes;

public class LocationOffRequest extends HallRequest<LocationOffReq> {
    public LocationOffRequest(LocationOffReq req) {
        super("LocationOff", req, new LocationOffRes());
    }
}
