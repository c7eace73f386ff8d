/*
 * Holds two in-memory lists of decoration config items, a general one and an intimate one. Each
 * setter replaces its list wholesale, and each getter searches its list linearly by id. All state
 * sits in static fields behind a private constructor, so INSTANCE and every caller share one
 * store. The MD5 string can only be written through this concrete class's setter, because the
 * interface exposes just the getter.
 */
package com.garradex.miya.service.room.roomdecorateconfig;

import proto.nano.ChairMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RoomDecorateConfigManager implements IRoomDecorateConfigManager {
    public static final RoomDecorateConfigManager INSTANCE = new RoomDecorateConfigManager();
    private static String configMd5 = "";
    private static final ArrayList<ChairMessages.DecorateConfigItem> roomDecorateConfigs = new ArrayList();
    private static ArrayList<ChairMessages.DecorateConfigItem> roomIntimateConfigs = new ArrayList();

    private RoomDecorateConfigManager() {
    }

    @Override
    public void setAllDecorateConfigs(List<ChairMessages.DecorateConfigItem> list) {
        // Clearing before adding replaces rather than merges, so an id loaded earlier but absent
        // from list is no longer found afterwards.
        roomDecorateConfigs.clear();
        roomDecorateConfigs.addAll(list);
    }

    @Override
    public ChairMessages.DecorateConfigItem getDecorateConfigById(long id) {
        // Returns the first item whose id matches, so with duplicate ids the earlier list entry
        // wins; returns null when the list is empty or nothing matches.
        Iterator it = roomDecorateConfigs.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((ChairMessages.DecorateConfigItem) next).id == id) {
                    return (ChairMessages.DecorateConfigItem) (next);
                }
            } else {
                return null;
            }
        }
    }

    public final void setConfigMd5$impl_miluProductRelease(String configMd5) {
        RoomDecorateConfigManager.configMd5 = configMd5;
    }

    @Override
    public String getConfigMd5() {
        return configMd5;
    }

    @Override
    public void setIntimateConfigs(List<ChairMessages.DecorateConfigItem> list) {
        roomIntimateConfigs.clear();
        roomIntimateConfigs.addAll(list);
    }

    @Override
    public ChairMessages.DecorateConfigItem getIntimateConfigById(long id) {
        // Same scan as getDecorateConfigById but over the intimate list only, so an id held only
        // in the general list yields null here.
        Iterator it = roomIntimateConfigs.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((ChairMessages.DecorateConfigItem) next).id == id) {
                    return (ChairMessages.DecorateConfigItem) (next);
                }
            } else {
                return null;
            }
        }
    }
}
