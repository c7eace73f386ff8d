/*
 * Immutable carriers for the outcomes of the group calls. Each class holds final fields that are
 * set once in its constructor. Most extend Result, so a subscriber reads success and msg the same
 * way before it reads the payload for that call. Two classes stand apart:
 * CommunityGroupConfigChangeEvent carries nothing, and CollectGroupEvent keeps its own success and
 * msg without a Result parent. The masked constructors only choose the code and then pass
 * everything to the plain constructor, so each field is assigned in one place.
 */
package com.garradex.miya.community.event;

import com.garradex.miya.service.im.bean.FriendItem;

import community.proto.CommunityOuterClass;

/**
 * The results of the community group calls. The constructors with a trailing (mask, marker) pair
 * take the code from the caller only when bit 4 (the code's place) or bit 8 (the list's code) is
 * clear; a set bit leaves the code at 0.
 */
public class CommunityEvent {

    /** A result: whether the call succeeded and the server's message when it did not. */
    public static class Result {
        public final boolean success;
        public final String msg;

        /**
         * This constructor is package-private, so code outside this package builds results only
         * through the public constructors of the subclasses.
         */
        Result(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }
    }

    public static class CreatOrUpdataGroupEvent extends Result {
        public final long groupId;
        public final String groupPhoto;
        public final String groupName;

        public CreatOrUpdataGroupEvent(boolean success, String msg, long groupId, String groupPhoto, String groupName) {
            super(success, msg);
            this.groupId = groupId;
            this.groupPhoto = groupPhoto;
            this.groupName = groupName;
        }
    }

    public static class GetGroupInfoEvent extends Result {
        public final int code;
        public final CommunityOuterClass.GetGroupInfoResponse response;

        public GetGroupInfoEvent(boolean success, String msg, int code, CommunityOuterClass.GetGroupInfoResponse response) {
            super(success, msg);
            this.code = code;
            this.response = response;
        }

        /**
         * Only bit 4 is tested here. With code 5, mask 4 gives code 0, while mask 8 keeps 5. The
         * marker is never read.
         */
        public GetGroupInfoEvent(boolean success, String msg, int code, CommunityOuterClass.GetGroupInfoResponse response, int mask, Object marker) {
            this(success, msg, (mask & 4) != 0 ? 0 : code, response);
        }
    }

    public static class ApplyJoinGroupEvent extends Result {
        public ApplyJoinGroupEvent(boolean success, String msg) {
            super(success, msg);
        }
    }

    public static class GetApplyJoinGroupListEvent extends Result {
        public final CommunityOuterClass.GetApplyListResponse response;

        public GetApplyJoinGroupListEvent(boolean success, String msg, CommunityOuterClass.GetApplyListResponse response) {
            super(success, msg);
            this.response = response;
        }
    }

    public static class VerifyGroupJoinEvent extends Result {
        /**
         * Carries the request that was sent rather than a server response. The outcome is read
         * from success and msg, and the inputs of the call from the request.
         */
        public final CommunityOuterClass.VerifyGroupJoinRequest request;

        public VerifyGroupJoinEvent(boolean success, String msg, CommunityOuterClass.VerifyGroupJoinRequest request) {
            super(success, msg);
            this.request = request;
        }
    }

    public static class GetGroupMembersEvent extends Result {
        public final int code;
        public final CommunityOuterClass.GetGroupMemberListResponse response;

        public GetGroupMembersEvent(boolean success, String msg, int code, CommunityOuterClass.GetGroupMemberListResponse response) {
            super(success, msg);
            this.code = code;
            this.response = response;
        }

        public GetGroupMembersEvent(boolean success, String msg, int code, CommunityOuterClass.GetGroupMemberListResponse response, int mask, Object marker) {
            // Same rule as the group info event: mask 5 (bits 1 and 4) drops the code to 0, and
            // mask 2 keeps it. The marker is ignored.
            this(success, msg, (mask & 4) != 0 ? 0 : code, response);
        }
    }

    public static class LeaveGroupEvent extends Result {
        /**
         * Like VerifyGroupJoinEvent, this holds the outgoing request, not a response.
         */
        public final CommunityOuterClass.LeaveGroupRequest request;

        public LeaveGroupEvent(boolean success, String msg, CommunityOuterClass.LeaveGroupRequest request) {
            super(success, msg);
            this.request = request;
        }
    }

    public static class GetPlayerGroupListEvent extends Result {
        public final CommunityOuterClass.GetMyGroupListResponse response;
        public final int code;

        public GetPlayerGroupListEvent(boolean success, String msg, CommunityOuterClass.GetMyGroupListResponse response, int code) {
            super(success, msg);
            this.response = response;
            this.code = code;
        }

        public GetPlayerGroupListEvent(boolean success, String msg, CommunityOuterClass.GetMyGroupListResponse response, int code, int mask, Object marker) {
            // Unlike the other masked constructors, this one tests bit 8: mask 8 or 12 zeroes the
            // code, and mask 4 keeps it. The code also comes after the response in this class's
            // parameters.
            this(success, msg, response, (mask & 8) != 0 ? 0 : code);
        }
    }

    /** The creation limits in the session changed. */
    public static class CommunityGroupConfigChangeEvent {
    }

    /**
     * Holds its own success and msg instead of extending Result, and also carries the option value
     * given with the result.
     */
    public static class CollectGroupEvent {
        public final boolean success;
        public final int option;
        public final String msg;

        public CollectGroupEvent(boolean success, int option, String msg) {
            this.success = success;
            this.option = option;
            this.msg = msg;
        }
    }

    public static class GetGroupTrendsEvent extends Result {
        public final int code;
        public final CommunityOuterClass.GroupTrend[] trends;

        public GetGroupTrendsEvent(boolean success, String msg, int code, CommunityOuterClass.GroupTrend[] trends) {
            super(success, msg);
            this.code = code;
            this.trends = trends;
        }

        public GetGroupTrendsEvent(boolean success, String msg, int code, CommunityOuterClass.GroupTrend[] trends, int mask, Object marker) {
            // Only bit 4 is tested. The trends array is stored as passed, without a copy.
            this(success, msg, (mask & 4) != 0 ? 0 : code, trends);
        }
    }

    public static class CheckCreateGroupEvent extends Result {
        public CheckCreateGroupEvent(boolean success, String msg) {
            super(success, msg);
        }
    }

    public static class InviteFriendJoinGroupEvent extends Result {
        public final FriendItem friend;
        public final int position;

        /**
         * The parameter order differs from the other events: friend and position come before
         * success and msg.
         */
        public InviteFriendJoinGroupEvent(FriendItem friend, int position, boolean success, String msg) {
            super(success, msg);
            this.friend = friend;
            this.position = position;
        }
    }
}
