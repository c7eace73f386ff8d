/*
 * Wraps a ChairMessages.ShareRoomZeroChair message together with three pieces of client-side state
 * the message does not carry: an intimate type, a selection flag and a target id. setChair
 * replaces only the wrapped message and leaves that state as it was.
 */
package com.garradex.miya.service.room.bean;

import proto.nano.ChairMessages;

public class ChairBean  {
    private ChairMessages.ShareRoomZeroChair mChair;
    private int mIntimateType;
    private boolean mIsSelected;
    /**
     * Starts at -1 until setTargetId is called, while mIntimateType and mIsSelected start at
     * Java's defaults of 0 and false.
     */
    private int mTargetId = -1;

    public ChairBean(ChairMessages.ShareRoomZeroChair chair){
        mChair = chair;
    }

    public int getIntimateType() {
        return mIntimateType;
    }

    public void setIntimateType(int intimateType) {
        mIntimateType = intimateType;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public void setTargetId(int targetId) {
        mTargetId = targetId;
    }

    public void setChair(ChairMessages.ShareRoomZeroChair chair) {
        mChair = chair;
    }

    public ChairMessages.ShareRoomZeroChair getChair() {
        return mChair;
    }
}
