/*
 * Contract for looking up decoration config items and intimate config items by id from two lists
 * that are loaded separately, and for reading a config MD5 string.
 */
package com.garradex.miya.service.room.roomdecorateconfig;

import proto.nano.ChairMessages;

import java.util.List;

public interface IRoomDecorateConfigManager {
    ChairMessages.DecorateConfigItem getDecorateConfigById(long id);

    ChairMessages.DecorateConfigItem getIntimateConfigById(long id);

    void setAllDecorateConfigs(List<ChairMessages.DecorateConfigItem> list);

    void setIntimateConfigs(List<ChairMessages.DecorateConfigItem> list);

    String getConfigMd5();
}
