/*
 * Exposes five calls (changeState, chooseLove, publishResult, endBlindDate, sitVip) as
 * suspend-style functions for Java callers. Each one builds its request message from the
 * arguments, creates an empty response message of the matching type, and hands both to request
 * under a fixed method name. request registers a SafeContinuation with a ReqBuilder tagged with a
 * single ext-object name and then asks whether the reply already came. The result is either the
 * RpcResult or the suspended marker, and the caller's Continuation receives the answer later in
 * the second case.
 */
package com.vellara.service.protocol.suspends;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import java.util.Collection;
import java.util.List;

import proto.nano.BlindDateProto.ChangeStateReqProp;
import proto.nano.BlindDateProto.ChangeStateRespProp;
import proto.nano.BlindDateProto.ChooseLoveReqProp;
import proto.nano.BlindDateProto.ChooseLoveRespProp;
import proto.nano.BlindDateProto.EndBlindDateReqProp;
import proto.nano.BlindDateProto.EndBlindDateRespProp;
import proto.nano.BlindDateProto.PublicResultReqProp;
import proto.nano.BlindDateProto.PublicResultRespProp;
import proto.nano.BlindDateProto.VipSitReqProp;
import proto.nano.BlindDateProto.VipSitRespProp;

public final class BlindDateSuspends {

    /**
     * Stateless singleton; the private constructor keeps INSTANCE as the only object.
     */
    public static final BlindDateSuspends INSTANCE = new BlindDateSuspends();

    private BlindDateSuspends() {}


    /**
     * 改变状态
     */
    public final Object changeState(int toState,  Object owner, Continuation<? super RpcResult<ChangeStateRespProp>> $completion) {

        ChangeStateReqProp req = new ChangeStateReqProp();
        // The int goes through unchanged; this method checks no range.
        req.state = toState;
        return request(owner,req,new ChangeStateRespProp(),"ChangeState",true, $completion);
    }

    /**
     * 选心动
     */
    public final Object chooseLove(long id,  int loveType,  Object owner, Continuation<? super RpcResult<ChooseLoveRespProp>> $completion) {

        ChooseLoveReqProp req = new ChooseLoveReqProp();
        req.id = id;
        // id and loveType are copied as given, with no check on either.
        req.loveType = loveType;
        return request(owner,req,new ChooseLoveRespProp(),"ChooseLove",true, $completion);
    }

    /**
     * 发布结果
     */
    public final Object publishResult(long isLoveUserId,  List<Long> oldUserId,  Object owner, Continuation<? super RpcResult<PublicResultRespProp>> $completion) {

        PublicResultReqProp req = new PublicResultReqProp();
        req.isLoveUserId = isLoveUserId;
        // Unboxes the list, in order, into a new long array; an empty list gives an empty array,
        // so the field is then sent with no ids.
        req.oldUserIds = CollectionsKt.toLongArray((Collection<Long>) oldUserId);
        return request(owner,req,new PublicResultRespProp(),"PublicResult",true, $completion);
    }

    /**
     * 结束相亲
     */
    public final Object endBlindDate(long toUserId,  Object owner, Continuation<? super RpcResult<EndBlindDateRespProp>> $completion) {

        EndBlindDateReqProp req = new EndBlindDateReqProp();
        req.toUserId = toUserId;
        return request(owner,req,new EndBlindDateRespProp(),"EndBlindDate",true, $completion);
    }

    /**
     * 进入贵宾位
     */
    public final Object sitVip( Object owner, Continuation<? super RpcResult<VipSitRespProp>> $completion) {

        VipSitReqProp req = new VipSitReqProp();
        // The seat is fixed at 9 for every call, and the caller cannot choose another.
        req.seat = 9;
        // The method name sent is VIPSit, not the Java method's name, so searching for sitVip will
        // not find the server side.
        return request(owner,req,new VipSitRespProp(),"VIPSit",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // The intercepted continuation makes any resume go through the caller's dispatcher, and
        // SafeContinuation lets it be resumed just once.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        // ReqBuilder is handed the SafeContinuation as the object to resume; null, 1, null use
        // Kotlin's default-argument mask, so bit 1 picks the default for the first optional
        // parameter.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("blinddate.BlindDateExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // This returns the stored value if the builder resumed before now, throws a stored
        // exception, or returns the suspended marker when no reply has come yet.
        Object result = safeContinuation.getOrThrow();
        // Only a result identical to what IntrinsicsKt.getCOROUTINE_SUSPENDED() returns leads to DebugProbesKt.probeCoroutineSuspended. Other
        // results pass straight back.
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
