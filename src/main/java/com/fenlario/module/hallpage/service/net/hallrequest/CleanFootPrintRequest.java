/*
 * Calls the hall object's CleanFootPrint function with a CleanFootPrintReq, using a fresh
 * CleanFootPrintRes as the response message.
 */
package com.fenlario.module.hallpage.service.net.hallrequest;

import proto.nano.hall.CleanFootPrintReq;
import proto.nano.hall.CleanFootPrintRes;

public class CleanFootPrintRequest extends HallRequest<CleanFootPrintReq> {
    public CleanFootPrintRequest(CleanFootPrintReq req) {
        super("CleanFootPrint", req, new CleanFootPrintRes());
    }
}
