package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import proto.nano.FilterProto.HumanAvatarReqProp;
import proto.nano.FilterProto.HumanAvatarRespProp;

/**
 * Stateless holder for the avatar check, reached only through INSTANCE.
 */
public final class FilterSuspends {

    public static final FilterSuspends INSTANCE = new FilterSuspends();

    private FilterSuspends() {}


    /**
     * 检测是否为人头像
     */
    public final Object checkHumanAvatar( String imgUrl,  Object owner, e.c.d_2<? super RpcResult<HumanAvatarRespProp>> $completion) {

        HumanAvatarReqProp req = new HumanAvatarReqProp();
        // The URL is sent as given, with no format or empty check here.
        req.imgUrl = imgUrl;
        // The wire name "IsTheImageOfAHumanAvatar" is independent of checkHumanAvatar, so renaming
        // the Java method leaves the command unchanged.
        return request(owner,req,new HumanAvatarRespProp(),"IsTheImageOfAHumanAvatar",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, e.c.d_2<? super RpcResult<RSP>> $completion){
        e.c.i_2 safeContinuation = new e.c.i_2<>(e.c.a.b_2.a($completion));
        e.c.d_2 con = (e.c.d_2) safeContinuation;
        // The call uses the ext object "filter.FilterExtObj" with serviceToken true.
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("filter.FilterExtObj")
        .serviceToken(serviceToken), null, 1, null);
        Object result = safeContinuation.a();
        if(result == e.c.a.b_2.a()){
            e.c.b.a.h_2.c($completion);
        }
        return result;
    }
}
