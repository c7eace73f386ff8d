/*
 * Two DataRequests on the blind-date servant, one per server method. Each is built from its
 * request, the servant and method names, and a new response object of the paired type.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import pb.nano.BlinddateExt;

/**
 * Calls of the server's blind-date (CP dating) object: the scene resources' config and the room's
 * blind date.
 */
public class BlindDateFunction {
    public static final String SERVANT = "blinddate.BlindDateExtObj";

    public static class ResConfRequest extends DataRequest<BlinddateExt.BlindDateResConfReq, BlinddateExt.BlindDateResConfRes> {
        public ResConfRequest(BlinddateExt.BlindDateResConfReq req) {
            // The server method is named BlindDateResConf, not ResConf like the class.
            super(SERVANT, "BlindDateResConf", req, new BlinddateExt.BlindDateResConfRes());
        }
    }

    public static class BlindDateInfoRequest extends DataRequest<BlinddateExt.BlindDateInfoReq, BlinddateExt.BlindDateInfoRes> {
        public BlindDateInfoRequest(BlinddateExt.BlindDateInfoReq req) {
            super(SERVANT, "BlindDateInfo", req, new BlinddateExt.BlindDateInfoRes());
        }
    }
}
