package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import proto.nano.CrackEggProto.GetCrackLogHorseReqProp;
import proto.nano.CrackEggProto.GetCrackLogHorseRespProp;
import proto.nano.CrackEggProto.ManyCrackEggReqProp;
import proto.nano.CrackEggProto.ManyCrackEggRespProp;

/**
 * Stateless holder of egg calls, reached only through INSTANCE. Every call passes true for
 * serviceToken.
 */
public final class CrackEggSuspends {

    public static final CrackEggSuspends INSTANCE = new CrackEggSuspends();

    private CrackEggSuspends() {}


    /**
     * 获取砸蛋记录
     */
    public final Object getCrackLogHorse(int crackId,  int horseId,  Object owner, e.c.d_2<? super RpcResult<GetCrackLogHorseRespProp>> $completion) {

        GetCrackLogHorseReqProp req = new GetCrackLogHorseReqProp();
        req.crackId = crackId;
        req.horseId = horseId;
        return request(owner,req,new GetCrackLogHorseRespProp(),"GetCrackLogHorse",true, $completion);
    }

    /**
     * 批量开蛋
     */
    public final Object openManyCrackEggs(int number,  boolean isFree,  Object owner, e.c.d_2<? super RpcResult<ManyCrackEggRespProp>> $completion) {

        ManyCrackEggReqProp req = new ManyCrackEggReqProp();
        // number is sent as given, with no range check, and isFree goes as a boolean, not as an
        // int flag.
        req.number = number;
        req.isFree = isFree;
        return request(owner,req,new ManyCrackEggRespProp(),"ManyCrackEgg",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, e.c.d_2<? super RpcResult<RSP>> $completion){
        e.c.i_2 safeContinuation = new e.c.i_2<>(e.c.a.b_2.a($completion));
        e.c.d_2 con = (e.c.d_2) safeContinuation;
        // This holder shares the ext object "crackegg.CrackEggExtObj" with
        // CrackEggGuaranteeSuspends, so a change there affects both.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("crackegg.CrackEggExtObj")
        .serviceToken(serviceToken), null, 1, null);
        Object result = safeContinuation.a();
        // Only the identical marker from e.c.a.b_2.a() leads to e.c.b.a.h_2.c.
        if(result == e.c.a.b_2.a()){
            e.c.b.a.h_2.c($completion);
        }
        return result;
    }
}
