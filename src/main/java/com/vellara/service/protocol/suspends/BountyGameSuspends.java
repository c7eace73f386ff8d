/*
 * Wraps the bounty-game and team-up server calls from GangUpProto as suspend-style functions for
 * Java callers. Every public method builds a request message, adds a fresh response message, and
 * delegates to request with a method name; the names do not always match the Java method names.
 * request attaches both messages and one ext-object name to a ReqBuilder, gives it a
 * SafeContinuation, and returns either the finished RpcResult or the suspended marker. Several
 * response types follow no ReqProp/RespProp pairing (MatchResponse, RoomInfo, RoomGroupInfo), so
 * the decoded reply has that shape. Two methods narrow long arguments into int fields before
 * sending.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.GangUpProto;

public final class BountyGameSuspends {

    /**
     * Shared singleton with no fields; the private constructor keeps it the only instance.
     */
    public static final BountyGameSuspends INSTANCE = new BountyGameSuspends();

    private BountyGameSuspends() {}


    /**
     * 赏金模式
     */
    public final Object getBountyGameType( Object owner, Continuation<? super RpcResult<GangUpProto.BountyGameTypeRespProp>> $completion) {
        // This sends an empty request message; the reply is decoded into the new
        // BountyGameTypeRespProp that is passed here.
        return request(owner,new GangUpProto.BountyGameTypeReqProp(),new GangUpProto.BountyGameTypeRespProp(),"BountyGameType",true, $completion);
    }

    /**
     * 获取卡片分享图片
     */
    public final Object getShareImage( Object owner, long bountyLevel, Continuation<? super RpcResult<GangUpProto.GetShareImageRespProp>> $completion) {

        GangUpProto.GetShareImageReqProp req = new GangUpProto.GetShareImageReqProp();
        req.bountyLevel = bountyLevel;
        return request(owner,req,new GangUpProto.GetShareImageRespProp(),"GetShareImage",true, $completion);
    }

    /**
     * 游戏卡片信息
     */
    public final Object getGameCardInfo(long bountyLevel,  Object owner, Continuation<? super RpcResult<GangUpProto.GameCardInfoRespProp>> $completion) {

        GangUpProto.GameCardInfoReqProp req = new GangUpProto.GameCardInfoReqProp();
        // imageType is always sent as 0, and only bountyLevel comes from the caller.
        req.imageType = 0;
        req.bountyLevel = bountyLevel;
        return request(owner,req,new GangUpProto.GameCardInfoRespProp(),"GameCardInfo",true, $completion);
    }

    /**
     * 碰头房信息
     */
    public final Object getBountyRoom( Object owner, Continuation<? super RpcResult<GangUpProto.MatchResponse>> $completion) {
        // The reply is decoded into a GangUpProto.MatchResponse, not a BountyRoom response type,
        // so callers read match fields from the RpcResult.
        return request(owner,new GangUpProto.BountyRoomReqProp(),new GangUpProto.MatchResponse(),"BountyRoom",true, $completion);
    }

    /**
     * 赏金报名
     */
    public final Object registerBounty(long killGain,  Object owner, Continuation<? super RpcResult<GangUpProto.BountyRegisterRespProp>> $completion) {

        GangUpProto.BountyRegisterReqProp req = new GangUpProto.BountyRegisterReqProp();
        // killGain is passed through as a long with no bounds check.
        req.killGain = killGain;
        return request(owner,req,new GangUpProto.BountyRegisterRespProp(),"BountyRegister",true, $completion);
    }

    /**
     * 上报赏金游戏ID
     */
    public final Object reportBountyGameId(long pkgId,  Object owner, Continuation<? super RpcResult<GangUpProto.ReportBountyGameIdRespProp>> $completion) {

        GangUpProto.ReportBountyGameIdReqProp req = new GangUpProto.ReportBountyGameIdReqProp();
        // pkgId is copied into the request unchanged.
        req.pkgId = pkgId;
        return request(owner,req,new GangUpProto.ReportBountyGameIdRespProp(),"ReportBountyGameId",true, $completion);
    }

    /**
     * 获取游戏账号信息
     */
    public final Object getGameAccountInfo( Object owner, Continuation<? super RpcResult<GangUpProto.GameAccountInfoRespProp>> $completion) {
        return request(owner,new GangUpProto.GameAccountInfoReqProp(),new GangUpProto.GameAccountInfoRespProp(),"GameAccountInfo",true, $completion);
    }

    /**
     * 赏金玩家ID列表
     */
    public final Object getBountyPlayerIdList(long bountyGameId,  Object owner, Continuation<? super RpcResult<GangUpProto.BountyPlayerIdListRespProp>> $completion) {

        GangUpProto.BountyPlayerIdListReqProp req = new GangUpProto.BountyPlayerIdListReqProp();
        // The same bountyGameId also keys saveRoadInfo and getKingGloryGroupInfo below.
        req.bountyGameId = bountyGameId;
        return request(owner,req,new GangUpProto.BountyPlayerIdListRespProp(),"BountyPlayerIdList",true, $completion);
    }

    /**
     * 新手奖励弹窗
     */
    public final Object getNewComerAwardDialog( Object owner, Continuation<? super RpcResult<GangUpProto.NewComerAwardDialogRespProp>> $completion) {
        return request(owner,new GangUpProto.NewComerAwardDialogReqProp(),new GangUpProto.NewComerAwardDialogRespProp(),"NewComerAwardDialog",true, $completion);
    }

    /**
     * 获取赏金游戏房间信息
     */
    public final Object getBountyGameRoomInfo(long gameRoomId,  Object owner, Continuation<? super RpcResult<GangUpProto.RoomInfo>> $completion) {

        GangUpProto.GetBountyGameRoomInfoReqProp req = new GangUpProto.GetBountyGameRoomInfoReqProp();
        req.gameRoomId = gameRoomId;
        // The server name GetBountyGameRoomInfo differs from the Java name, and the reply fills a
        // plain RoomInfo message.
        return request(owner,req,new GangUpProto.RoomInfo(),"GetBountyGameRoomInfo",true, $completion);
    }

    /**
     * 我的邀请信息
     */
    public final Object getMyInvitationInfo( Object owner, Continuation<? super RpcResult<GangUpProto.MyInvitationInfoRespProp>> $completion) {
        return request(owner,new GangUpProto.MyInvitationInfoReqProp(),new GangUpProto.MyInvitationInfoRespProp(),"MyInvitationInfo",true, $completion);
    }

    /**
     * 新手邀请码
     */
    public final Object getAccInvitationCode(String invitationCode,  Object owner, Continuation<? super RpcResult<GangUpProto.AccInvitationCodeRespProp>> $completion) {

        GangUpProto.AccInvitationCodeReqProp req = new GangUpProto.AccInvitationCodeReqProp();
        // The code string goes out as given; null or empty input is not checked here.
        req.invitationCode = invitationCode;
        return request(owner,req,new GangUpProto.AccInvitationCodeRespProp(),"AccInvitationCode",true, $completion);
    }

    /**
     * 上传路线接口
     */
    public final Object saveRoadInfo(long bountyGameId,  String kingGloryGroupId, Object owner, Continuation<? super RpcResult<GangUpProto.SaveRoadInfoRespProp>> $completion) {

        GangUpProto.SaveRoadInfoReqProp req = new GangUpProto.SaveRoadInfoReqProp();
        req.bountyGameId = bountyGameId;
        // The group id is taken as a String here, while reportKingGloryPushUrlResult takes
        // kingGloryGroupId as a long and sends it as an int.
        req.kingGloryGroupId = kingGloryGroupId;
        return request(owner,req,new GangUpProto.SaveRoadInfoRespProp(),"SaveRoadInfo",true, $completion);
    }

    /**
     * 获取房间王者荣耀组队信息
     */
    public final Object getKingGloryGroupInfo(long bountyGameId,  Object owner, Continuation<? super RpcResult<GangUpProto.RoomGroupInfo>> $completion) {

        // The request type is RoomKingGloryGroupInfoReqProp, but the reply is decoded into
        // RoomGroupInfo.
        GangUpProto.RoomKingGloryGroupInfoReqProp req = new GangUpProto.RoomKingGloryGroupInfoReqProp();
        req.bountyGameId = bountyGameId;
        return request(owner,req,new GangUpProto.RoomGroupInfo(),"RoomKingGloryGroupInfo",true, $completion);
    }

    /**
     * 请赏
     */
    public final Object subscribeBounty(long reward,  Object owner, Continuation<? super RpcResult<GangUpProto.BountySubscribeRespProp>> $completion) {

        GangUpProto.BountySubscribeReqProp req = new GangUpProto.BountySubscribeReqProp();
        // reward is copied unchanged into the request.
        req.reward = reward;
        return request(owner,req,new GangUpProto.BountySubscribeRespProp(),"BountySubscribe",true, $completion);
    }

    /**
     * 王者组队链接处理结果上报
     */
    public final Object reportKingGloryPushUrlResult(long kingGloryGroupId,  String url,
                                                     long validTime,  Object owner, Continuation<? super RpcResult<GangUpProto.KingGloryPushUrlResultRespProp>> $completion) {

        GangUpProto.KingGloryPushUrlResultReqProp req = new GangUpProto.KingGloryPushUrlResultReqProp();
        // Narrowing keeps only the low 32 bits, so 4294967297L is sent as 1 and values above
        // 2147483647 turn negative.
        req.kingGloryGroupId = (int)kingGloryGroupId;
        req.validTime = validTime;
        req.url = url;
        return request(owner,req,new GangUpProto.KingGloryPushUrlResultRespProp(),"KingGloryPushUrlResult",true, $completion);
    }

    /**
     * 王者组队链接状态接口
     */
    public final Object getKingGloryPushStatus(long gameRoomId,  int kingGloryPkgId,
                                               long gameId,  Object owner, Continuation<? super RpcResult<GangUpProto.KingGloryPushStatusRespProp>> $completion) {

        GangUpProto.KingGloryPushStatusReqProp req = new GangUpProto.KingGloryPushStatusReqProp();
        // kingGloryPkgId is already an int, so it is copied without conversion.
        req.kingGloryPkgId = kingGloryPkgId;
        req.gameRoomId = gameRoomId;
        // gameId arrives as a long and keeps only its low 32 bits; for example, 2147483648L
        // becomes -2147483648.
        req.gameId = (int)gameId;
        return request(owner,req,new GangUpProto.KingGloryPushStatusRespProp(),"KingGloryPushStatus",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // The continuation is intercepted so a later resume runs on the caller's dispatcher;
        // SafeContinuation allows a single resume.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        // The builder resumes con when a reply comes; null, 1, null is Kotlin's default-argument
        // call form, with mask 1 leaving the first optional parameter at its default.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("bountygame.BountyGameExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // This returns the reply at once if con was resumed during send, rethrows a failure it
        // received, or otherwise gives back the suspended marker.
        Object result = safeContinuation.getOrThrow();
        // Only a result identical to what IntrinsicsKt.getCOROUTINE_SUSPENDED() returns leads to DebugProbesKt.probeCoroutineSuspended. Any other
        // result is returned as is.
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
