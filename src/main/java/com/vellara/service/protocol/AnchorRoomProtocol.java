package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import pb.nano.AnchorRoomMessages;

/**
 * Calls of the server's anchor-room object.
 */
public class AnchorRoomProtocol {
    public static final String SERVANT = "anchorroom.AnchorRoomExtObj";

    /** Ends the anchor's live show; the answer is the end-of-show summary. */
    public static class ProtocolCallback<RSP extends AnchorRoomMessages.EndLivePush> extends DataRequest<AnchorRoomMessages.EndLiveRequest, RSP> {
        @SuppressWarnings("unchecked")
        public ProtocolCallback(AnchorRoomMessages.EndLiveRequest req) {
            super(SERVANT, "EndLive", req, (RSP) new AnchorRoomMessages.EndLivePush());
        }
    }
}
