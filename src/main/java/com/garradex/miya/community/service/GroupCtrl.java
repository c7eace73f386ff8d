/*
 * Turns community group actions into server requests and reports results by posting events on the
 * EventBus rather than returning them. Each public request method fills a protobuf request and
 * runs a CommunityFunction subclass. Its onResponse and onError hooks log the outcome and post a
 * matching CommunityEvent, or a toast for the immediate join. Creating or updating a group may
 * first compress the chosen photo into a cache folder and upload it to OSS, then send the request
 * with the remote address. Shared state lives in the community session: the joined-group list,
 * refilled by getPlayerGroupList and read by isJoinedGroup, and the group config, filled by
 * getGroupCreatLimit through the session given to setCommunitySession.
 */
package com.garradex.miya.community.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.community.ICommunitySvr;
import com.garradex.miya.community.bean.UploadPicStatusInfo;
import com.garradex.miya.community.ctrl.IGroupCtrl;
import com.garradex.miya.community.event.CommunityEvent;
import com.garradex.miya.service.im.bean.FriendItem;
import com.garradex.miya.service.user.event.EventToast;
import com.fenlario.compress.CompressCallback;
import com.fenlario.compress.ImageCompressor;
import com.fenlario.lib.oss.exception.UploadException;
import com.fenlario.lib.oss.upload.OssUploader;
import com.fenlario.lib.oss.upload.UploadListener;
import com.fenlario.lib.oss.upload.UploadParam;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.storage.StorageManager;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.net.config.NetConfig;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.FileUtil;

import community.proto.CommunityOuterClass;
import community.proto.CommunityOuterClass.GroupItem;
import community.proto.TrendsOuterClass;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import requests.CommunityFunction;

import proto.nano.UpdateProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Apart from the upload cache folder and the session reference, no state is kept between calls.
 * Each call builds its own request object and anonymous callback.
 */
public final class GroupCtrl implements IGroupCtrl {

    /**
     * Only getGroupCreatLimit reads this field; every other method reaches the session through
     * ServiceCenter. It stays null until setCommunitySession is called, and while it is null,
     * fetched limits are not stored.
     */
    private CommunitySession mCommunitySession;

    /**
     * Has to be called before a getGroupCreatLimit response arrives for the limits to be stored.
     * Passing null turns that storing off again.
     */
    public final void setCommunitySession(CommunitySession communitySession) {
        mCommunitySession = communitySession;
    }

