/*
 * Sends gift-service requests as suspending calls. Each method fills a protobuf-nano request, adds
 * an empty response and a method name, and calls sendRequest. sendRequest passes them to
 * ReqBuilder under "gift.GiftExtObj" and suspends on a SafeContinuation until an RpcResult
 * arrives. getBatchSendGiftConf asks for retry, while the three wish-gift methods pass false.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.api.gift.GetBatchSendGiftConfReq;
import proto.api.gift.GetBatchSendGiftConfRsp;
import proto.api.gift.GetPlayerWishGiftReq;
import proto.api.gift.GetPlayerWishGiftRsp;
import proto.api.gift.GetRoomWishGiftReq;
import proto.api.gift.GetRoomWishGiftRsp;
import proto.api.gift.SetPlayerWishGiftReq;
import proto.api.gift.SetPlayerWishGiftRsp;

public final class GiftProtocol {
    public static final GiftProtocol INSTANCE = new GiftProtocol();

    private GiftProtocol() {
    }

    /**
     * Intercepts and wraps the caller's continuation, sends through ReqBuilder, then returns
     * getOrThrow's value. That value is COROUTINE_SUSPENDED until a reply resumes it, and the
     * suspension is reported to the debug probes.
     */
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String method, boolean retry, Continuation<? super RpcResult<RSP>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ReqBuilder.send$default(new ReqBuilder(tag, safeContinuation).request(req).response(rsp).method(method).extObj("gift.GiftExtObj").retry(retry), null, 1, null);
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final Object getBatchSendGiftConf(long itemId, Object obj, Continuation<? super RpcResult<GetBatchSendGiftConfRsp>> continuation) {
        GetBatchSendGiftConfReq req = new GetBatchSendGiftConfReq();
        req.itemId = itemId;
        return sendRequest(obj, req, new GetBatchSendGiftConfRsp(), "GetBatchSendGiftConf", true, continuation);
    }

    public final Object getRoomWishGift(Object obj, Continuation<? super RpcResult<GetRoomWishGiftRsp>> continuation) {
        // GetRoomWishGift takes no input, so an empty request is sent with retry off.
        return sendRequest(obj, new GetRoomWishGiftReq(), new GetRoomWishGiftRsp(), "GetRoomWishGift", false, continuation);
    }

    public final Object getPlayerWishGift(long id, Object obj, Continuation<? super RpcResult<GetPlayerWishGiftRsp>> continuation) {
        GetPlayerWishGiftReq req = new GetPlayerWishGiftReq();
        req.id = id;
        return sendRequest(obj, req, new GetPlayerWishGiftRsp(), "GetPlayerWishGift", false, continuation);
    }

    public final Object setPlayerWishGift(long index, Object obj, Continuation<? super RpcResult<SetPlayerWishGiftRsp>> continuation) {
        SetPlayerWishGiftReq req = new SetPlayerWishGiftReq();
        req.index = index;
        return sendRequest(obj, req, new SetPlayerWishGiftRsp(), "SetPlayerWishGift", false, continuation);
    }
}
