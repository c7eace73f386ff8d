/*
 * Holds the group creation limits as plain mutable fields that the setters overwrite one at a
 * time. There are no getters here, and each field keeps its Java default (0, false or null) until
 * its setter runs.
 */
package com.garradex.miya.community.service;

/**
 * The limits on creating a group, as the server last gave them.
 */
public class CommunityGroupConfigInfo {
    private int wealthLevelLimit;
    private int charmLeveLimit;
    private int condition;
    private int maxActivityGroupNum;
    private int maxGroupMemberNum;
    private boolean showCreatGroupButton;
    /**
     * Stored as passed; a null value is kept, not replaced.
     */
    private String createMsg;
    /**
     * The only long field; it is stored as passed with no range check.
     */
    private long inviteInvalidTime;

    public void setWealthLevelLimit(int wealthLevelLimit) {
        this.wealthLevelLimit = wealthLevelLimit;
    }

    public void setCharmLeveLimit(int charmLeveLimit) {
        this.charmLeveLimit = charmLeveLimit;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setMaxActivityGroupNum(int maxActivityGroupNum) {
        this.maxActivityGroupNum = maxActivityGroupNum;
    }

    public void setMaxGroupMemberNum(int maxGroupMemberNum) {
        this.maxGroupMemberNum = maxGroupMemberNum;
    }

    public void setShowCreatGroupButton(boolean showCreatGroupButton) {
        this.showCreatGroupButton = showCreatGroupButton;
    }

    public void setCreateMsg(String createMsg) {
        this.createMsg = createMsg;
    }

    public void setInviteInvalidTime(long inviteInvalidTime) {
        this.inviteInvalidTime = inviteInvalidTime;
    }
}
