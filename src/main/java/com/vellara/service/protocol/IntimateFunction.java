package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.IntimateExt;

/**
 * Calls of the server's intimate object.
 */
public class IntimateFunction {
    public static final String SERVANT = "intimate.IntimateExtObj";

    public static class GetHeartbeatConfig extends DataRequest<IntimateExt.GetHeartbeatConfigReq, IntimateExt.GetHeartbeatConfigRes> {
        public GetHeartbeatConfig(IntimateExt.GetHeartbeatConfigReq req) {
            super(SERVANT, "GetHeartbeatConfig", req, new IntimateExt.GetHeartbeatConfigRes());
        }
    }
}
