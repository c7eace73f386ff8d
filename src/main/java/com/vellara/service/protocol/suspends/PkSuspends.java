/*
 * Turns each room-PK remote call into a Kotlin suspending call. Every public method fills a nano
 * protobuf request from its arguments, pairs it with a fresh empty response message, and passes
 * both to request. request builds a ReqBuilder aimed at the "roompk.RoomPkExtObj" service and
 * waits on a SafeContinuation. What comes back is either COROUTINE_SUSPENDED, in which case the
 * caller is resumed later with an RpcResult, or the finished result when the reply has already
 * arrived. The caller's tag goes through untouched, and every method here sets the flag to true.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.PkMessages;

/**
 * Only the static instance exists, because the constructor is private. The class has no other
 * fields, so concurrent calls share no mutable state.
 */
public final class PkSuspends {
    public static final PkSuspends instance = new PkSuspends();

    private PkSuspends() {
    }

    // Sends the request to the room PK service and suspends the caller until the response arrives.
    final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String method, boolean flag, Continuation<? super RpcResult<RSP>> continuation) {
        // Intercepting the continuation makes the resume go through the caller's dispatcher. The
        // SafeContinuation wrapper accepts a resume that happens before getOrThrow runs, and it
        // allows only one resume.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // The trailing arguments follow the Kotlin default-argument convention. Mask 1 leaves
        // execute's first parameter at its default value, and the final null is the unused marker.
        ReqBuilder.execute$default(new ReqBuilder(tag, safeContinuation).request(req).response(rsp).method(method).service("roompk.RoomPkExtObj").flag(flag), null, 1, null);
        // getOrThrow returns COROUTINE_SUSPENDED if the builder has not resumed yet. It returns
        // the stored value if the builder already resumed, and it rethrows if the builder resumed
        // with an exception.
        Object result = safeContinuation.getOrThrow();
        // The debug probe is told only when the call truly suspends, not when the result was ready
        // at once.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * respondType and pkType are both int and come in that argument order. Swapping them at a call
     * site compiles without error but sends the values in the wrong fields.
     */
    public final Object respondToInvitedPk(long roomId, int respondType, int pkType, Object tag, Continuation<? super RpcResult<PkMessages.RespondToInvitedPkRsp>> continuation) {
        PkMessages.RespondToInvitedPkReq req = new PkMessages.RespondToInvitedPkReq();
        req.roomId = roomId;
        req.pkType = pkType;
        req.respondType = respondType;
        return request(tag, req, new PkMessages.RespondToInvitedPkRsp(), "RespondToInvitedPk", true, continuation);
    }

    /** Asks (1), cancels (2) or cuts (3) the voice link with the seat the room shares in its PK. */
    public final Object shareChairLink(long roomId, long pkId, int linkType, Object tag, Continuation<? super RpcResult<PkMessages.ShareChairLinkRsp>> continuation) {
        PkMessages.ShareChairLinkReq req = new PkMessages.ShareChairLinkReq();
        req.roomId = roomId;
        req.pkId = pkId;
        req.linkType = linkType;
        return request(tag, req, new PkMessages.ShareChairLinkRsp(), "ShareChairLink", true, continuation);
    }

    public final Object getPkConfigInfo(long roomId, Object tag, Continuation<? super RpcResult<PkMessages.GetPkConfigInfoRsp>> continuation) {
        PkMessages.GetPkConfigInfoReq req = new PkMessages.GetPkConfigInfoReq();
        req.roomId = roomId;
        return request(tag, req, new PkMessages.GetPkConfigInfoRsp(), "GetPkConfigInfo", true, continuation);
    }

    public final Object getRoomCurrencyPkInfo(long roomId, Object tag, Continuation<? super RpcResult<PkMessages.GetRoomCurrencyPkInfoRsp>> continuation) {
        PkMessages.GetRoomCurrencyPkInfoReq req = new PkMessages.GetRoomCurrencyPkInfoReq();
        req.roomId = roomId;
        return request(tag, req, new PkMessages.GetRoomCurrencyPkInfoRsp(), "GetRoomCurrencyPkInfo", true, continuation);
    }

    public final Object inviteRoomToPk(long roomId, long targetRoomId, int pkType, String message, int inviteType, Object tag, Continuation<? super RpcResult<PkMessages.InviteRoomToPkRsp>> continuation) {
        PkMessages.InviteRoomToPkReq req = new PkMessages.InviteRoomToPkReq();
        req.roomId = roomId;
        req.targetRoomId = targetRoomId;
        req.pkType = pkType;
        // A null or empty message is never assigned, so the field keeps the default of the
        // generated message. For example, passing "" sends the request with no message set.
        CharSequence charSequence = message;
        if (!(charSequence == null || charSequence.length() == 0)) {
            req.message = message;
        }
        // inviteType is set whatever the message was, so an invite without text still carries its
        // type.
        req.inviteType = inviteType;
        return request(tag, req, new PkMessages.InviteRoomToPkRsp(), "InviteRoomToPk", true, continuation);
    }

    public final Object getEnablePkList(long roomId, Object tag, Continuation<? super RpcResult<PkMessages.GetEnablePkListRsp>> continuation) {
        PkMessages.GetEnablePkListReq req = new PkMessages.GetEnablePkListReq();
        req.roomId = roomId;
        return request(tag, req, new PkMessages.GetEnablePkListRsp(), "GetEnablePkList", true, continuation);
    }

    public final Object getRecentlyPkHistory(long roomId, int page, Object tag, Continuation<? super RpcResult<PkMessages.GetRecentlyPkHistoryRsp>> continuation) {
        PkMessages.GetRecentlyPkHistoryReq req = new PkMessages.GetRecentlyPkHistoryReq();
        req.roomId = roomId;
        req.page = page;
        return request(tag, req, new PkMessages.GetRecentlyPkHistoryRsp(), "GetRecentlyPkHistory", true, continuation);
    }

    public final Object roomPkGetRank(int rankType, Object tag, Continuation<? super RpcResult<PkMessages.RoomPkGetRankRsp>> continuation) {
        PkMessages.RoomPkGetRankReq req = new PkMessages.RoomPkGetRankReq();
        req.rankType = rankType;
        // The rank count is fixed at 6 on every call, and no parameter can change it.
        req.count = 6;
        return request(tag, req, new PkMessages.RoomPkGetRankRsp(), "RoomPkGetRank", true, continuation);
    }

    public final Object getRecentlyPkResult(long roomId, Object tag, Continuation<? super RpcResult<PkMessages.GetRecentlyPkResultRsp>> continuation) {
        PkMessages.GetRecentlyPkResultReq req = new PkMessages.GetRecentlyPkResultReq();
        // The request carries an array of room ids. This method always sends a one-element array
        // holding the given roomId.
        req.roomIds = new long[]{roomId};
        return request(tag, req, new PkMessages.GetRecentlyPkResultRsp(), "GetRecentlyPkResult", true, continuation);
    }

    public final Object setRoomPkSwitch(long roomId, boolean enabled, Object tag, Continuation<? super RpcResult<PkMessages.SetRoomPkSwitchRsp>> continuation) {
        PkMessages.SetRoomPkSwitchReq req = new PkMessages.SetRoomPkSwitchReq();
        req.enabled = enabled;
        req.roomId = roomId;
        return request(tag, req, new PkMessages.SetRoomPkSwitchRsp(), "SetRoomPkSwitch", true, continuation);
    }

}
