/*
 * Wraps two server calls, getCrackLogHorse and openManyCrackEggs, as suspend-style functions for
 * Java callers. Each method fills its request, pairs it with an empty response message, and hands
 * both to request with a method name. request sends them through a ReqBuilder with the same
 * ext-object name the CrackEggGuaranteeSuspends file uses, then returns either the finished
 * RpcResult or the suspended marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.CrackEggProto.GetCrackLogHorseReqProp;
import proto.nano.CrackEggProto.GetCrackLogHorseRespProp;
import proto.nano.CrackEggProto.ManyCrackEggReqProp;
import proto.nano.CrackEggProto.ManyCrackEggRespProp;

public final class CrackEggSuspends {

    /**
     * Shared instance with no state; the private constructor blocks other copies.
     */
    public static final CrackEggSuspends INSTANCE = new CrackEggSuspends();

    private CrackEggSuspends() {}


    /**
     * 获取砸蛋记录
     */
    public final Object getCrackLogHorse(int crackId,  int horseId,  Object owner, Continuation<? super RpcResult<GetCrackLogHorseRespProp>> $completion) {

        GetCrackLogHorseReqProp req = new GetCrackLogHorseReqProp();
        // crackId and horseId are both sent as given, with no check on them.
        req.crackId = crackId;
        req.horseId = horseId;
        return request(owner,req,new GetCrackLogHorseRespProp(),"GetCrackLogHorse",true, $completion);
    }

    /**
     * 批量开蛋
     */
    public final Object openManyCrackEggs(int number,  boolean isFree,  Object owner, Continuation<? super RpcResult<ManyCrackEggRespProp>> $completion) {

        ManyCrackEggReqProp req = new ManyCrackEggReqProp();
        req.number = number;
        // The flag is sent as a boolean, unlike useEffect, which turns its flag into 1 or 0.
        req.isFree = isFree;
        return request(owner,req,new ManyCrackEggRespProp(),"ManyCrackEgg",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // The continuation is intercepted so resumes run on the caller's dispatcher;
        // SafeContinuation records a single resume for getOrThrow.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        // null, 1, null use Kotlin's default-argument mask, so bit 1 leaves the first optional
        // parameter of send at its default.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("crackegg.CrackEggExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // If the builder already resumed con, this returns the reply or throws its failure;
        // otherwise it yields the suspended marker.
        Object result = safeContinuation.getOrThrow();
        // Only the identical marker from IntrinsicsKt.getCOROUTINE_SUSPENDED() leads to DebugProbesKt.probeCoroutineSuspended.
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
