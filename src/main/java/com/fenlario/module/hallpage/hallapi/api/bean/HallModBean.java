package com.fenlario.module.hallpage.hallapi.api.bean;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.dalvenix.core.log.Log2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plugin_pb.nano.PhomeExt.FootPrintInfo;
import proto.nano.hall.HallBroadcast;
import proto.nano.hall.HallMod;
import proto.nano.hall.HallModData;
import proto.nano.hall.HallModDataRes;

/** One mod (card) of a hall list: what the server sent for it, and its rooms or players (its items). */
public class HallModBean {
    private final HallMod mod;
    private final List<FootPrintInfo> footPrints = new ArrayList<>();
    private final List<Object> userList = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private final List<HallBroadcast> broadcasts = new ArrayList<>();
    private boolean needRefresh = true;

    public HallModBean(HallMod mod) {
        this.mod = mod;
        setData(mod.data);
    }

    public int getModId() {
        return mod.modId;
    }

    public int getNavId() {
        return mod.navId;
    }

    public int getSubNavId() {
        return mod.subNavId;
    }

    public int getSubClassify() {
        return mod.subClassify;
    }

    /** The card type, which picks the factory that shows the mod. */
    public int getCardType() {
        return mod.cardType;
    }

    public String getModuleName() {
        return mod.moduleName;
    }

    public int getDataType() {
        return mod.dataType;
    }

    public int getOffset() {
        return mod.offset;
    }

    public int[] getSubIds() {
        return mod.subIds;
    }

    public int getRowCount() {
        return mod.rowCount;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Takes the data the server sent for this mod again. */
    public void setData(HallModDataRes res) {
        mod.offset = res.offset;
        setData(res.data);
    }

    /** The mod's rooms and players from data (a HallModData); empty data leaves none. */
    public void setData(byte[] data) {
        mod.data = data == null ? new byte[0] : data;
        footPrints.clear();
        userList.clear();
        items.clear();
        broadcasts.clear();
        try {
            HallModData modData = MessageNano.mergeFrom(new HallModData(), mod.data);
            footPrints.addAll(Arrays.asList(modData.footPrints));
            userList.addAll(Arrays.asList((Object[]) modData.collectUsers));
            items.addAll(Arrays.asList((Object[]) modData.banners));
            items.addAll(Arrays.asList((Object[]) modData.bannerInfos));
            items.addAll(Arrays.asList((Object[]) modData.friendRooms));
            items.addAll(Arrays.asList((Object[]) modData.fleets));
            items.addAll(footPrints);
            items.addAll(Arrays.asList((Object[]) modData.users));
            items.addAll(Arrays.asList((Object[]) modData.playerCards));
            items.addAll(userList);
            items.addAll(Arrays.asList((Object[]) modData.bounties));
            broadcasts.addAll(Arrays.asList(modData.broadcasts));
        } catch (InvalidProtocolBufferNanoException e) {
            Log2.warn("HallModBean", "mod %d data: %s", mod.modId, e.getMessage());
        }
    }

    /** What the mod's card lists: its links (a nav card's), friends' game rooms, fleets, its rooms, its players, the users to follow, then its bounties. */
    public List<Object> getItems() {
        return items;
    }

    /** The mod's broadcasts, the pinned one among them. */
    public List<HallBroadcast> getBroadcastList() {
        return broadcasts;
    }

    /** The users the card suggests following (FootPrintInfo). */
    public List<Object> getUserList() {
        return userList;
    }

    public List<FootPrintInfo> getFootPrintList() {
        return footPrints;
    }
}
