package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Calls of the server's h5 object.
 */
public class H5Protocol {
    public static final String SERVANT = "h5.H5ExtObj";

    /**
     * Asks whether a web page sent this install to a room.
     */
    public static class SkipClient extends DataRequest<ChairMessages.SkipClientRequest, ChairMessages.SkipClientResponse> {
        public SkipClient(ChairMessages.SkipClientRequest req) {
            super(SERVANT, "SkipClient", req, new ChairMessages.SkipClientResponse());
        }
    }
}
