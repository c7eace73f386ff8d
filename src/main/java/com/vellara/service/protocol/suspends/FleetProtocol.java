/*
 * Exposes the fleet service's remote calls as Kotlin suspend functions on one shared instance.
 * Each public method fills a nano protobuf request from its arguments, pairs it with a fresh,
 * empty response message of the expected type and the remote method name, and passes them to
 * sendRequest with true for checkResp. sendRequest sends every call to the object name
 * "fleet.FleetExtObj" through a ReqBuilder and suspends the caller until that builder resumes it.
 * The static $default bridges let Kotlin callers leave out the tag, and null is then sent in its
 * place.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.messages.FleetProto;
import proto.nano.FleetExt;

/**
 * 车队模块协议定义
 */
public final class FleetProtocol {

    /**
     * The one shared instance. The private constructor stops other instances from being made, and
     * the class keeps no fields of its own.
     */
    public static final FleetProtocol INSTANCE = new FleetProtocol();

    private FleetProtocol() {
    }

    /**
     * Returns either the coroutine-suspended marker or the finished RpcResult. REQ and RSP are
     * bound to MessageNano, so any nano message pair fits, and the RSP type sets the RpcResult
     * type that the continuation receives. The method is package-private, so only this class and
     * code in the same package can call it.
     */
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String method, boolean checkResp, Continuation<? super RpcResult<RSP>> continuation) {
        // intercepted wraps the raw continuation with the dispatcher of its coroutine context, so
        // the call resumes where the caller's coroutine runs. SafeContinuation then accepts
        // exactly one result, whether it arrives before or after getOrThrow is reached.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // The builder gets the tag and the SafeContinuation so that it can resume this call.
        // objName fixes the remote object for every fleet call, and send$default with mask 1
        // leaves send's first parameter at its own default.
        ReqBuilder.send$default(new ReqBuilder(tag, safeContinuation).req(req).rsp(rsp).funcName(method).objName("fleet.FleetExtObj").checkResp(checkResp), null, 1, null);
        // If the builder has already resumed synchronously, getOrThrow returns that value or
        // rethrows its exception. Otherwise it returns the suspended marker, and the result
        // arrives later through the continuation.
        Object result = safeContinuation.getOrThrow();
        // Only reports the suspension to the coroutine debug probes; the returned value does not
        // change.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        // Passing the marker back unchanged is what makes the Kotlin caller suspend; any other
        // value is taken as the completed RpcResult.
        return result;
    }

    /**
     * 获取是否车长状态
     */
    public final Object getPlayerIsDriver(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetProto.GetPlayerIsDriverResp>> continuation) {

        FleetExt.GetPlayerIsDriverReq req = new FleetExt.GetPlayerIsDriverReq();
        req.uid = uid;
        // The response type comes from FleetProto, while the request comes from FleetExt, so the
        // RpcResult carries a FleetProto message here.
        return sendRequest(tag, req, new FleetProto.GetPlayerIsDriverResp(),
                "GetPlayerIsDriver", true, continuation);
    }

    /**
     * Default-argument bridge. Each set bit in mask marks a parameter left at its default, counted
     * from zero over the declared parameters. Here uid is bit 0 and tag is bit 1, so mask 2 means
     * the caller left out tag and null is used. The marker parameter is never read.
     */
    public static /* synthetic */ Object getPlayerIsDriver$default(FleetProtocol fleetProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.getPlayerIsDriver(uid, tag, continuation);
    }

    /**
     * 获取玩家车队信息
     */
    public final Object getPlayerFleetInfo(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetPlayerFleetInfoResp>> continuation) {

        FleetExt.GetPlayerFleetInfoReq req = new FleetExt.GetPlayerFleetInfoReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.GetPlayerFleetInfoResp(),
                "GetPlayerFleetInfo", true, continuation);
    }

    public static /* synthetic */ Object getPlayerFleetInfo$default(FleetProtocol fleetProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.getPlayerFleetInfo(uid, tag, continuation);
    }

    /**
     * 开启车队
     */
    public final Object startFleet(
            Object tag,
            Continuation<? super RpcResult<FleetExt.StartFleetResp>> continuation) {

        // No field of the request is set, so apart from what the builder adds, the server is told
        // only the method name. The same holds for confirmStartFleet, finishFleet,
        // getTodayNotSentFleetInvites and getGuidePopupConfig.
        FleetExt.StartFleetReq req = new FleetExt.StartFleetReq();
        return sendRequest(tag, req, new FleetExt.StartFleetResp(),
                "StartFleet", true, continuation);
    }

    /**
     * 确认开启车队
     */
    public final Object confirmStartFleet(
            Object tag,
            Continuation<? super RpcResult<FleetExt.ConfirmStartFleetResp>> continuation) {
        // This request is sent on its own. Nothing in this class makes a caller send StartFleet
        // first, so any required order is up to the caller or the server.
        FleetExt.ConfirmStartFleetReq req = new FleetExt.ConfirmStartFleetReq();
        return sendRequest(tag, req, new FleetExt.ConfirmStartFleetResp(),
                "ConfirmStartFleet", true, continuation);
    }

    /**
     * 加入车队
     */
    public final Object joinFleet(
            long uid,
            long driverId,
            Object tag,
            Continuation<? super RpcResult<FleetExt.JoinFleetResp>> continuation) {

        FleetExt.JoinFleetReq req = new FleetExt.JoinFleetReq();
        req.uid = uid;
        req.driverId = driverId;
        return sendRequest(tag, req, new FleetExt.JoinFleetResp(),
                "JoinFleet", true, continuation);
    }

    public static /* synthetic */ Object joinFleet$default(FleetProtocol fleetProtocol, long uid, long driverId, Object tag, Continuation continuation, int mask, Object marker) {
        // With three leading parameters, tag is bit 2, so mask 4 (binary 100) picks its null
        // default. uid and driverId have no defaults and are always passed through.
        if ((mask & 4) != 0) {
            tag = null;
        }
        return fleetProtocol.joinFleet(uid, driverId, tag, continuation);
    }

    /**
     * 离开车队
     */
    public final Object leaveFleet(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.LeaveFleetResp>> continuation) {

        FleetExt.LeaveFleetReq req = new FleetExt.LeaveFleetReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.LeaveFleetResp(),
                "LeaveFleet", true, continuation);
    }

    public static /* synthetic */ Object leaveFleet$default(FleetProtocol fleetProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.leaveFleet(uid, tag, continuation);
    }

    /**
     * 结束车队
     */
    public final Object finishFleet(
            Object tag,
            Continuation<? super RpcResult<FleetExt.FinishFleetResp>> continuation) {

        FleetExt.FinishFleetReq req = new FleetExt.FinishFleetReq();
        return sendRequest(tag, req, new FleetExt.FinishFleetResp(),
                "FinishFleet", true, continuation);
    }

    /**
     * 解散车队
     */
    public final Object dismissFleet(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.DismissFleetResp>> continuation) {

        FleetExt.DismissFleetReq req = new FleetExt.DismissFleetReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.DismissFleetResp(),
                "DismissFleet", true, continuation);
    }

    /**
     * 切换车队房间功能
     */
    public final Object switchFleetRoomFunc(
            long roomId, boolean fleetRoomFunc,
            Object tag,
            Continuation<? super RpcResult<FleetExt.SwitchFleetRoomFuncResp>> continuation) {

        // The on/off value is copied as given and sent in the same request as the room id.
        FleetExt.SwitchFleetRoomFuncReq req = new FleetExt.SwitchFleetRoomFuncReq();
        req.roomId = roomId;
        req.fleetRoomFunc = fleetRoomFunc;
        return sendRequest(tag, req, new FleetExt.SwitchFleetRoomFuncResp(),
                "SwitchFleetRoomFunc", true, continuation);
    }

    /**
     * 获取车队列表
     */
    public final Object getFleetList(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetFleetListResp>> continuation) {

        FleetExt.GetFleetListReq req = new FleetExt.GetFleetListReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.GetFleetListResp(),
                "GetFleetList", true, continuation);
    }

    public static /* synthetic */ Object getFleetList$default(FleetProtocol fleetProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.getFleetList(uid, tag, continuation);
    }

    /**
     * Same shape as getFleetList: only uid is sent, here under the method name
     * "GetFleetRoomWhiteList".
     */
    public final Object getFleetRoomWhiteList(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetFleetRoomWhiteListResp>> continuation) {

        FleetExt.GetFleetRoomWhiteListReq req = new FleetExt.GetFleetRoomWhiteListReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.GetFleetRoomWhiteListResp(),
                "GetFleetRoomWhiteList", true, continuation);
    }

    /**
     * 邀请玩家加入车队
     */
    public final Object invitePlayerJoinFleet(
            long uid, long fleetId,
            Object tag,
            Continuation<? super RpcResult<FleetExt.InvitePlayerJoinFleetResp>> continuation) {

        FleetExt.InvitePlayerJoinFleetReq req = new FleetExt.InvitePlayerJoinFleetReq();
        req.uid = uid;
        req.fleetId = fleetId;
        return sendRequest(tag, req, new FleetExt.InvitePlayerJoinFleetResp(),
                "InvitePlayerJoinFleet", true, continuation);
    }

    public final Object getInRoomPlayerList(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetInRoomPlayerListResp>> continuation) {

        FleetExt.GetInRoomPlayerListReq req = new FleetExt.GetInRoomPlayerListReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.GetInRoomPlayerListResp(),
                "GetInRoomPlayerList", true, continuation);
    }

    /**
     * 根据房间获取车队公屏信息
     */
    public final Object getPublicFleetInfoByRoom(
            long roomId,
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetPublicFleetInfoByRoomResp>> continuation) {

        FleetExt.GetPublicFleetInfoByRoomReq req = new FleetExt.GetPublicFleetInfoByRoomReq();
        req.roomId = roomId;
        return sendRequest(tag, req, new FleetExt.GetPublicFleetInfoByRoomResp(),
                "GetPublicFleetInfoByRoom", true, continuation);
    }

    public static /* synthetic */ Object getPublicFleetInfoByRoom$default(FleetProtocol fleetProtocol, long roomId, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.getPublicFleetInfoByRoom(roomId, tag, continuation);
    }

    /**
     * 今日不再发送车队邀请
     */
    public final Object getTodayNotSentFleetInvites(
            Object tag,
            Continuation<? super RpcResult<FleetExt.ToDayNotSendFleetInviteResp>> continuation) {

        // The remote name and the request class both use "ToDayNotSendFleetInvite", not this Java
        // method's name.
        FleetExt.ToDayNotSendFleetInviteReq req = new FleetExt.ToDayNotSendFleetInviteReq();
        return sendRequest(tag, req, new FleetExt.ToDayNotSendFleetInviteResp(),
                "ToDayNotSendFleetInvite", true, continuation);
    }

    public static /* synthetic */ Object getTodayNotSentFleetInvites$default(FleetProtocol fleetProtocol, Object tag, Continuation continuation, int mask, Object marker) {
        // Apart from the continuation, tag is the only parameter, so it is bit 0 and mask 1 picks
        // the null default.
        if ((mask & 1) != 0) {
            tag = null;
        }
        return fleetProtocol.getTodayNotSentFleetInvites(tag, continuation);
    }

    /**
     * 从房间移除车队信息
     */
    public final Object removeFleetInfoFromRoom(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.RemoveFleetInfoFromRoomResp>> continuation) {

        FleetExt.RemoveFleetInfoFromRoomReq req = new FleetExt.RemoveFleetInfoFromRoomReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.RemoveFleetInfoFromRoomResp(),
                "RemoveFleetInfoFromRoom", true, continuation);
    }

    public static /* synthetic */ Object removeFleetInfoFromRoom$default(FleetProtocol fleetProtocol, long uid, Object tag, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            tag = null;
        }
        return fleetProtocol.removeFleetInfoFromRoom(uid, tag, continuation);
    }

    /**
     * 移出车队: the captain takes a member out of his fleet
     */
    public final Object removeFleetPlayer(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.RemoveFleetPlayerResp>> continuation) {

        FleetExt.RemoveFleetPlayerReq req = new FleetExt.RemoveFleetPlayerReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.RemoveFleetPlayerResp(),
                "RemoveFleetPlayer", true, continuation);
    }

    /**
     * 公屏发送车队信息
     */
    public final Object publicScreenSendFleetInfo(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.PublicScreenSendFleetInfoResp>> continuation) {

        FleetExt.PublicScreenSendFleetInfoReq req = new FleetExt.PublicScreenSendFleetInfoReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.PublicScreenSendFleetInfoResp(),
                "PublicScreenSendFleetInfo", true, continuation);
    }

    /**
     * 将车队信息公开到房间
     */
    public final Object publishFleetInfoToRoom(
            long uid,
            Object tag,
            Continuation<? super RpcResult<FleetExt.FeetInfoPublicToRoomResp>> continuation) {

        // The remote name sent is "FeetInfoPublicToRoom", which matches the request and response
        // classes rather than this method's name. Changing the string would address a different
        // remote method.
        FleetExt.FeetInfoPublicToRoomReq req = new FleetExt.FeetInfoPublicToRoomReq();
        req.uid = uid;
        return sendRequest(tag, req, new FleetExt.FeetInfoPublicToRoomResp(),
                "FeetInfoPublicToRoom", true, continuation);
    }

    /**
     * 获取引导弹窗配置
     */
    public final Object getGuidePopupConfig(
            Object tag,
            Continuation<? super RpcResult<FleetExt.GetGuidePopupConfigResp>> continuation) {

        FleetExt.GetGuidePopupConfigReq req = new FleetExt.GetGuidePopupConfigReq();
        return sendRequest(tag, req, new FleetExt.GetGuidePopupConfigResp(),
                "GetGuidePopupConfig", true, continuation);
    }
}
