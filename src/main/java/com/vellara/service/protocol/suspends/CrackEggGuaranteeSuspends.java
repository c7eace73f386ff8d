/*
 * Wraps one server call, getCrackEggGuaranteed, as a suspend-style function for Java callers. The
 * method passes an empty request and a new response message to request, which sends them with a
 * ReqBuilder under a fixed ext-object name. The return is either the finished RpcResult or the
 * suspended marker, and a later resume reaches the caller's Continuation.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.CrackEggProto.GetCrackEggGuaranteedReqProp;
import proto.nano.CrackEggProto.GetCrackEggGuaranteedRespProp;

public final class CrackEggGuaranteeSuspends {

    /**
     * Shared stateless singleton; the private constructor keeps it unique.
     */
    public static final CrackEggGuaranteeSuspends INSTANCE = new CrackEggGuaranteeSuspends();

    private CrackEggGuaranteeSuspends() {}


    /**
     * 获取蛋保底记录
     */
    public final Object getCrackEggGuaranteed( Object owner, Continuation<? super RpcResult<GetCrackEggGuaranteedRespProp>> $completion) {
        // The request message carries no fields set here.
        return request(owner,new GetCrackEggGuaranteedReqProp(),new GetCrackEggGuaranteedRespProp(),"GetCrackEggGuaranteed",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // Intercepting routes any resume through the caller's dispatcher, and SafeContinuation
        // accepts a single resume.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("crackegg.CrackEggExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // The result is the reply if con was resumed before this point, a thrown exception if it
        // was resumed with one, or the suspended marker otherwise.
        Object result = safeContinuation.getOrThrow();
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
