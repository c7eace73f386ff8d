package com.garradex.miya.community.ctrl;

import com.garradex.miya.service.im.bean.FriendItem;

/**
 * The user's community groups: create or edit (the photo is uploaded first), join, leave, members,
 * applications, trends and the creation limits; each result is posted as a CommunityEvent.
 */
public interface IGroupCtrl {
    /** groupId 0 creates a group; a local groupPhoto is compressed and uploaded first. */
    void creatGroupOrUpdataGroup(String groupPhoto, String groupName, String groupIntroduce, long groupId);

    void getGroupInfo(long groupId);

    void applyJoinGroup(long groupId, String applyMsg);

    void getApplyList(long groupId, int index);

    void verifyGroupJoin(long groupId, long playId, int option);

    void getGroupMemberList(long groupId, int index);

    void leaveGroup(long groupId, long playId, int option);

    /** groupType 1: the groups the player joined (kept in the session). */
    void getPlayerGroupList(int groupType, long playId, int index);

    void getGroupCreatLimit();

    void collectGroup(long groupId, int option);

    void getGroupDetailTrends(long groupId, int filterOption, int index);

    void checkCreateGroup();

    void inviteJoinGroup(FriendItem friend, int position, long invitedId, long groupId);

    void immediateJoinGroup(long groupId);

    boolean isShowGroupName();

    boolean isJoinedGroup(long groupId);
}
