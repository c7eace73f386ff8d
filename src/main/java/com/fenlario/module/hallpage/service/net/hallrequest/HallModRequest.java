/*
 * Calls the hall object's HallMod function, with a new HallModRes as its response.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.HallModReq;
import proto.nano.hall.HallModRes;

public class HallModRequest extends HallRequest<HallModReq> {
    public HallModRequest(HallModReq req) {
        super("HallMod", req, new HallModRes());
    }
}
