/*
 * Two request classes, one to query and one to send flowers. Each constructor passes its
 * superclass the gift servant name, a literal function name, the caller's ChairMessages request
 * and a new empty response of the matching type.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Calls of the server's gift object for the free flowers.
 */
public class FlowerProtocol {
    /**
     * Holds the same text as the servant constants in GiftConfigProtocol and RequestProtocol, but
     * each is its own field, so editing one leaves the others unchanged.
     */
    public static final String SERVANT = "gift.GiftExtObj";

    public static class QueryFlowerRequest extends DataRequest<ChairMessages.QueryFlowerMsg, ChairMessages.QueryFlowerResp> {
        public QueryFlowerRequest(ChairMessages.QueryFlowerMsg req) {
            super(SERVANT, "QueryFlower", req, new ChairMessages.QueryFlowerResp());
        }
    }

    public static class SendFlowerRequest extends DataRequest<ChairMessages.SendFlowerMsg, ChairMessages.SendFlowerResp> {
        public SendFlowerRequest(ChairMessages.SendFlowerMsg req) {
            super(SERVANT, "SendFlower", req, new ChairMessages.SendFlowerResp());
        }
    }
}
