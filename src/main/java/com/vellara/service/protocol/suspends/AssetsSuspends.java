/*
 * Wraps four server calls (useEffect, getMoney, myDress, myDressDetails) as suspend-style
 * functions that Java code can call. Each public method fills a request message, pairs it with a
 * new empty response message, and passes both to request along with a method name. request sends
 * them through a ReqBuilder that carries one fixed ext-object name and the service-token flag,
 * which every caller here sets to true. The caller's Continuation is always the last parameter,
 * and the Object returned must be read by the suspend convention.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.AssetsProto.GetMoneyProp;
import proto.nano.AssetsProto.GetMoneyResultProp;
import proto.nano.AssetsProto.MyDressDetailsProp;
import proto.nano.AssetsProto.MyDressDetailsResultProp;
import proto.nano.AssetsProto.MyDressListProp;
import proto.nano.AssetsProto.MyDressProp;
import proto.nano.AssetsProto.UseEffectProp;
import proto.nano.AssetsProto.UseEffectResultProp;

public final class AssetsSuspends {

    /**
     * The one shared instance; the private constructor blocks others, and the class holds no
     * fields, so concurrent calls share no state here.
     */
    public static final AssetsSuspends INSTANCE = new AssetsSuspends();

    private AssetsSuspends() {}


    /**
     * 穿戴/卸下道具
     */
    public final Object useEffect(int type, boolean set,  Object owner, Continuation<? super RpcResult<UseEffectResultProp>> $completion) {

        UseEffectProp req = new UseEffectProp();
        req.effectKind = type;
        // The boolean goes on the wire as an int: set true sends 1, false sends 0.
        req.usingFlag = set ? 1 : 0;
        return request(owner,req,new UseEffectResultProp(),"UseEffect",true, $completion);
    }

    /**
     * 获取账户余额
     */
    public final Object getMoney( Object owner, Continuation<? super RpcResult<GetMoneyResultProp>> $completion) {
        return request(owner,new GetMoneyProp(),new GetMoneyResultProp(),"GetMoney",true, $completion);
    }

    /**
     * 我的穿戴列表
     */
    public final Object myDress( Object owner, Continuation<? super RpcResult<MyDressListProp>> $completion) {
        return request(owner,new MyDressProp(),new MyDressListProp(),"MyDress",true, $completion);
    }

    /**
     * 各穿戴列表
     */
    public final Object myDressDetails(int kind,  Object owner, Continuation<? super RpcResult<MyDressDetailsResultProp>> $completion) {

        MyDressDetailsProp req = new MyDressDetailsProp();
        req.kind = kind;
        return request(owner,req,new MyDressDetailsResultProp(),"MyDressDetails",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // Intercepting first makes a later resume run on the caller's dispatcher; SafeContinuation
        // accepts a single resume and records whether it came before getOrThrow.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        // The builder gets the SafeContinuation, not $completion, so it is the one resumed when a
        // reply arrives; the trailing null, 1, null follow Kotlin's default-argument convention,
        // mask 1 leaving the first optional parameter at its default.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("assets.AssetsExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // getOrThrow returns the value if con was already resumed, rethrows an exception it was
        // resumed with, or else returns the suspended marker.
        Object result = safeContinuation.getOrThrow();
        // Only a result identical to what IntrinsicsKt.getCOROUTINE_SUSPENDED() returns leads to DebugProbesKt.probeCoroutineSuspended. Any other
        // result is returned unchanged, which is why the return type is Object.
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
