/*
 * Wraps one server call, checkHumanAvatar, as a suspend-style function for Java callers. It puts
 * the image URL into a request, pairs it with an empty response message, and passes both to
 * request. request sends them through a ReqBuilder under a fixed ext-object name and returns
 * either the finished RpcResult or the suspended marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.FilterProto.HumanAvatarReqProp;
import proto.nano.FilterProto.HumanAvatarRespProp;

public final class FilterSuspends {

    /**
     * Stateless singleton; the private constructor makes INSTANCE the only object.
     */
    public static final FilterSuspends INSTANCE = new FilterSuspends();

    private FilterSuspends() {}


    /**
     * 检测是否为人头像
     */
    public final Object checkHumanAvatar( String imgUrl,  Object owner, Continuation<? super RpcResult<HumanAvatarRespProp>> $completion) {

        HumanAvatarReqProp req = new HumanAvatarReqProp();
        req.imgUrl = imgUrl;
        // The server method name is IsTheImageOfAHumanAvatar, not checkHumanAvatar, and the URL is
        // sent unchecked.
        return request(owner,req,new HumanAvatarRespProp(),"IsTheImageOfAHumanAvatar",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // The continuation is intercepted for the caller's dispatcher, and SafeContinuation guards
        // against a second resume.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("filter.FilterExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // This returns the reply or throws its failure if con was resumed already, and otherwise
        // returns the suspended marker.
        Object result = safeContinuation.getOrThrow();
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
