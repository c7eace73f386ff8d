package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ActionProto;

/**
 * Calls of the server's action object: records of what the player did or saw.
 */
public class ActionFunction {
    public static final String SERVANT = "action.ActionExtObj";

    public static class RecordAction extends DataRequest<ActionProto.RecordReq, ActionProto.RecordRes> {
        public RecordAction(ActionProto.RecordReq req) {
            super(SERVANT, "RecordAction", req, new ActionProto.RecordRes());
        }
    }
}
