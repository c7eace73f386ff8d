package com.garradex.miya.service.assets;

import proto.nano.AssetsProto;

/**
 * 钱包接口
 */
public interface IAssetsService {

    /**
     * 查询账户余额
     */
    void queryAssetsMoney();


    /**
     * 获取账户余额
     */
    AssetsProto.AssetsMoney getAssetsMoney();
}
