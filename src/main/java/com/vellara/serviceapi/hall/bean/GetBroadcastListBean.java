/*
 * Holds the list of make-friend broadcasts in one bean.
 */
package com.vellara.serviceapi.hall.bean;

import java.util.ArrayList;
import java.util.List;

/** The make-friend broadcasts the server sent, oldest first. */
public class GetBroadcastListBean {
    /**
     * Starts as an empty list, so the getter returns null only after null has been set.
     */
    private List<BroadcastmakeFriendBean> broadcastMakeFriend = new ArrayList<>();

    public List<BroadcastmakeFriendBean> getBroadcastMakeFriend() {
        return broadcastMakeFriend;
    }

    public void setBroadcastMakeFriend(List<BroadcastmakeFriendBean> broadcastMakeFriend) {
        this.broadcastMakeFriend = broadcastMakeFriend;
    }
}
