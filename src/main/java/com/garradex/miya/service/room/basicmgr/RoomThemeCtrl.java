/*
 * Keeps RoomDecorateConfigManager's decorate and intimate configs current. The request carries the
 * md5 already kept. A response with a different md5 replaces both lists and then the md5, and a
 * matching md5 changes nothing. Errors are only logged, which leaves the kept configs as they
 * were.
 */
package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.roomdecorateconfig.RoomDecorateConfigManager;
import com.vellara.service.protocol.RoomOperationFunction;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;

import java.util.Arrays;

import proto.nano.ChairMessages;

/**
 * Room decorations: fetches the decorate and intimate configs when the server's md5 differs from
 * the one kept.
 */
public class RoomThemeCtrl extends BaseCtrl implements IRoomThemeCtrl {
    @Override
    public void requestAllDecorateConfig() {
        ChairMessages.AllDecorateConfigReq req = new ChairMessages.AllDecorateConfigReq();
        req.md5 = RoomDecorateConfigManager.INSTANCE.getConfigMd5();
        new RoomOperationFunction.GetAllDecorateConfig(req) {
            @Override
            public void onResponse(ChairMessages.AllDecorateConfigRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The same md5 comes back with empty lists: the kept configs are current.
                if (response.md5.equals(RoomDecorateConfigManager.INSTANCE.getConfigMd5())) return;
                // Arrays.asList wraps the response arrays as fixed-size lists rather than copying
                // them.
                RoomDecorateConfigManager.INSTANCE.setAllDecorateConfigs(Arrays.asList(response.configs));
                RoomDecorateConfigManager.INSTANCE.setIntimateConfigs(Arrays.asList(response.intimateConfigs));
                // Stored after both lists, so the kept md5, which the next request sends back,
                // names configs that are already in place.
                RoomDecorateConfigManager.INSTANCE.setConfigMd5$impl_miluProductRelease(response.md5);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error("RoomService_", "requestAllDecorateConfig error");
            }
        }.execute();
    }
}
