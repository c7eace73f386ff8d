package com.garradex.miya.community.service;

import com.garradex.miya.community.bean.PublishLimitInfo;

import java.util.ArrayList;

import community.proto.CommunityOuterClass.GroupItem;

/**
 * The community state of the logged-in user: the groups he joined, the group creation limits and
 * the publish limits.
 */
public class CommunitySession {
    private final ArrayList<GroupItem> joinedGroups = new ArrayList<>();
    private final CommunityGroupConfigInfo communityGroupConfig = new CommunityGroupConfigInfo();
    private final PublishLimitInfo publishLimitInfo = new PublishLimitInfo();

    public ArrayList<GroupItem> getJoinedGroups() {
        return joinedGroups;
    }

    public CommunityGroupConfigInfo getCommunityGroupConfig() {
        return communityGroupConfig;
    }

    public PublishLimitInfo getPublishLimitInfo() {
        return publishLimitInfo;
    }

    private final MsgRedPoint communityMsgRedPoint = new MsgRedPoint();

    /** The unread trend messages (likes, comments) the own zone's trend tab shows. */
    public MsgRedPoint getCommunityMsgRedPoint() {
        return communityMsgRedPoint;
    }

    public static class MsgRedPoint {
        public int num;
    }
}
