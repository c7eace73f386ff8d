/*
 * Each nested class is a DataRequest for one method of the assets servant. Its constructor passes
 * the servant name, the method name, the request and a new response object of the paired type.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.AssetsProto;

/**
 * Calls of the server's assets object.
 */
public class AssetsFunction {
    /**
     * All four requests share this name, so changing it moves every one of them to another server
     * object.
     */
    public static final String SERVANT = "assets.AssetsExtObj";

    public static class QueryAssetsMoney extends DataRequest<AssetsProto.QueryAssetsMoneyReq, AssetsProto.QueryAssetsMoneyRes> {
        public QueryAssetsMoney(AssetsProto.QueryAssetsMoneyReq req) {
            super(SERVANT, "QueryAssetsMoney", req, new AssetsProto.QueryAssetsMoneyRes());
        }
    }

    public static class QueryBag extends DataRequest<AssetsProto.QueryBagReq, AssetsProto.QueryBagRes> {
        public QueryBag(AssetsProto.QueryBagReq req) {
            super(SERVANT, "QueryBag", req, new AssetsProto.QueryBagRes());
        }
    }

    public static class QueryAssetsConf extends DataRequest<AssetsProto.QueryAssetsConfReq, AssetsProto.QueryAssetsConfRes> {
        public QueryAssetsConf(AssetsProto.QueryAssetsConfReq req) {
            super(SERVANT, "QueryAssetsConf", req, new AssetsProto.QueryAssetsConfRes());
        }
    }

    /**
     * The method named UseTimeLimitAdditionCard takes the general UseAdditionCard request and
     * response types.
     */
    public static class UseTimeLimitAdditionCard extends DataRequest<AssetsProto.UseAdditionCardReq, AssetsProto.UseAdditionCardRes> {
        public UseTimeLimitAdditionCard(AssetsProto.UseAdditionCardReq req) {
            super(SERVANT, "UseTimeLimitAdditionCard", req, new AssetsProto.UseAdditionCardRes());
        }
    }
}
