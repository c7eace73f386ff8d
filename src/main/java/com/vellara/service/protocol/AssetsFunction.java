package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.AssetsProto;

/**
 * Calls of the server's assets object.
 */
public class AssetsFunction {
    public static final String SERVANT = "assets.AssetsExtObj";

    public static class QueryAssetsMoney extends DataRequest<AssetsProto.QueryAssetsMoneyReq, AssetsProto.QueryAssetsMoneyRes> {
        public QueryAssetsMoney(AssetsProto.QueryAssetsMoneyReq req) {
            super(SERVANT, "QueryAssetsMoney", req, new AssetsProto.QueryAssetsMoneyRes());
        }
    }
}
