/*
 * Exposes the friend and intimacy service calls as Kotlin suspend functions on one shared
 * instance. Each public method fills a nano protobuf request, from FriendExt or in one case
 * IntimateProto, pairs it with an empty response message and a remote method name, and hands them
 * to sendRequest. sendRequest addresses the object "friend.FriendExtObj" through a ReqBuilder and
 * suspends the caller until the builder resumes it. friendOper, friendOperWithOption and
 * checkFriend pass false for checkResp; the rest pass true. The static $default bridges supply a
 * null tag and, for friendOperWithOption, a false autoSendEmoji.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.FriendExt;
import proto.nano.IntimateProto;

public final class FriendProtocol {

    /**
     * The one shared instance. The private constructor stops others from being made, and the class
     * keeps no fields of its own.
     */
    public static final FriendProtocol INSTANCE = new FriendProtocol();

    private FriendProtocol() {
    }

    /**
     * Suspends the caller until the ReqBuilder resumes the SafeContinuation, and returns either
     * the suspended marker or the RpcResult itself. getOrThrow rethrows if the builder resumed
     * with an exception before this point.
     */
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String method, boolean checkResp, Continuation<? super RpcResult<RSP>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // send$default with mask 1 leaves send's first parameter at its own default. objName fixes
        // the remote object for every call in this class.
        ReqBuilder.send$default(new ReqBuilder(tag, safeContinuation).req(req).rsp(rsp).funcName(method).objName("friend.FriendExtObj").checkResp(checkResp), null, 1, null);
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Only tells the coroutine debug probes about the suspension; the result is not
            // changed.
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final Object friendOper(
            long friendId,
            Object tag,
            Continuation<? super RpcResult<FriendExt.FriendOperResp>> continuation) {
        FriendExt.FriendOperReq friendOperReq = new FriendExt.FriendOperReq();
        // The operation code is fixed at 4 here, while friendOperWithOption takes it from the
        // caller. autoSendEmoji is not set, so the request keeps its own default for that field.
        friendOperReq.oper = 4;
        friendOperReq.friendId = friendId;
        // Passes false for checkResp, as friendOperWithOption and checkFriend also do; the flag
        // goes to the builder unchanged.
        return sendRequest(tag, friendOperReq, new FriendExt.FriendOperResp(), "FriendOper", false, continuation);
    }

    public static /* synthetic */ Object friendOper$default(FriendProtocol friendProtocol, long friendId, Object tag, Continuation continuation, int mask, Object marker) {
        // friendId is bit 0 and tag is bit 1, so mask 2 means tag was left out and null is sent.
        if ((mask & 2) != 0) {
            tag = null;
        }
        return friendProtocol.friendOper(friendId, tag, continuation);
    }

    public final Object getFriendRel(
            long uid,
            long otherUid,
            Object tag,
            Continuation<? super RpcResult<IntimateProto.GetFriendRelResp>> continuation) {
        FriendExt.GetFriendRelReq getFriendRelReq = new FriendExt.GetFriendRelReq();
        getFriendRelReq.uid = uid;
        getFriendRelReq.otherUid = otherUid;
        // The request comes from FriendExt but the response from IntimateProto, so the RpcResult
        // carries an IntimateProto message.
        return sendRequest(tag, getFriendRelReq, new IntimateProto.GetFriendRelResp(), "GetFriendRel", true, continuation);
    }

    public static /* synthetic */ Object getFriendRel$default(FriendProtocol friendProtocol, long uid, long otherUid, Object tag, Continuation continuation, int mask, Object marker) {
        // tag is the third parameter, bit 2, so mask 4 picks its null default.
        if ((mask & 4) != 0) {
            tag = null;
        }
        return friendProtocol.getFriendRel(uid, otherUid, tag, continuation);
    }

    /**
     * 好友操作
     *
     * @param friendId 好友id
     * @param oper     操作类型
     */
    public final Object friendOperWithOption(
            long friendId,
            int oper,
            boolean autoSendEmoji,
            Object tag,
            Continuation<? super RpcResult<FriendExt.FriendOperResp>> continuation) {
        FriendExt.FriendOperReq friendOperReq = new FriendExt.FriendOperReq();
        friendOperReq.friendId = friendId;
        friendOperReq.oper = oper;
        friendOperReq.autoSendEmoji = autoSendEmoji;
        return sendRequest(tag, friendOperReq, new FriendExt.FriendOperResp(), "FriendOper", false, continuation);
    }

    public static /* synthetic */ Object friendOperWithOption$default(FriendProtocol friendProtocol, long friendId, int oper, boolean autoSendEmoji, Object tag, Continuation continuation, int mask, Object marker) {
        // autoSendEmoji is bit 2 and tag is bit 3. Mask 4 sets the flag to false, mask 8 sets tag
        // to null, and mask 12 (binary 1100) does both; friendId and oper have no defaults.
        if ((mask & 4) != 0) {
            autoSendEmoji = false;
        }
        if ((mask & 8) != 0) {
            tag = null;
        }
        return friendProtocol.friendOperWithOption(friendId, oper, autoSendEmoji, tag, continuation);
    }

    public final Object checkFriend(
            long uid,
            Object tag,
            Continuation<? super RpcResult<IntimateProto.FriendShipRes>> continuation) {
        FriendExt.CheckFriendReq checkFriendReq = new FriendExt.CheckFriendReq();
        // Wraps the single uid in a one-element uids array, so each call checks exactly one player
        // even though the field is an array.
        checkFriendReq.uids = new long[]{uid};
        return sendRequest(tag, checkFriendReq, new IntimateProto.FriendShipRes(), "CheckFriend", false, continuation);
    }

    public static /* synthetic */ Object checkFriend$default(FriendProtocol friendProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return friendProtocol.checkFriend(uid, tag, continuation);
    }

    public final Object getPlayerAccompanyRank(
            long uid,
            long offset,
            long count,
            Object tag,
            Continuation<? super RpcResult<FriendExt.GetPlayerAccompanyRankResp>> continuation) {
        FriendExt.GetPlayerAccompanyRankReq getPlayerAccompanyRankReq = new FriendExt.GetPlayerAccompanyRankReq();
        getPlayerAccompanyRankReq.uid = uid;
        getPlayerAccompanyRankReq.count = count;
        // offset and count are copied as given, with no range check; the order of these
        // assignments has no effect on the message.
        getPlayerAccompanyRankReq.offset = offset;
        return sendRequest(tag, getPlayerAccompanyRankReq, new FriendExt.GetPlayerAccompanyRankResp(), "GetPlayerAccompanyRank", true, continuation);
    }

    public static /* synthetic */ Object getPlayerAccompanyRank$default(FriendProtocol friendProtocol, long uid, long offset, long count, Object tag, Continuation continuation, int mask, Object marker) {
        // uid, offset and count take bits 0 to 2, so tag is bit 3 and mask 8 picks its null
        // default.
        if ((mask & 8) != 0) {
            tag = null;
        }
        return friendProtocol.getPlayerAccompanyRank(uid, offset, count, tag, continuation);
    }

    /** Whether the user's intimate invitation to the player is open: waiting for his answer, or blocked. */
    public final Object getIntimateInviteState(
            long playerId,
            Object tag,
            Continuation<? super RpcResult<IntimateProto.InviteState>> continuation) {
        // Both the request and the response come from IntimateProto, yet the call still goes to
        // "friend.FriendExtObj" under the name GetIntimateInviteState.
        IntimateProto.InviteStateReq inviteStateReq = new IntimateProto.InviteStateReq();
        inviteStateReq.playerId = playerId;
        return sendRequest(tag, inviteStateReq, new IntimateProto.InviteState(), "GetIntimateInviteState", true, continuation);
    }

    public final Object getPlayerAccompanyWithOther(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FriendExt.GetPlayerAccompanyWithOtherResp>> continuation) {
        FriendExt.GetPlayerAccompanyWithOtherReq getPlayerAccompanyWithOtherReq = new FriendExt.GetPlayerAccompanyWithOtherReq();
        getPlayerAccompanyWithOtherReq.uid = uid;
        return sendRequest(tag, getPlayerAccompanyWithOtherReq, new FriendExt.GetPlayerAccompanyWithOtherResp(), "GetPlayerAccompanyWithOther", true, continuation);
    }

    public final Object delPlayerAccompanyWithOther(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FriendExt.DelPlayerAccompanyWithOtherResp>> continuation) {
        FriendExt.DelPlayerAccompanyWithOtherReq delPlayerAccompanyWithOtherReq = new FriendExt.DelPlayerAccompanyWithOtherReq();
        delPlayerAccompanyWithOtherReq.uid = uid;
        return sendRequest(tag, delPlayerAccompanyWithOtherReq, new FriendExt.DelPlayerAccompanyWithOtherResp(), "DelPlayerAccompanyWithOther", true, continuation);
    }

    public final Object intimateList(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FriendExt.IntimateListResp>> continuation) {
        FriendExt.IntimateListReq intimateListReq = new FriendExt.IntimateListReq();
        intimateListReq.uid = uid;
        return sendRequest(tag, intimateListReq, new FriendExt.IntimateListResp(), "IntimateList", true, continuation);
    }

    public final Object getIMCommonMsg(
            int page,
            int pageSize,
            Object tag,
            Continuation<? super RpcResult<FriendExt.GetIMCommonMsgResp>> continuation) {
        FriendExt.GetIMCommonMsgReq getIMCommonMsgReq = new FriendExt.GetIMCommonMsgReq();
        // page and pageSize are forwarded unchecked; this code does not fix whether pages count
        // from zero or one.
        getIMCommonMsgReq.page = page;
        getIMCommonMsgReq.pageSize = pageSize;
        return sendRequest(tag, getIMCommonMsgReq, new FriendExt.GetIMCommonMsgResp(), "GetIMCommonMsg", true, continuation);
    }

    public final Object addUserIMCommonMsg(
            String msg,
            Object tag,
            Continuation<? super RpcResult<FriendExt.AddUserIMCommonMsgResp>> continuation) {
        FriendExt.AddUserIMCommonMsgReq addUserIMCommonMsgReq = new FriendExt.AddUserIMCommonMsgReq();
        addUserIMCommonMsgReq.msg = msg;
        return sendRequest(tag, addUserIMCommonMsgReq, new FriendExt.AddUserIMCommonMsgResp(), "AddUserIMCommonMsg", true, continuation);
    }

    public final Object delUserIMCommonMsg(
            int msgId,
            Object tag,
            Continuation<? super RpcResult<FriendExt.DelUserIMCommonMsgResp>> continuation) {
        FriendExt.DelUserIMCommonMsgReq delUserIMCommonMsgReq = new FriendExt.DelUserIMCommonMsgReq();
        delUserIMCommonMsgReq.msgId = msgId;
        return sendRequest(tag, delUserIMCommonMsgReq, new FriendExt.DelUserIMCommonMsgResp(), "DelUserIMCommonMsg", true, continuation);
    }

    public final Object getUserIMPaySetting(
            boolean enabled,
            Object tag,
            Continuation<? super RpcResult<FriendExt.GetUserIMPaySettingResp>> continuation) {
        FriendExt.GetUserIMPaySettingReq getUserIMPaySettingReq = new FriendExt.GetUserIMPaySettingReq();
        // Although this is a get call, it still sends the caller's boolean as its only field.
        getUserIMPaySettingReq.enabled = enabled;
        return sendRequest(tag, getUserIMPaySettingReq, new FriendExt.GetUserIMPaySettingResp(), "GetUserIMPaySetting", true, continuation);
    }

    public final Object updateUserIMPaySetting(
            int setting,
            Object tag,
            Continuation<? super RpcResult<FriendExt.UpdateUserIMPaySettingResp>> continuation) {
        FriendExt.UpdateUserIMPaySettingReq updateUserIMPaySettingReq = new FriendExt.UpdateUserIMPaySettingReq();
        updateUserIMPaySettingReq.setting = setting;
        return sendRequest(tag, updateUserIMPaySettingReq, new FriendExt.UpdateUserIMPaySettingResp(), "UpdateUserIMPaySetting", true, continuation);
    }

    public final Object systemSendIMMsg(
            long fromUid,
            long toUid,
            int msgType,
            Object tag,
            Continuation<? super RpcResult<FriendExt.SystemSendIMMsgResp>> continuation) {
        FriendExt.SystemSendIMMsgReq systemSendIMMsgReq = new FriendExt.SystemSendIMMsgReq();
        // Both ids and msgType are copied straight through; setting toUid before fromUid has no
        // effect on the message.
        systemSendIMMsgReq.toUid = toUid;
        systemSendIMMsgReq.fromUid = fromUid;
        systemSendIMMsgReq.msgType = msgType;
        return sendRequest(tag, systemSendIMMsgReq, new FriendExt.SystemSendIMMsgResp(), "SystemSendIMMsg", true, continuation);
    }

    public final Object doAccost(
            long uid,
            int source,
            Object tag,
            Continuation<? super RpcResult<FriendExt.DoAccostResp>> continuation) {
        FriendExt.DoAccostReq doAccostReq = new FriendExt.DoAccostReq();
        doAccostReq.uid = uid;
        doAccostReq.source = source;
        return sendRequest(tag, doAccostReq, new FriendExt.DoAccostResp(), "DoAccost", true, continuation);
    }

    public final Object batchAccost(
            List<Long> list,
            Object tag,
            Continuation<? super RpcResult<FriendExt.BatchAccostResp>> continuation) {
        FriendExt.BatchAccostReq batchAccostReq = new FriendExt.BatchAccostReq();
        // toLongArray copies the list's values in order into a new array, so an empty list sends
        // an empty uids array and later changes to the list are not sent.
        batchAccostReq.uids = CollectionsKt.toLongArray(list);
        return sendRequest(tag, batchAccostReq, new FriendExt.BatchAccostResp(), "BatchAccost", true, continuation);
    }

    public final Object nextAccostRecommendList(
            Object tag,
            Continuation<? super RpcResult<FriendExt.NextAccostRecommendListResp>> continuation) {
        // The request is built inline with no fields set, so only the method name sets this call
        // apart.
        return sendRequest(tag, new FriendExt.NextAccostRecommendListReq(), new FriendExt.NextAccostRecommendListResp(), "NextAccostRecommendList", true, continuation);
    }

    public final Object getIntimateRelationConfForDisplay(
            int relationType,
            Object tag,
            Continuation<? super RpcResult<FriendExt.GetIntimateRelationConfForDisplayResp>> continuation) {
        FriendExt.GetIntimateRelationConfForDisplayReq getIntimateRelationConfForDisplayReq = new FriendExt.GetIntimateRelationConfForDisplayReq();
        // relationType is sent as given, with no range check in this code.
        getIntimateRelationConfForDisplayReq.relationType = relationType;
        return sendRequest(tag, getIntimateRelationConfForDisplayReq, new FriendExt.GetIntimateRelationConfForDisplayResp(), "GetIntimateRelationConfForDisplay", true, continuation);
    }
}