    /*创建、更新圈label*/
    @Override
    public void creatGroupOrUpdataGroup(String groupPhoto,  String groupName, String groupIntroduce, final long groupId) {
        // The scheme decides whether the photo must be uploaded first. A plain local path has no
        // scheme, and a scheme such as file or content does not start with http, so both go
        // through compression and OSS upload.
        Uri uri =  Uri.parse(groupPhoto);
        final String scheme = uri.getScheme();
        // The request is filled with the caller's photo string up front. On the upload path the
        // photo field is overwritten with the remote address before sending, which is why the
        // request is final and shared with the callback.
        final CommunityOuterClass.CreateOrUpdataGroupRequest request = new CommunityOuterClass.CreateOrUpdataGroupRequest();
        request.groupName = groupName;
        request.groupIntroduce = groupIntroduce;
        request.groupPhoto = groupPhoto;
        request.groupId = groupId;
        if(!TextUtils.isEmpty(scheme)) {
            // a remote photo needs no upload
            if(scheme.startsWith("http")) {
                creatOrUpdataGroup(request);
                return;
            }
        }
        // Runs asynchronously, and the request is sent only after compression and upload both
        // succeed. A caller therefore gets either the server call's CreatOrUpdataGroupEvent or the
        // single failure event posted below.
        uploadPicToOSS(groupPhoto, new Function1<UploadPicStatusInfo, Unit>() {
            @Override
            public Unit invoke(UploadPicStatusInfo it) {
                if (it.getUploadStatus()) {
                    request.groupPhoto = it.getRemotePath();
                    creatOrUpdataGroup(request);
                } else {
                    // Upload failures report group id 0 and a null photo and name. Server errors,
                    // by contrast, echo the request's photo and name, so subscribers cannot assume
                    // those fields are set.
                    EventBus.post(new CommunityEvent.CreatOrUpdataGroupEvent(false, it.getErrMsg(), 0L, null, null));
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Sends the finished request. The photo field is posted back in both outcome events, so on the
     * upload path subscribers receive the remote address rather than the local path.
     */
    private final void creatOrUpdataGroup(final CommunityOuterClass.CreateOrUpdataGroupRequest request) {
        Log2.info("Community_Group", "creatOrUpdataGroup start groupId:" + request.groupId);
        (new CommunityFunction.CreateOrUpdataGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.CreateOrUpdataGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "creatOrUpdataGroup success groupId:" + response.groupId);
                // The group id is read from the response, not the request, so subscribers see the
                // id the server returns rather than the one passed in.
                EventBus.post(new CommunityEvent.CreatOrUpdataGroupEvent(true, null, response.groupId, request.groupPhoto, request.groupName));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " creatOrUpdataGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.CreatOrUpdataGroupEvent(false, error.getMessage(), 0L, request.groupPhoto, request.groupName));
            }
        }).execute();
    }

    /*获取圈详情*/
    @Override
    public void  getGroupInfo(final long groupId) {
        Log2.info("Community_Group", "getGroupInfo start groupId:" + groupId);
        CommunityOuterClass.GetGroupInfoRequest request = new CommunityOuterClass.GetGroupInfoRequest();
        request.groupId = groupId;
        (new CommunityFunction.GetGroupInfo(request) {
            @Override
            public void onResponse(CommunityOuterClass.GetGroupInfoResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getGroupInfo success");
                // The success event uses the longer constructor with error code 0 and the constant
                // 4. The failure event uses the shorter form carrying the server's error code.
                // Members and trends use the same pairing.
                EventBus.post(new CommunityEvent.GetGroupInfoEvent(true, null, 0, response, 4, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " getGroupInfo  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                // No response body exists on failure, so subscribers get null data plus the error
                // message and code.
                EventBus.post(new CommunityEvent.GetGroupInfoEvent(false, error.getMessage(), error.getCode(), null));
            }
        }).execute();
    }

    /*申请加入圈*/
    @Override
    public void  applyJoinGroup(long groupId, String applyMsg) {
        Log2.info("Community_Group", "applyJoinGroup start groupId:" + groupId);
        CommunityOuterClass.ApplyJoinGroupRequest request = new CommunityOuterClass.ApplyJoinGroupRequest();
        request.groupId = groupId;
        request.applyMsg = applyMsg;
        (new CommunityFunction.ApplyJoinGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.ApplyJoinGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "applyJoinGroup success");
                // Only the outcome flag and message are carried; neither the group id nor the
                // apply message goes into the event.
                EventBus.post(new CommunityEvent.ApplyJoinGroupEvent(true, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " applyJoinGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.ApplyJoinGroupEvent(false, error.getMessage()));
            }
        }).execute();
    }

    /*获取申请列表*/
    @Override
    public void  getApplyList(long groupId, int index) {
        Log2.info("Community_Group", "getApplyList start groupId:" + groupId);
        CommunityOuterClass.GetApplyListRequest request = new CommunityOuterClass.GetApplyListRequest();
        request.groupId = groupId;
        // index is passed straight through as the paging position. The whole response is handed to
        // subscribers, who handle paging themselves.
        request.index = index;
        (new CommunityFunction.GetApplyList(request) {
            @Override
            public void onResponse(CommunityOuterClass.GetApplyListResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getApplyList success");
                // The raw response is posted untouched, so any filtering or merging of pages
                // happens in the subscriber.
                EventBus.post(new CommunityEvent.GetApplyJoinGroupListEvent(true, null, response));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " getApplyList  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.GetApplyJoinGroupListEvent(false, error.getMessage(), null));
            }
        }).execute();
    }

    /*审核申请*/
    @Override
    public void  verifyGroupJoin(final long groupId, long playId, int option) {
        Log2.info("Community_Group", "verifyGroupJoin start groupId:" + groupId + " option:" + option);
        // The request is final so both callbacks can attach it to their event. This lets
        // subscribers see which group, player and option the result refers to.
        final CommunityOuterClass.VerifyGroupJoinRequest request = new CommunityOuterClass.VerifyGroupJoinRequest();
        request.groupId = groupId;
        request.playerId = playId;
        request.option = option;
        (new CommunityFunction.VerifyGroupJoin(request) {
            @Override
            public void onResponse(CommunityOuterClass.VerifyGroupJoinResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "verifyGroupJoin success");
                // The event carries the request rather than the response, so subscribers key off
                // what was asked, not anything the server returned.
                EventBus.post(new CommunityEvent.VerifyGroupJoinEvent(true, null, request));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " verifyGroupJoin  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.VerifyGroupJoinEvent(false, error.getMessage(), request));
            }
        }).execute();
    }

    /*获取圈成员*/
    @Override
    public void  getGroupMemberList(final long groupId, final int index) {
        Log2.info("Community_Group", "getGroupMemberList start groupId:" + groupId + " index:" + index);
        CommunityOuterClass.GetGroupMemberListRequest request = new CommunityOuterClass.GetGroupMemberListRequest();
        request.groupId = groupId;
        // index is forwarded unchanged for paging; no list is cached here, unlike the group list
        // in getPlayerGroupList.
        request.index = index;
        (new CommunityFunction.GetGroupMemberList(request) {
            @Override
            public void onResponse(CommunityOuterClass.GetGroupMemberListResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getGroupMemberList success");
                // Same event shape as getGroupInfo: error code 0 and the constant 4 on success,
                // the shorter form with the server code on failure.
                EventBus.post(new CommunityEvent.GetGroupMembersEvent(true, null, 0, response, 4, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " getGroupMemberList  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.GetGroupMembersEvent(false, error.getMessage(), error.getCode(), null));
            }
        }).execute();
    }

    /*退圈*/
    @Override
    public void  leaveGroup(final long groupId, long playId,  int option) {
        Log2.info("Community_Group", "leaveGroup start groupId:" + groupId + " playId:" + playId + " option:" + option);
        // Kept final so the request, with its player id and option, can be echoed in both outcome
        // events.
        final CommunityOuterClass.LeaveGroupRequest request = new CommunityOuterClass.LeaveGroupRequest();
        request.groupId = groupId;
        request.playerId = playId;
        request.option = option;
        (new CommunityFunction.LeaveGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.LeaveGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "leaveGroup success");
                EventBus.post(new CommunityEvent.LeaveGroupEvent(true, null, request));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " leaveGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.LeaveGroupEvent(false, error.getMessage(), request));
            }
        }).execute();
    }

    /*用户圈*/
    @Override
    public void  getPlayerGroupList(final int groupType, long playId, final int index) {
        // The log text says getMyGroupList, but the list fetched belongs to whichever player id is
        // passed in.
        Log2.info("Community_Group", "getMyGroupList start groupType:" + groupType + " playId:" + playId + "  index:" + index);
        CommunityOuterClass.GetMyGroupListRequest request = new CommunityOuterClass.GetMyGroupListRequest();
        request.groupType = groupType;
        request.playerId = playId;
        request.index = index;
        (new CommunityFunction.GetPlayerGroupList(request) {
            @Override
            public void onResponse(CommunityOuterClass.GetMyGroupListResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getMyGroupList success");
                // group type 1 refreshes the cached joined groups
                if(1 == groupType && response != null) {
                    // The cached list is cleared and refilled in place rather than replaced, so
                    // anyone holding a reference to it sees the new contents. An empty item array
                    // leaves the list empty, and a cached response overwrites it just like a fresh
                    // one.
                    ArrayList<GroupItem> joinedGroups = ((ICommunitySvr) ServiceCenter.get(ICommunitySvr.class)).getCommunitySession().getJoinedGroups();
                    joinedGroups.clear();
                    GroupItem[] items = response.item;
                    // Arrays.copyOf builds a new array, so the list wrapper handed to addAll is
                    // not backed by the response's own array.
                    joinedGroups.addAll(Arrays.asList(Arrays.copyOf(items, items.length)));
                }
                // The success event is posted for every group type, including those that leave the
                // cache alone.
                EventBus.post(new CommunityEvent.GetPlayerGroupListEvent(true, null, response, 0, 8, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " getMyGroupList  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                // On error the cached joined list keeps whatever it held before.
                EventBus.post(new CommunityEvent.GetPlayerGroupListEvent(false, error.getMessage(), null, error.getCode()));
            }
        }).execute();
    }

    /*圈创建配置限制*/
    @Override
    public void  getGroupCreatLimit() {
        Log2.info("Community_Group", "getGroupCreatLimit start");

        (new CommunityFunction.GetGroupCreatLimit(new CommunityOuterClass.GroupCreateLimitRequest()) {
            @Override
            public void onResponse(CommunityOuterClass.GroupCreateLimitResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getGroupCreatLimit success");
                // A null response posts no event at all, so listeners waiting for
                // CommunityGroupConfigChangeEvent hear nothing in that case.
                if(response != null) {
                    // Without a session or config object the values are dropped, but the change
                    // event is still posted. Listeners then read whatever config was there before.
                    CommunitySession session = GroupCtrl.this.mCommunitySession;
                    if(session != null) {
                        CommunityGroupConfigInfo config = session.getCommunityGroupConfig();
                        if(config != null) {
                            // Each response field is copied one-to-one into the session config,
                            // overwriting earlier values; no range checks are made here.
                            config.setWealthLevelLimit(response.wealthLevelLimit);
                            config.setCharmLeveLimit(response.charmLevelLimit);
                            config.setCondition(response.condition);
                            config.setMaxActivityGroupNum(response.maxActivityGroupNum);
                            config.setMaxGroupMemberNum(response.maxGroupMemberNum);
                            config.setShowCreatGroupButton(response.showCreateGroupButton);
                            String createMsg = response.createMsg;
                            config.setCreateMsg(createMsg);
                            config.setInviteInvalidTime(response.inviteInvalidTime);
                        }
                    }

                    EventBus.post(new CommunityEvent.CommunityGroupConfigChangeEvent());
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                // Errors are only logged. No event is posted, and the stored config keeps its
                // earlier values.
                Log2.debug("Community_Group", " getGroupCreatLimit  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
            }
        }).execute();
    }

    /*圈收藏*/
    @Override
    public void  collectGroup(final long groupId, final int option) {
        Log2.info("Community_Group", "collectGroup start group:" + groupId + " option:" + option);
        CommunityOuterClass.CollectGroupRequest request = new CommunityOuterClass.CollectGroupRequest();
        request.groupId = groupId;
        request.option = option;
        (new CommunityFunction.CollectGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.CollectGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "collectGroup success");
                // The option passed in is echoed in both outcomes so subscribers can tell which
                // action finished.
                EventBus.post(new CommunityEvent.CollectGroupEvent(true, option, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " collectGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.CollectGroupEvent(false, option, error.getMessage()));
            }
        }).execute();
    }

    /*获取圈动态*/
    @Override
    public void  getGroupDetailTrends(final long groupId, final int filterOption, final int index) {
        Log2.info("Community_Group", "getGroupDetailTrends start group:" + groupId + " filterOption:" + filterOption + " index:" + index);
        TrendsOuterClass.GetGroupDetailTrendsRequest request = new TrendsOuterClass.GetGroupDetailTrendsRequest();
        request.groupId = groupId;
        request.filterOption = filterOption;
        // filterOption and index are forwarded unchanged; this method does not check them.
        request.index = index;
        (new CommunityFunction.GetGroupDetailTrends(request) {
            @Override
            public void onResponse(TrendsOuterClass.GetGroupDetailTrendsResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "getGroupDetailTrends success");
                // data type 13 carries a serialized trend list
                if(response != null && response.dataType == 13) {
                    // parseTrendList throws IllegalStateException on malformed bytes. That leaves
                    // onResponse before any event is posted.
                    CommunityOuterClass.GroupTrend[] trends = parseTrendList(response.data).trends;
                    EventBus.post(new CommunityEvent.GetGroupTrendsEvent(true, null, 0, trends, 4, null));
                } else {
                    // Any other data type, or a null response, still counts as success with an
                    // empty array. Subscribers therefore get a non-null trend array whenever
                    // success is true.
                    EventBus.post(new CommunityEvent.GetGroupTrendsEvent(true, null, 0, new CommunityOuterClass.GroupTrend[0], 4, null));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " getGroupDetailTrends  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.GetGroupTrendsEvent(false, error.getMessage(), error.getCode(), null));
            }
        }).execute();
    }

    /** A broken list fails the callback, as the server's data is expected to be a trend list. */
    private static CommunityOuterClass.GroupTrendList parseTrendList(byte[] data) {
        try {
            return CommunityOuterClass.GroupTrendList.parseFrom(data);
        } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
            // The checked nano parse exception is rethrown unchecked with the original kept as its
            // cause.
            throw new IllegalStateException(e);
        }
    }

    /*创建圈权限校验*/
    @Override
    public void  checkCreateGroup() {
        Log2.info("Community_Group", "checkCreateGroup start");
        (new CommunityFunction.CheckCreateGroup(new CommunityOuterClass.CheckCreateGroupRequest()) {
            @Override
            public void onResponse(CommunityOuterClass.CheckCreateGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "checkCreateGroup success");
                // Nothing from the response is passed on. Subscribers learn only the outcome and,
                // on error, the server's message.
                EventBus.post(new CommunityEvent.CheckCreateGroupEvent(true, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", " checkCreateGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.CheckCreateGroupEvent(false, error.getMessage()));
            }
        }).execute();
    }

    /*发送圈注邀请*/
    @Override
    public void  inviteJoinGroup(final FriendItem friend, final int position, long invitedId,  long groupId) {
        // friend and position are not sent to the server. They are carried into the event so the
        // subscriber can match the result to the item it came from.
        Log2.debug("Community_Group", "inviteJoinGroup start invitedId: %d groupId: %d", new Object[]{invitedId, groupId});
        CommunityOuterClass.InviteJoinGroupRequest request = new CommunityOuterClass.InviteJoinGroupRequest();
        request.invitedId = invitedId;
        request.groupId = groupId;
        (new CommunityFunction.InviteJoinGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.InviteJoinGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "inviteJoinGroup success");
                // Success and failure both return the same friend and position, so the subscriber
                // can update that one entry either way.
                EventBus.post(new CommunityEvent.InviteFriendJoinGroupEvent(friend, position, true, null));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", "inviteJoinGroup  --error: %s errorCode: %d ", new Object[]{error.getMessage(), error.getCode()});
                EventBus.post(new CommunityEvent.InviteFriendJoinGroupEvent(friend, position, false, error.getMessage()));
            }
        }).execute();
    }

