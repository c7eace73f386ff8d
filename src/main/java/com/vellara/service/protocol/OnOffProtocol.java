/*
 * Two request classes on the switch servant. Each passes that servant, a literal function name,
 * the caller's request and a new switch-list response to the superclass.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.UpdateProtocol;

/**
 * Calls of the server's switch object: the app's on/off switches, for a user or before login.
 */
public class OnOffProtocol {
    public static final String SERVANT = "onoff.OnOffExtObj";

    /**
     * The class is called QueryOnOff but sends the GetOnOffList function.
     */
    public static class QueryOnOff extends DataRequest<UpdateProtocol.GetOnOffListReq, UpdateProtocol.GetOnOffListRes> {
        public QueryOnOff(UpdateProtocol.GetOnOffListReq req) {
            super(SERVANT, "GetOnOffList", req, new UpdateProtocol.GetOnOffListRes());
        }
    }

    /**
     * Shares GetOnOffListRes with QueryOnOff, so code that reads one answer can read the other;
     * only the request type and the function string differ.
     */
    public static class QueryNoAuthOnOff extends DataRequest<UpdateProtocol.GetNoAuthOnOffListReq, UpdateProtocol.GetOnOffListRes> {
        public QueryNoAuthOnOff(UpdateProtocol.GetNoAuthOnOffListReq req) {
            super(SERVANT, "GetNoAuthOnOffList", req, new UpdateProtocol.GetOnOffListRes());
        }
    }
}
