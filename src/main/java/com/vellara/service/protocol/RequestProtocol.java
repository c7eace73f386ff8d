/*
 * Request classes for the gift servant: sending single, batch, chat and blind-box gifts, buying
 * and moving gifts, opening surprise boxes, and reading animation, box, wall and room gift data.
 * Each constructor passes the servant, a literal function name, the caller's GiftProto request and
 * a new response to the superclass. Several class names drop the verb of their function string, so
 * the string is the place to look when matching server calls.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import pb.nano.GiftProto;

/**
 * Calls of the server's gift object: sending, buying and the gift lists.
 */
public class RequestProtocol {
    /**
     * Shares its text with the gift servant constants in FlowerProtocol and GiftConfigProtocol,
     * held in separate fields.
     */
    public static final String SERVANT = "gift.GiftExtObj";

    /**
     * Sends GetBatchAnimConfig, and its answer type is BatchAnimConfig itself rather than a Resp
     * message.
     */
    public static class BatchAnimRequest extends DataRequest<GiftProto.BatchAnimReq, GiftProto.BatchAnimConfig> {
        public BatchAnimRequest(GiftProto.BatchAnimReq req) {
            super(SERVANT, "GetBatchAnimConfig", req, new GiftProto.BatchAnimConfig());
        }
    }

    /**
     * BatchSendRequest and SendGiftRequest both answer with GiftPresentRes, so one handler can
     * read the result of a single or a batch send.
     */
    public static class BatchSendRequest extends DataRequest<GiftProto.BatchSendReq, GiftProto.GiftPresentRes> {
        public BatchSendRequest(GiftProto.BatchSendReq req) {
            super(SERVANT, "BatchSendGift", req, new GiftProto.GiftPresentRes());
        }
    }

    /**
     * The class says BlindBox but the function string is SendBlindBox.
     */
    public static class BlindBoxRequest extends DataRequest<GiftProto.BlindBoxReq, GiftProto.BlindBoxResp> {
        public BlindBoxRequest(GiftProto.BlindBoxReq req) {
            super(SERVANT, "SendBlindBox", req, new GiftProto.BlindBoxResp());
        }
    }

    /**
     * Class name, function and message pair all follow BuyGift.
     */
    public static class BuyGiftRequest extends DataRequest<GiftProto.BuyGiftReq, GiftProto.BuyGiftResp> {
        public BuyGiftRequest(GiftProto.BuyGiftReq req) {
            super(SERVANT, "BuyGift", req, new GiftProto.BuyGiftResp());
        }
    }

    /**
     * Sends GetCustomBoxConf, which reads box configuration; it opens nothing.
     */
    public static class CustomBoxRequest extends DataRequest<GiftProto.CustomBoxReq, GiftProto.CustomBoxResp> {
        public CustomBoxRequest(GiftProto.CustomBoxReq req) {
            super(SERVANT, "GetCustomBoxConf", req, new GiftProto.CustomBoxResp());
        }
    }

    /**
     * Sends GetDynamicIds with the DynamicIds message pair.
     */
    public static class DynamicIdsRequest extends DataRequest<GiftProto.DynamicIdsReq, GiftProto.DynamicIdsResp> {
        public DynamicIdsRequest(GiftProto.DynamicIdsReq req) {
            super(SERVANT, "GetDynamicIds", req, new GiftProto.DynamicIdsResp());
        }
    }

    /**
     * GetGiftWall and GetGrayGiftWall are separate functions with separate message pairs.
     */
    public static class GiftWallRequest extends DataRequest<GiftProto.GiftWallReq, GiftProto.GiftWallResp> {
        public GiftWallRequest(GiftProto.GiftWallReq req) {
            super(SERVANT, "GetGiftWall", req, new GiftProto.GiftWallResp());
        }
    }

    /**
     * The gray wall has its own GrayGiftWall messages, so it can't reuse the handling built for
     * GiftWallResp.
     */
    public static class GrayGiftWallRequest extends DataRequest<GiftProto.GrayGiftWallReq, GiftProto.GrayGiftWallResp> {
        public GrayGiftWallRequest(GiftProto.GrayGiftWallReq req) {
            super(SERVANT, "GetGrayGiftWall", req, new GiftProto.GrayGiftWallResp());
        }
    }

    /**
     * Reads the chat gift config through GetImGiftConf. The next class actually sends a chat gift,
     * with different messages.
     */
    public static class ImGiftConfRequest extends DataRequest<GiftProto.ImGiftConfReq, GiftProto.ImGiftConfResp> {
        public ImGiftConfRequest(GiftProto.ImGiftConfReq req) {
            super(SERVANT, "GetImGiftConf", req, new GiftProto.ImGiftConfResp());
        }
    }

    /**
     * Sends SendImGift; the answer type is ImGiftResp, not the GiftPresentRes used by the room
     * sends.
     */
    public static class ImGiftRequest extends DataRequest<GiftProto.ImGiftReq, GiftProto.ImGiftResp> {
        public ImGiftRequest(GiftProto.ImGiftReq req) {
            super(SERVANT, "SendImGift", req, new GiftProto.ImGiftResp());
        }
    }

    /**
     * Sends GetRoomGift with the RoomGift message pair.
     */
    public static class RoomGiftRequest extends DataRequest<GiftProto.RoomGiftReq, GiftProto.RoomGiftResp> {
        public RoomGiftRequest(GiftProto.RoomGiftReq req) {
            super(SERVANT, "GetRoomGift", req, new GiftProto.RoomGiftResp());
        }
    }

    /**
     * The function string is SendGift, and its answer shares GiftPresentRes with BatchSendRequest.
     */
    public static class SendGiftRequest extends DataRequest<GiftProto.SendGiftReq, GiftProto.GiftPresentRes> {
        public SendGiftRequest(GiftProto.SendGiftReq req) {
            super(SERVANT, "SendGift", req, new GiftProto.GiftPresentRes());
        }
    }

    /**
     * Sends OpenSurpriseBox; the answer is OpenSurpriseBoxRes while the request is SurpriseBoxReq,
     * so the pair's names don't match.
     */
    public static class SurpriseBoxRequest extends DataRequest<GiftProto.SurpriseBoxReq, GiftProto.OpenSurpriseBoxRes> {
        public SurpriseBoxRequest(GiftProto.SurpriseBoxReq req) {
            super(SERVANT, "OpenSurpriseBox", req, new GiftProto.OpenSurpriseBoxRes());
        }
    }

    /**
     * Sends TransferGift with the TransferGift message pair.
     */
    public static class TransferGiftRequest extends DataRequest<GiftProto.TransferGiftReq, GiftProto.TransferGiftRes> {
        public TransferGiftRequest(GiftProto.TransferGiftReq req) {
            super(SERVANT, "TransferGift", req, new GiftProto.TransferGiftRes());
        }
    }
}
