/*
 * Calls the hall object's QuickEnterRoom function with a QuickEnterRoomReq, and gives each request
 * a new QuickEnterRoomRes.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.QuickEnterRoomReq;
import proto.nano.hall.QuickEnterRoomRes;

public class QuickEnterRoomRequest extends HallRequest<QuickEnterRoomReq> {
    public QuickEnterRoomRequest(QuickEnterRoomReq req) {
        super("QuickEnterRoom", req, new QuickEnterRoomRes());
    }
}
