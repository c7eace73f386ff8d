/*
 * Defines one request class for each server call of the community object. Each class binds its
 * method name, its request message and a new, empty response message to DataRequest. All classes
 * pass the same SERVANT, so they differ only in the method string and the message types. A caller
 * builds the request message, passes it to the matching constructor and then runs the request
 * through DataRequest, for example with execute.
 */
package requests;

import com.dalvenix.core.data.request.DataRequest;

import community.proto.CommunityOuterClass;
import community.proto.TrendsOuterClass;

/**
 * Calls of the server's community object (groups and their trends).
 */
public class CommunityFunction {
    /**
     * Server object name shared by all fourteen requests below; changing it redirects every one of
     * them.
     */
    public static final String SERVANT = "community.CommunityExtObj";

    /**
     * Each nested class is static, so it can be built without a CommunityFunction instance.
     */
    public static class ApplyJoinGroup extends DataRequest<CommunityOuterClass.ApplyJoinGroupRequest, CommunityOuterClass.ApplyJoinGroupResponse> {
        public ApplyJoinGroup(CommunityOuterClass.ApplyJoinGroupRequest req) {
            // Each constructor call creates its own empty response message, so two requests never
            // share one.
            super(SERVANT, "ApplyJoinGroup", req, new CommunityOuterClass.ApplyJoinGroupResponse());
        }
    }

    public static class CheckCreateGroup extends DataRequest<CommunityOuterClass.CheckCreateGroupRequest, CommunityOuterClass.CheckCreateGroupResponse> {
        public CheckCreateGroup(CommunityOuterClass.CheckCreateGroupRequest req) {
            super(SERVANT, "CheckCreateGroup", req, new CommunityOuterClass.CheckCreateGroupResponse());
        }
    }

    public static class CollectGroup extends DataRequest<CommunityOuterClass.CollectGroupRequest, CommunityOuterClass.CollectGroupResponse> {
        public CollectGroup(CommunityOuterClass.CollectGroupRequest req) {
            super(SERVANT, "CollectGroup", req, new CommunityOuterClass.CollectGroupResponse());
        }
    }

    /**
     * The method string goes to the server exactly as written, so it must keep this spelling.
     */
    public static class CreateOrUpdataGroup extends DataRequest<CommunityOuterClass.CreateOrUpdataGroupRequest, CommunityOuterClass.CreateOrUpdataGroupResponse> {
        public CreateOrUpdataGroup(CommunityOuterClass.CreateOrUpdataGroupRequest req) {
            super(SERVANT, "CreateOrUpdataGroup", req, new CommunityOuterClass.CreateOrUpdataGroupResponse());
        }
    }

    public static class GetApplyList extends DataRequest<CommunityOuterClass.GetApplyListRequest, CommunityOuterClass.GetApplyListResponse> {
        public GetApplyList(CommunityOuterClass.GetApplyListRequest req) {
            super(SERVANT, "GetApplyList", req, new CommunityOuterClass.GetApplyListResponse());
        }
    }

    /**
     * The class name matches the method string, but its messages are the GroupCreateLimit pair,
     * without the Get prefix.
     */
    public static class GetGroupCreatLimit extends DataRequest<CommunityOuterClass.GroupCreateLimitRequest, CommunityOuterClass.GroupCreateLimitResponse> {
        public GetGroupCreatLimit(CommunityOuterClass.GroupCreateLimitRequest req) {
            super(SERVANT, "GetGroupCreatLimit", req, new CommunityOuterClass.GroupCreateLimitResponse());
        }
    }

    public static class GetGroupInfo extends DataRequest<CommunityOuterClass.GetGroupInfoRequest, CommunityOuterClass.GetGroupInfoResponse> {
        public GetGroupInfo(CommunityOuterClass.GetGroupInfoRequest req) {
            super(SERVANT, "GetGroupInfo", req, new CommunityOuterClass.GetGroupInfoResponse());
        }
    }

    public static class GetGroupMemberList extends DataRequest<CommunityOuterClass.GetGroupMemberListRequest, CommunityOuterClass.GetGroupMemberListResponse> {
        public GetGroupMemberList(CommunityOuterClass.GetGroupMemberListRequest req) {
            super(SERVANT, "GetGroupMemberList", req, new CommunityOuterClass.GetGroupMemberListResponse());
        }
    }

    /**
     * This class and its method string say PlayerGroupList, while its messages are the
     * GetMyGroupList pair.
     */
    public static class GetPlayerGroupList extends DataRequest<CommunityOuterClass.GetMyGroupListRequest, CommunityOuterClass.GetMyGroupListResponse> {
        public GetPlayerGroupList(CommunityOuterClass.GetMyGroupListRequest req) {
            super(SERVANT, "GetPlayerGroupList", req, new CommunityOuterClass.GetMyGroupListResponse());
        }
    }

    public static class ImmediateJoinGroup extends DataRequest<CommunityOuterClass.ImmediateJoinGroupRequest, CommunityOuterClass.ImmediateJoinGroupResponse> {
        public ImmediateJoinGroup(CommunityOuterClass.ImmediateJoinGroupRequest req) {
            super(SERVANT, "ImmediateJoinGroup", req, new CommunityOuterClass.ImmediateJoinGroupResponse());
        }
    }

    public static class InviteJoinGroup extends DataRequest<CommunityOuterClass.InviteJoinGroupRequest, CommunityOuterClass.InviteJoinGroupResponse> {
        public InviteJoinGroup(CommunityOuterClass.InviteJoinGroupRequest req) {
            super(SERVANT, "InviteJoinGroup", req, new CommunityOuterClass.InviteJoinGroupResponse());
        }
    }

    public static class LeaveGroup extends DataRequest<CommunityOuterClass.LeaveGroupRequest, CommunityOuterClass.LeaveGroupResponse> {
        public LeaveGroup(CommunityOuterClass.LeaveGroupRequest req) {
            super(SERVANT, "LeaveGroup", req, new CommunityOuterClass.LeaveGroupResponse());
        }
    }

    public static class VerifyGroupJoin extends DataRequest<CommunityOuterClass.VerifyGroupJoinRequest, CommunityOuterClass.VerifyGroupJoinResponse> {
        public VerifyGroupJoin(CommunityOuterClass.VerifyGroupJoinRequest req) {
            super(SERVANT, "VerifyGroupJoin", req, new CommunityOuterClass.VerifyGroupJoinResponse());
        }
    }

    /**
     * The only call here that uses TrendsOuterClass messages, yet it goes to the same community
     * SERVANT.
     */
    public static class GetGroupDetailTrends extends DataRequest<TrendsOuterClass.GetGroupDetailTrendsRequest, TrendsOuterClass.GetGroupDetailTrendsResponse> {
        public GetGroupDetailTrends(TrendsOuterClass.GetGroupDetailTrendsRequest req) {
            super(SERVANT, "GetGroupDetailTrends", req, new TrendsOuterClass.GetGroupDetailTrendsResponse());
        }
    }
}