    /**
     * 立即加入圈
     */
    @Override
    public void immediateJoinGroup(long groupId) {
        Log2.debug("Community_Group", "immediateJoinGroup start groupId: %d", new Object[]{groupId});
        CommunityOuterClass.ImmediateJoinGroupRequest request = new CommunityOuterClass.ImmediateJoinGroupRequest();
        request.groupId = groupId;
        new CommunityFunction.ImmediateJoinGroup(request) {
            @Override
            public void onResponse(CommunityOuterClass.ImmediateJoinGroupResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info("Community_Group", "immediateJoinGroup success");
                // Posts a toast built from an app string instead of a CommunityEvent. Group
                // screens get no event, and the cached joined list is not touched here.
                EventBus.post(new EventToast.ToastMsg(BaseApp.getContext().getString(R.string.group_joined)));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug("Community_Group", "immediateJoinGroup  --error: %s errorCode: %d ",
                        new Object[]{error.getMessage(), error.getCode()});
                // The server's error message is shown to the user as a toast as it stands.
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    /**
     * Entry point of the upload chain. compressPhoto writes a smaller copy into the cache folder
     * and realUpLoadOSS sends that copy. Each branch in the shown code ends by deleting the cache
     * folder and then invoking the callback.
     */
    private final void uploadPicToOSS(String imagePath, Function1<? super UploadPicStatusInfo, Unit> callback) {
        compressPhoto(imagePath, callback);
    }

    /**
     * Receives the compressed file's path from compressPhoto. The callback is invoked from the
     * upload listener, or directly if starting the upload throws.
     */
    private final void realUpLoadOSS(final String imagePath, final Function1<? super UploadPicStatusInfo, Unit> callback) {
        try {
            // The UpdateRequest bytes go into the upload parameters along with the servant and
            // function names. request.type is also passed to OssUploader as the upload's first
            // argument.
            UpdateProtocol.UpdateRequest request = new UpdateProtocol.UpdateRequest();
            request.type = 16;
            UploadParam ossParam = new UploadParam();
            // Built at call time from whatever host NetConfig returns, with a fixed suffix
            // appended.
            ossParam.setServantName(NetConfig.getServantHost() + ".phome.PHomeIntObj");
            ossParam.setFuncName("UresOssCallback");
            ossParam.setData(MessageNano.toByteArray((MessageNano)request));
            OssUploader.getInstance().upload(request.type, imagePath, ossParam, new UploadListener() {
                public void onStart(String remoteUrl, String localPath) {
                    Log2.debug("Community_Group", "Community uploadPicToOss on start remoteUrl: %s, localPath: %s", new Object[]{remoteUrl, localPath});
                }

                public void onSuccess(String remoteUrl, String localPath) {
                    Log2.debug("Community_Group", "Community uploadPicToOss on success remoteUrl: %s, localPath: %s", new Object[]{remoteUrl, localPath});
                    // The cache folder is removed before the callback runs, so the local copy
                    // under it may already be gone when the receiver runs. The remote URL is what
                    // the receiver should use.
                    deleteCatchPhoto();
                    callback.invoke(new UploadPicStatusInfo(localPath, remoteUrl, true, null));
                }

                public void onFailure(String remoteUrl, String localPath, UploadException exception) {
                    Log2.warn("Community_Group", "uploadPicToOss on fail remoteUrl: %s, localPath: %s, exception: %s", new Object[]{remoteUrl, localPath, exception.toString()});
                    deleteCatchPhoto();
                    // imagePath here is the path handed over by compressPhoto, not the user's
                    // original photo path.
                    callback.invoke(new UploadPicStatusInfo(imagePath, null, false, "上传失败"));
                }
            });
        } catch (UploadException e) {
            // Only an UploadException thrown while starting the upload lands here. It is reported
            // and turned into the same failure result as an asynchronous failure.
            EventBus.reportException((Throwable)e, "uploadPicToOss upload throw exception", new Object[0]);
            deleteCatchPhoto();
            callback.invoke(new UploadPicStatusInfo(imagePath, null, false, "上传失败"));
        }
    }

    private final void compressPhoto(final String imagePath, final Function1<? super UploadPicStatusInfo, Unit> callback) {
        Context context = BaseApp.getContext();
        // Output goes into the folder returned by getCatchPath, which is created on demand. The
        // trailing arguments are passed to the compressor as they stand.
        ImageCompressor.compress(context, imagePath, this.getCatchPath(), new CompressCallback() {
            public void onSuccess(String compressedImg) {
                realUpLoadOSS(compressedImg, callback);
            }

            public void onFail(Throwable e) {
                Log2.error("Community_Group", "compress error: " + e.getMessage());
                // Compression failure reports the user's original path, unlike upload failure,
                // which reports the compressed copy's path.
                deleteCatchPhoto();
                callback.invoke(new UploadPicStatusInfo(imagePath, null, false, "上传失败"));
            }
        }, 0, false, 48, null);
    }

    private final String getCatchPath() {
        // Each call creates the folder if needed, so callers can write to the returned path right
        // away.
        String path = StorageManager.getInstance().getDir(StorageManager.StorageType.Cache).getAbsolutePath() + "/community/create/";
        FileUtil.createDir(path);
        return path;
    }

    private final void deleteCatchPhoto() {
        // getCatchPath is used only to build the path. It recreates the folder just before
        // deletion, so the delete always targets a folder that was just ensured to exist.
        String path = this.getCatchPath();
        FileUtil.deleteDir(path);
    }

    /*圈是否显示名字*/
    @Override
    public boolean  isShowGroupName() {
        // True unless the publish limit's maximum selectable group count is -1. For example, a
        // limit of 3 gives true and -1 gives false.
        return ((ICommunitySvr) ServiceCenter.get(ICommunitySvr.class)).getCommunitySession().getPublishLimitInfo()
                .getMaxSelectGroupNum() != -1;
    }

    /*是否加入该圈*/
    @Override
    public boolean  isJoinedGroup(final long groupId) {
        List joinedGroups = ((ICommunitySvr) ServiceCenter.get(ICommunitySvr.class)).getCommunitySession().getJoinedGroups();
        // Linear scan of the cached joined list, which getPlayerGroupList refills for group type
        // 1. An empty or outdated list gives false.
        Iterator iterator = ((Iterable)joinedGroups).iterator();
        int index = 0;
        do {
            if(!iterator.hasNext()) {
                // -1 marks not found. A match at any position, including 0, leaves index
                // non-negative: a match in the second item breaks with index 1 and returns true.
                index = -1;
                break;
            }
            GroupItem item = (GroupItem) iterator.next();
            if(groupId == item.groupInfo.groupId) {
                break;
            }
            ++index;
        } while(true);
        return index != -1;
    }

}
