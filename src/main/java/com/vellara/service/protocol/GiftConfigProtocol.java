/*
 * Two request classes on the gift servant. Each constructor hands the superclass that name, a
 * literal function name, the caller's request and a new response, so every request instance
 * carries its own response object.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import pb.nano.GiftProto;

/**
 * Calls of the server's gift object for the gift and banner configs.
 */
public class GiftConfigProtocol {
    public static final String SERVANT = "gift.GiftExtObj";

    /**
     * The class name and the sent function name differ: it sends GetGiftConfig, so searching by
     * class name won't find the function string.
     */
    public static class GiftConfigRequest extends DataRequest<GiftProto.GiftConfReq, GiftProto.GiftConfResp> {
        public GiftConfigRequest(GiftProto.GiftConfReq req) {
            super(SERVANT, "GetGiftConfig", req, new GiftProto.GiftConfResp());
        }
    }

    /**
     * Here the class name equals the function string, with no Request suffix.
     */
    public static class GetFlowBannerBgSrc extends DataRequest<GiftProto.GetFlowBannerBgSrcReq, GiftProto.GetFlowBannerBgSrcRes> {
        public GetFlowBannerBgSrc(GiftProto.GetFlowBannerBgSrcReq req) {
            super(SERVANT, "GetFlowBannerBgSrc", req, new GiftProto.GetFlowBannerBgSrcRes());
        }
    }
}
