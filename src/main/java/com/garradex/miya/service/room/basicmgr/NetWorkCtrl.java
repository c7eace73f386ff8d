/*
 * A BaseCtrl that takes the talk controller when built and keeps it in a final field.
 */
package com.garradex.miya.service.room.basicmgr;

public class NetWorkCtrl extends BaseCtrl {
    private final ITalkCtrl mTalkCtrl;

    public NetWorkCtrl(ITalkCtrl talkCtrl) {
        mTalkCtrl = talkCtrl;
    }
}
