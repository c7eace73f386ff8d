/*
 * Calls HallModData on the hall object. Each request gets its own new HallModDataRes to hold the
 * answer.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.HallModDataReq;
import proto.nano.hall.HallModDataRes;

public class HallModDataRequest extends HallRequest<HallModDataReq> {
    public HallModDataRequest(HallModDataReq req) {
        super("HallModData", req, new HallModDataRes());
    }
}
