package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import proto.nano.CrackEggProto.GetCrackEggGuaranteedReqProp;
import proto.nano.CrackEggProto.GetCrackEggGuaranteedRespProp;

/**
 * A separate holder that still uses the same ext object as CrackEggSuspends. It is reached only
 * through INSTANCE.
 */
public final class CrackEggGuaranteeSuspends {

    public static final CrackEggGuaranteeSuspends INSTANCE = new CrackEggGuaranteeSuspends();

    private CrackEggGuaranteeSuspends() {}


    /**
     * 获取蛋保底记录
     */
    public final Object getCrackEggGuaranteed( Object owner, e.c.d_2<? super RpcResult<GetCrackEggGuaranteedRespProp>> $completion) {
        // The request carries no fields, and serviceToken is true.
        return request(owner,new GetCrackEggGuaranteedReqProp(),new GetCrackEggGuaranteedRespProp(),"GetCrackEggGuaranteed",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, e.c.d_2<? super RpcResult<RSP>> $completion){
        e.c.i_2 safeContinuation = new e.c.i_2<>(e.c.a.b_2.a($completion));
        e.c.d_2 con = (e.c.d_2) safeContinuation;
        // The ext object name must stay equal to the one in CrackEggSuspends for both to share it.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("crackegg.CrackEggExtObj")
        .serviceToken(serviceToken), null, 1, null);
        Object result = safeContinuation.a();
        if(result == e.c.a.b_2.a()){
            e.c.b.a.h_2.c($completion);
        }
        return result;
    }
}
