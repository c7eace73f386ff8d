/*
 * Copies the fields of the hall's HallBroadcast protos into read-only objects for the broadcast
 * card; toList converts them one per proto, in order. A broadcast counts as pinned only when its
 * topType equals TOP_TYPE_PINNED. getHeadBcFriend searches the converted objects, while
 * setHeadBcFriend edits the raw proto list so that the new pinned one stands first.
 */
package com.vellara.app.hall.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import proto.nano.hall.HallBroadcast;

/** One broadcast of the hall's broadcast card as the card shows it: who, what, and until when if pinned. */
public class HallBroadCastFriend {
    /**
     * Any other topType value counts as not pinned.
     */
    public static final int TOP_TYPE_PINNED = 1;

    private String recordId;
    private long playerId;
    private String name;
    private String icon;
    private String content;
    private int topType;
    /**
     * The broadcast card factory compares this with System.currentTimeMillis(), so it is in
     * milliseconds.
     */
    private long endTime;

    public static HallBroadCastFriend convert(HallBroadcast broadcast) {
        HallBroadCastFriend friend = new HallBroadCastFriend();
        friend.recordId = broadcast.recordId;
        friend.playerId = broadcast.playerId;
        friend.name = broadcast.name;
        friend.icon = broadcast.icon;
        friend.content = broadcast.content;
        friend.topType = broadcast.topType;
        friend.endTime = broadcast.endTime;
        return friend;
    }

    public static List<HallBroadCastFriend> toList(List<HallBroadcast> broadcasts) {
        List<HallBroadCastFriend> list = new ArrayList<>();
        for (HallBroadcast broadcast : broadcasts) {
            list.add(convert(broadcast));
        }
        return list;
    }

    /** The pinned broadcast of the list, or null. */
    public static HallBroadCastFriend getHeadBcFriend(List<HallBroadCastFriend> list) {
        // If several are pinned, the first wins; an empty list gives null.
        for (HallBroadCastFriend friend : list) {
            if (friend.topType == TOP_TYPE_PINNED) {
                return friend;
            }
        }
        return null;
    }

    /** Makes the broadcast the list's pinned one, in place of the one pinned before. */
    public static void setHeadBcFriend(List<HallBroadcast> list, HallBroadcast pinned) {
        // Every pinned entry is removed whatever the new one's own topType, so the list must be
        // mutable; e.g. [A pinned, B, C] with D gives [D, B, C].
        Iterator<HallBroadcast> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().topType == TOP_TYPE_PINNED) {
                iterator.remove();
            }
        }
        list.add(0, pinned);
    }

    public String getRecordId() {
        return recordId;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public int getTopType() {
        return topType;
    }

    public long getEndTime() {
        return endTime;
    }
}
