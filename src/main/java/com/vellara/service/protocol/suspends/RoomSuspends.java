/*
 * Exposes the room service's remote calls as Kotlin suspending calls. Each public method fills a
 * nano protobuf request and hands it, with an empty response instance, to request, which sends it
 * to "room.RoomExtObj" through a ReqBuilder. The caller then either gets COROUTINE_SUSPENDED and
 * is resumed later, or receives the result directly. Some methods have static $default companions
 * that follow the Kotlin default-argument convention: the mask bit at the tag's parameter position
 * swaps the tag for null before delegating. A few calls send a RoomMessages request but expect a
 * ChairMessages response.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.messages.RoomMessages;

/**
 * There is a single shared instance behind a private constructor, and the class holds no per-call
 * state.
 */
public final class RoomSuspends {
    public static final RoomSuspends instance = new RoomSuspends();

    private RoomSuspends() {
    }

    // Sends the request to the room service and suspends the caller until the response arrives.
    final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String method, boolean flag, Continuation<? super RpcResult<RSP>> continuation) {
        // These are the same steps as PkSuspends.request, apart from the service name. The wrapped
        // continuation may be resumed by the builder either before or after getOrThrow.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // Mask 1 in this call keeps execute's first parameter at its default. The request,
        // response, method name, service and flag are all set before execute runs.
        ReqBuilder.execute$default(new ReqBuilder(tag, safeContinuation).request(req).response(rsp).method(method).service("room.RoomExtObj").flag(flag), null, 1, null);
        // The result is COROUTINE_SUSPENDED while no reply has come. Otherwise it is the delivered
        // RpcResult, and if the builder resumed with an exception, that exception is thrown here.
        Object result = safeContinuation.getOrThrow();
        // The probe fires only on a real suspension, so debug tooling does not count calls that
        // completed synchronously.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final Object getScenePlayer(long roomId, Object tag, Continuation<? super RpcResult<RoomMessages.GetScenePlayerRsp>> continuation) {
        RoomMessages.GetScenePlayerReq req = new RoomMessages.GetScenePlayerReq();
        req.roomId = roomId;
        return request(tag, req, new RoomMessages.GetScenePlayerRsp(), "GetScenePlayer", true, continuation);
    }

    // Default-argument bridge: when the mask bit of the tag is set, the tag is replaced by null.
    public static Object getRoomModelList$default(RoomSuspends suspends, long roomId, Object tag, Continuation continuation, int mask, Object unused) {
        // roomId is parameter 0 and tag is parameter 1, so tag's default bit is 1 << 1 = 2. For
        // example, mask 2 sends a null tag, while mask 0 passes the caller's tag through. Other
        // mask bits are ignored.
        return suspends.getRoomModelList(roomId, (mask & 2) != 0 ? null : tag, continuation);
    }

    /**
     * roomId is copied into the request unchanged, with no check on its value.
     */
    public final Object getRoomModelList(long roomId, Object tag, Continuation<? super RpcResult<RoomMessages.RoomModelListRsp>> continuation) {
        RoomMessages.RoomModelListReq req = new RoomMessages.RoomModelListReq();
        req.roomId = roomId;
        return request(tag, req, new RoomMessages.RoomModelListRsp(), "RoomModelList", true, continuation);
    }

    /**
     * Both page and pageSize come straight from the caller. This method applies no default or
     * bound to them.
     */
    public final Object getBlackList(int page, int pageSize, Object tag, Continuation<? super RpcResult<RoomMessages.GetBlackListRsp>> continuation) {
        RoomMessages.GetBlackListReq req = new RoomMessages.GetBlackListReq();
        req.page = page;
        req.pageSize = pageSize;
        return request(tag, req, new RoomMessages.GetBlackListRsp(), "GetBlackList", true, continuation);
    }

    public final Object setRoomAdmin(long userId, Object tag, Continuation<? super RpcResult<RoomMessages.SetRoomAdminRsp>> continuation) {
        RoomMessages.SetRoomAdminReq req = new RoomMessages.SetRoomAdminReq();
        req.userId = userId;
        // The operation field is sent as 0 on every call, because no parameter feeds it. Only
        // userId varies from call to call.
        req.operation = false ? 1 : 0;
        return request(tag, req, new RoomMessages.SetRoomAdminRsp(), "SetRoomAdmin", true, continuation);
    }

    /**
     * No field is set, so the request goes out as an empty message of its type.
     */
    public final Object recommendRoomInfo(Object tag, Continuation<? super RpcResult<RoomMessages.RecommendRoomInfoRsp>> continuation) {
        RoomMessages.RecommendRoomInfoReq req = new RoomMessages.RecommendRoomInfoReq();
        return request(tag, req, new RoomMessages.RecommendRoomInfoRsp(), "RecommendRoomInfo", true, continuation);
    }

    public final Object setToneQuality(int quality, Object tag, Continuation<? super RpcResult<RoomMessages.SetToneQualityRsp>> continuation) {
        RoomMessages.SetToneQualityReq req = new RoomMessages.SetToneQualityReq();
        req.quality = quality;
        return request(tag, req, new RoomMessages.SetToneQualityRsp(), "SetToneQuality", true, continuation);
    }

    public final Object getRoomTopic(Object tag, Continuation<? super RpcResult<RoomMessages.RoomTopicRsp>> continuation) {
        RoomMessages.RoomTopicReq req = new RoomMessages.RoomTopicReq();
        return request(tag, req, new RoomMessages.RoomTopicRsp(), "RoomTopic", true, continuation);
    }

    public final Object editRoomTopic(String topic, Object tag, Continuation<? super RpcResult<RoomMessages.EditRoomTopicRsp>> continuation) {
        RoomMessages.EditRoomTopicReq req = new RoomMessages.EditRoomTopicReq();
        // topic is assigned as given, with no null or empty check, unlike the message in
        // PkSuspends.inviteRoomToPk.
        req.topic = topic;
        return request(tag, req, new RoomMessages.EditRoomTopicRsp(), "EditRoomTopic", true, continuation);
    }

    public static Object muteOtherRoomChair$default(RoomSuspends suspends, long roomId, int chairIndex, boolean mute, int muteType, Object tag, Continuation continuation, int mask, Object unused) {
        // tag is the fifth parameter (index 4), so its default bit is 1 << 4 = 0x10. Mask 0x10
        // gives a null tag, and any other bits leave roomId, chairIndex, mute and muteType as
        // passed.
        return suspends.muteOtherRoomChair(roomId, chairIndex, mute, muteType, (mask & 0x10) != 0 ? null : tag, continuation);
    }

    /**
     * All four chair fields are copied one-to-one. mute is a boolean, while muteType is a separate
     * int chosen by the caller.
     */
    public final Object muteOtherRoomChair(long roomId, int chairIndex, boolean mute, int muteType, Object tag, Continuation<? super RpcResult<RoomMessages.MuteOtherRoomChairRsp>> continuation) {
        RoomMessages.MuteOtherRoomChairReq req = new RoomMessages.MuteOtherRoomChairReq();
        req.roomId = roomId;
        req.chairIndex = chairIndex;
        req.mute = mute;
        req.muteType = muteType;
        return request(tag, req, new RoomMessages.MuteOtherRoomChairRsp(), "MuteOtherRoomChair", true, continuation);
    }

    /**
     * rankType and page are passed through as given. Unlike PkSuspends.roomPkGetRank, no count is
     * fixed here.
     */
    public final Object getRoomRankList(int rankType, int page, Object tag, Continuation<? super RpcResult<RoomMessages.GetRoomRankListRsp>> continuation) {
        RoomMessages.GetRoomRankListReq req = new RoomMessages.GetRoomRankListReq();
        req.rankType = rankType;
        req.page = page;
        return request(tag, req, new RoomMessages.GetRoomRankListRsp(), "GetRoomRankList", true, continuation);
    }

    public final Object gangupSendGameNameToRoomChat(String gameName, Object tag, Continuation<? super RpcResult<RoomMessages.GangupSendGameNameToRoomChatRsp>> continuation) {
        RoomMessages.GangupSendGameNameToRoomChatReq req = new RoomMessages.GangupSendGameNameToRoomChatReq();
        req.gameName = gameName;
        return request(tag, req, new RoomMessages.GangupSendGameNameToRoomChatRsp(), "GangupSendGameNameToRoomChat", true, continuation);
    }

    public final Object getBFHeadline(Object tag, Continuation<? super RpcResult<RoomMessages.GetBFHeadlineRsp>> continuation) {
        RoomMessages.GetBFHeadlineReq req = new RoomMessages.GetBFHeadlineReq();
        return request(tag, req, new RoomMessages.GetBFHeadlineRsp(), "GetBFHeadline", true, continuation);
    }

    /**
     * infoType is the only field the request carries.
     */
    public final Object getBFInfo(int infoType, Object tag, Continuation<? super RpcResult<RoomMessages.GetBFInfoRsp>> continuation) {
        RoomMessages.GetBFInfoReq req = new RoomMessages.GetBFInfoReq();
        req.infoType = infoType;
        return request(tag, req, new RoomMessages.GetBFInfoRsp(), "GetBFInfo", true, continuation);
    }

    public final Object getBFHeadlineBase(Object tag, Continuation<? super RpcResult<RoomMessages.GetBFHeadlineBaseRsp>> continuation) {
        RoomMessages.GetBFHeadlineBaseReq req = new RoomMessages.GetBFHeadlineBaseReq();
        return request(tag, req, new RoomMessages.GetBFHeadlineBaseRsp(), "GetBFHeadlineBase", true, continuation);
    }

    /**
     * content goes in unchecked, and headlineType is copied as given.
     */
    public final Object pushHeadline(String content, int headlineType, Object tag, Continuation<? super RpcResult<RoomMessages.PushHeadlineRsp>> continuation) {
        RoomMessages.PushHeadlineReq req = new RoomMessages.PushHeadlineReq();
        req.content = content;
        req.headlineType = headlineType;
        return request(tag, req, new RoomMessages.PushHeadlineRsp(), "PushHeadline", true, continuation);
    }

    public final Object getRoomModelListV2(Object tag, Continuation<? super RpcResult<RoomMessages.RoomModelListV2Rsp>> continuation) {
        RoomMessages.RoomModelListV2Req req = new RoomMessages.RoomModelListV2Req();
        return request(tag, req, new RoomMessages.RoomModelListV2Rsp(), "RoomModelListV2", true, continuation);
    }

    /**
     * modelId is the only input, and it goes into the request unchanged.
     */
    public final Object changeRoomModelV2(int modelId, Object tag, Continuation<? super RpcResult<RoomMessages.ChangeRoomModelV2Rsp>> continuation) {
        RoomMessages.ChangeRoomModelV2Req req = new RoomMessages.ChangeRoomModelV2Req();
        req.modelId = modelId;
        return request(tag, req, new RoomMessages.ChangeRoomModelV2Rsp(), "ChangeRoomModelV2", true, continuation);
    }

    public static Object getGangUpRoomInfo$default(RoomSuspends suspends, Object tag, Continuation continuation, int mask, Object unused) {
        // tag is parameter 0 here, so mask bit 1 selects the null default.
        return suspends.getGangUpRoomInfo((mask & 1) != 0 ? null : tag, continuation);
    }

    public final Object getGangUpRoomInfo(Object tag, Continuation<? super RpcResult<proto.nano.ChairMessages.GetGangUpRoomInfoRsp>> continuation) {
        RoomMessages.GetGangUpRoomInfoReq req = new RoomMessages.GetGangUpRoomInfoReq();
        // The request type comes from RoomMessages but the response instance is a ChairMessages
        // type. Since RSP is inferred from the response argument, that type fixes what the
        // RpcResult holds.
        return request(tag, req, new proto.nano.ChairMessages.GetGangUpRoomInfoRsp(), "GetGangUpRoomInfo", true, continuation);
    }

    public static Object updateGroupStatus$default(RoomSuspends suspends, int status, Object tag, Continuation continuation, int mask, Object unused) {
        // status is parameter 0, so tag's default bit is 2. Mask 2 sends a null tag with the given
        // status.
        return suspends.updateGroupStatus(status, (mask & 2) != 0 ? null : tag, continuation);
    }

    public final Object updateGroupStatus(int status, Object tag, Continuation<? super RpcResult<RoomMessages.UpdateGroupStatusRsp>> continuation) {
        RoomMessages.UpdateGroupStatusReq req = new RoomMessages.UpdateGroupStatusReq();
        req.status = status;
        return request(tag, req, new RoomMessages.UpdateGroupStatusRsp(), "UpdateGroupStatus", true, continuation);
    }

    public static Object getZegoToken$default(RoomSuspends suspends, Object tag, Continuation continuation, int mask, Object unused) {
        // tag is the only parameter before the continuation, so bit 1 replaces it with null.
        return suspends.getZegoToken((mask & 1) != 0 ? null : tag, continuation);
    }

    public final Object getZegoToken(Object tag, Continuation<? super RpcResult<RoomMessages.GetZegoTokenRsp>> continuation) {
        RoomMessages.GetZegoTokenReq req = new RoomMessages.GetZegoTokenReq();
        return request(tag, req, new RoomMessages.GetZegoTokenRsp(), "GetZegoToken", true, continuation);
    }

    public static Object getESportsInfo$default(RoomSuspends suspends, Object tag, Continuation continuation, int mask, Object unused) {
        // Bit 1 of the mask selects a null tag, because tag is the first parameter.
        return suspends.getESportsInfo((mask & 1) != 0 ? null : tag, continuation);
    }

    public final Object getESportsInfo(Object tag, Continuation<? super RpcResult<proto.nano.ChairMessages.GetESportsInfoRsp>> continuation) {
        RoomMessages.GetESportsInfoReq req = new RoomMessages.GetESportsInfoReq();
        // As in getGangUpRoomInfo, the response type comes from ChairMessages while the request
        // comes from RoomMessages.
        return request(tag, req, new proto.nano.ChairMessages.GetESportsInfoRsp(), "GetESportsInfo", true, continuation);
    }

    public static Object getChairIntimates$default(RoomSuspends suspends, Object tag, Continuation continuation, int mask, Object unused) {
        // Mask bit 1 drops the tag to null, and otherwise the caller's tag is kept.
        return suspends.getChairIntimates((mask & 1) != 0 ? null : tag, continuation);
    }

    public final Object getChairIntimates(Object tag, Continuation<? super RpcResult<RoomMessages.GetChairIntimatesRsp>> continuation) {
        RoomMessages.GetChairIntimatesReq req = new RoomMessages.GetChairIntimatesReq();
        return request(tag, req, new RoomMessages.GetChairIntimatesRsp(), "GetChairIntimates", true, continuation);
    }

    /**
     * The request is sent with no fields set and has no $default companion, so callers must always
     * pass a tag.
     */
    public final Object handUpHeadline(Object tag, Continuation<? super RpcResult<RoomMessages.HandUpHeadlineRsp>> continuation) {
        RoomMessages.HandUpHeadlineReq req = new RoomMessages.HandUpHeadlineReq();
        return request(tag, req, new RoomMessages.HandUpHeadlineRsp(), "HandUpHeadline", true, continuation);
    }

    public static Object getQuickSpeech$default(RoomSuspends suspends, long roomId, Object tag, Continuation continuation, int mask, Object unused) {
        // roomId sits at index 0 and tag at index 1, so mask 2 replaces the tag with null.
        return suspends.getQuickSpeech(roomId, (mask & 2) != 0 ? null : tag, continuation);
    }

    /**
     * roomId is the only field sent, and the response instance starts empty until the builder
     * fills it.
     */
    public final Object getQuickSpeech(long roomId, Object tag, Continuation<? super RpcResult<RoomMessages.GetQuickSpeechRsp>> continuation) {
        RoomMessages.GetQuickSpeechReq req = new RoomMessages.GetQuickSpeechReq();
        req.roomId = roomId;
        return request(tag, req, new RoomMessages.GetQuickSpeechRsp(), "GetQuickSpeech", true, continuation);
    }

}
