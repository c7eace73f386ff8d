/*
 * Sends half-love service requests as suspending calls. Every public request method goes through
 * sendRequest$default with mask 16. That mask replaces the false they pass for retry with true, so
 * each request is sent with retry on. sendRequest then builds a ReqBuilder tagged
 * "halflove.HalfLoveExtObj" and suspends on a SafeContinuation until an RpcResult arrives. The
 * static $default companions null out obj when its mask bit is set, and getCardList's companion
 * can also reset maxId to 0.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.api.halflove.AddLineTimeReq;
import proto.api.halflove.AddLineTimeRsp;
import proto.api.halflove.ChangeAnotherOneReq;
import proto.api.halflove.ChangeAnotherOneRsp;
import proto.api.halflove.GetCardListReq;
import proto.api.halflove.GetCardListRsp;
import proto.api.halflove.GetConfigReq;
import proto.api.halflove.GetConfigRsp;
import proto.api.halflove.GetFuncStatusReq;
import proto.api.halflove.GetFuncStatusRsp;
import proto.api.halflove.GetHalfLoveOrderBestPriceReq;
import proto.api.halflove.GetHalfLoveOrderBestPriceRsp;
import proto.api.halflove.GetInteractTextListReq;
import proto.api.halflove.GetInteractTextListRsp;
import proto.api.halflove.GetPlayerCouponReq;
import proto.api.halflove.GetPlayerCouponRsp;
import proto.api.halflove.GetPlayerCurrHalfLoveReq;
import proto.api.halflove.GetPlayerCurrHalfLoveRsp;
import proto.model.HalfLoveProto;
import proto.api.halflove.GetRoomAtmosphereBackgroundListReq;
import proto.api.halflove.GetRoomAtmosphereBackgroundListRsp;
import proto.api.halflove.HandUpReq;
import proto.api.halflove.HandUpRsp;
import proto.api.halflove.HandlerCallReq;
import proto.api.halflove.HandlerCallRsp;
import proto.api.halflove.PublicIdentityPlayerReq;
import proto.api.halflove.PublicIdentityPlayerRsp;
import proto.api.halflove.SetRoomAtmosphereBackgroundReq;
import proto.api.halflove.SetRoomAtmosphereBackgroundRsp;

public final class HalfLoveProtocol {
    public static final HalfLoveProtocol INSTANCE = new HalfLoveProtocol();

    private HalfLoveProtocol() {
    }

    /**
     * Bit 16 forces retry to true. Every caller in this class passes 16, so for example
     * sendRequest$default(this, tag, req, rsp, "GetConfig", false, c, 16, null) ends up calling
     * sendRequest with retry true. marker is never read.
     */
    static Object sendRequest$default(HalfLoveProtocol protocol, Object obj, MessageNano req, MessageNano rsp, String method, boolean retry, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            retry = true;
        }
        return protocol.sendRequest(obj, req, rsp, method, retry, continuation);
    }

    /**
     * Wraps the intercepted caller continuation in a SafeContinuation, which throws if it is
     * resumed twice, and lets ReqBuilder resume it. getOrThrow then returns either the RpcResult
     * or COROUTINE_SUSPENDED, or throws the failure, and only a suspension is reported to the
     * debug probes.
     */
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String method, boolean retry, Continuation<? super RpcResult<RSP>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ReqBuilder.send$default(new ReqBuilder(tag, safeContinuation).request(req).response(rsp).method(method).extObj("halflove.HalfLoveExtObj").retry(retry), null, 1, null);
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * obj is the only parameter before the continuation, so bit 1 clears it.
     */
    public static Object getPlayerCurrHalfLove$default(HalfLoveProtocol protocol, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            obj = null;
        }
        return protocol.getPlayerCurrHalfLove(obj, continuation);
    }

    /**
     * Takes no request input and pairs the empty request with a HalfLoveProto.InfoResp response
     * object instead of a method-specific Rsp class.
     */
    public final Object getPlayerCurrHalfLove(Object obj, Continuation<? super RpcResult<HalfLoveProto.InfoResp>> continuation) {
        return sendRequest$default(this, obj, new GetPlayerCurrHalfLoveReq(), new HalfLoveProto.InfoResp(), "GetPlayerCurrHalfLove", false, continuation, 16, null);
    }

    public final Object getRoomAtmosphereBackgroundList(Object obj, Continuation<? super RpcResult<GetRoomAtmosphereBackgroundListRsp>> continuation) {
        return sendRequest$default(this, obj, new GetRoomAtmosphereBackgroundListReq(), new GetRoomAtmosphereBackgroundListRsp(), "GetRoomAtmosphereBackgroundList", false, continuation, 16, null);
    }

    public final Object getInteractTextList(Object obj, Continuation<? super RpcResult<GetInteractTextListRsp>> continuation) {
        return sendRequest$default(this, obj, new GetInteractTextListReq(), new GetInteractTextListRsp(), "GetInteractTextList", false, continuation, 16, null);
    }

    /**
     * Both longs are copied, with adId set before groupGameId; the order has no effect on the
     * message.
     */
    public final Object addLineTime(long groupGameId, long adId, Object obj, Continuation<? super RpcResult<AddLineTimeRsp>> continuation) {
        AddLineTimeReq req = new AddLineTimeReq();
        req.adId = adId;
        req.groupGameId = groupGameId;
        return sendRequest$default(this, obj, req, new AddLineTimeRsp(), "AddLineTime", false, continuation, 16, null);
    }

    /**
     * Bit 2 nulls obj, the second parameter; openId always passes through.
     */
    public static Object handUp$default(HalfLoveProtocol protocol, long openId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            obj = null;
        }
        return protocol.handUp(openId, obj, continuation);
    }

    public final Object handUp(long openId, Object obj, Continuation<? super RpcResult<HandUpRsp>> continuation) {
        HandUpReq req = new HandUpReq();
        req.openId = openId;
        return sendRequest$default(this, obj, req, new HandUpRsp(), "HandUp", false, continuation, 16, null);
    }

    /**
     * The long position is the only field set on the request.
     */
    public final Object setRoomAtmosphereBackground(long position, Object obj, Continuation<? super RpcResult<SetRoomAtmosphereBackgroundRsp>> continuation) {
        SetRoomAtmosphereBackgroundReq req = new SetRoomAtmosphereBackgroundReq();
        req.position = position;
        return sendRequest$default(this, obj, req, new SetRoomAtmosphereBackgroundRsp(), "SetRoomAtmosphereBackground", false, continuation, 16, null);
    }

    /**
     * Bit 1 nulls obj for this no-argument request.
     */
    public static Object getConfig$default(HalfLoveProtocol protocol, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            obj = null;
        }
        return protocol.getConfig(obj, continuation);
    }

    public final Object getConfig(Object obj, Continuation<? super RpcResult<GetConfigRsp>> continuation) {
        return sendRequest$default(this, obj, new GetConfigReq(), new GetConfigRsp(), "GetConfig", false, continuation, 16, null);
    }

    /**
     * openId is copied into PublicIdentityPlayerReq; there is no $default companion, so callers
     * must pass obj explicitly.
     */
    public final Object getPublicIdentityPlayer(long openId, Object obj, Continuation<? super RpcResult<PublicIdentityPlayerRsp>> continuation) {
        PublicIdentityPlayerReq req = new PublicIdentityPlayerReq();
        req.openId = openId;
        return sendRequest$default(this, obj, req, new PublicIdentityPlayerRsp(), "PublicIdentityPlayer", false, continuation, 16, null);
    }

    /**
     * Bit 1 clears obj, the only optional argument.
     */
    public static Object getPlayerCoupon$default(HalfLoveProtocol protocol, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            obj = null;
        }
        return protocol.getPlayerCoupon(obj, continuation);
    }

    public final Object getPlayerCoupon(Object obj, Continuation<? super RpcResult<GetPlayerCouponRsp>> continuation) {
        return sendRequest$default(this, obj, new GetPlayerCouponReq(), new GetPlayerCouponRsp(), "GetPlayerCoupon", false, continuation, 16, null);
    }

    /**
     * Bit 2 nulls obj; openId is always kept.
     */
    public static Object getFuncStatus$default(HalfLoveProtocol protocol, long openId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            obj = null;
        }
        return protocol.getFuncStatus(openId, obj, continuation);
    }

    public final Object getFuncStatus(long openId, Object obj, Continuation<? super RpcResult<GetFuncStatusRsp>> continuation) {
        GetFuncStatusReq req = new GetFuncStatusReq();
        req.openId = openId;
        return sendRequest$default(this, obj, req, new GetFuncStatusRsp(), "GetFuncStatus", false, continuation, 16, null);
    }

    /**
     * index is copied as given; there are no bounds checks here.
     */
    public final Object changeAnotherOne(long index, Object obj, Continuation<? super RpcResult<ChangeAnotherOneRsp>> continuation) {
        ChangeAnotherOneReq req = new ChangeAnotherOneReq();
        req.index = index;
        return sendRequest$default(this, obj, req, new ChangeAnotherOneRsp(), "ChangeAnotherOne", false, continuation, 16, null);
    }

    /**
     * Bit 4 nulls obj, the third parameter; openId and reqList always pass through.
     */
    public static Object handlerCall$default(HalfLoveProtocol protocol, long openId, int reqList, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            obj = null;
        }
        return protocol.handlerCall(openId, reqList, obj, continuation);
    }

    /**
     * reqList is an int copied directly to req.reqList, next to openId.
     */
    public final Object handlerCall(long openId, int reqList, Object obj, Continuation<? super RpcResult<HandlerCallRsp>> continuation) {
        HandlerCallReq req = new HandlerCallReq();
        req.openId = openId;
        req.reqList = reqList;
        return sendRequest$default(this, obj, req, new HandlerCallRsp(), "HandlerCall", false, continuation, 16, null);
    }

    /**
     * Bit 2 resets maxId to 0 and bit 4 clears obj, so mask 6 does both. For example,
     * getCardList$default(p, 1, 99, tag, c, 6, null) calls getCardList(1, 0, null, c). type has no
     * mask bit and is always passed through.
     */
    public static Object getCardList$default(HalfLoveProtocol protocol, int type, long maxId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            maxId = 0;
        }
        if ((mask & 4) != 0) {
            obj = null;
        }
        return protocol.getCardList(type, maxId, obj, continuation);
    }

    // type is accepted but not sent with the request
    public final Object getCardList(int type, long maxId, Object obj, Continuation<? super RpcResult<GetCardListRsp>> continuation) {
        // maxId is the only field set on the request; 0 is the value the companion supplies when
        // maxId is omitted.
        GetCardListReq req = new GetCardListReq();
        req.maxId = maxId;
        return sendRequest$default(this, obj, req, new GetCardListRsp(), "GetCardList", false, continuation, 16, null);
    }

    /**
     * Bit 1 clears obj for this no-argument request.
     */
    public static Object getHalfLoveOrderBestPrice$default(HalfLoveProtocol protocol, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            obj = null;
        }
        return protocol.getHalfLoveOrderBestPrice(obj, continuation);
    }

    /**
     * Sends an empty GetHalfLoveOrderBestPriceReq; as with every method here, mask 16 turns the
     * passed false into retry true.
     */
    public final Object getHalfLoveOrderBestPrice(Object obj, Continuation<? super RpcResult<GetHalfLoveOrderBestPriceRsp>> continuation) {
        return sendRequest$default(this, obj, new GetHalfLoveOrderBestPriceReq(), new GetHalfLoveOrderBestPriceRsp(), "GetHalfLoveOrderBestPrice", false, continuation, 16, null);
    }
}
