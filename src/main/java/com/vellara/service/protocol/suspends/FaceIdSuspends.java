/*
 * Wraps two FaceId server calls, getFaceIdToken and postFaceVerifyResult, as suspend-style
 * functions for Java callers. Each method copies its string arguments into a request, pairs it
 * with an empty response message, and delegates to request with a method name that starts with
 * FaceId_. request sends them through a ReqBuilder under a fixed ext-object name and returns
 * either the RpcResult or the suspended marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;

import proto.nano.FaceIdProto.GetFaceIdTokenReqProp;
import proto.nano.FaceIdProto.GetFaceIdTokenRespProp;
import proto.nano.FaceIdProto.PostFaceVerifyResultReqProp;
import proto.nano.FaceIdProto.PostFaceVerifyResultRespProp;

public final class FaceIdSuspends {

    /**
     * Single shared instance; the class keeps no fields.
     */
    public static final FaceIdSuspends INSTANCE = new FaceIdSuspends();

    private FaceIdSuspends() {}


    /**
     * 领取FaceID凭证
     */
    public final Object getFaceIdToken( Object owner,  String openKey,  String method, Continuation<? super RpcResult<GetFaceIdTokenRespProp>> $completion) {

        GetFaceIdTokenReqProp req = new GetFaceIdTokenReqProp();
        // Both strings are copied as passed, and null or empty values are not checked here.
        req.openKey = openKey;
        req.method = method;
        // Only these two methods prefix the server name with FaceId_; the prefix is part of the
        // name sent.
        return request(owner,req,new GetFaceIdTokenRespProp(),"FaceId_GetFaceIdToken",true, $completion);
    }

    /**
     * 提交FaceID实人认证结果
     */
    public final Object postFaceVerifyResult( Object owner,  String certNum,  String faceid,
                                              String certName,  String verifyCode,
                                              String verifyImage, Continuation<? super RpcResult<PostFaceVerifyResultRespProp>> $completion) {

        PostFaceVerifyResultReqProp req = new PostFaceVerifyResultReqProp();
        req.certNum = certNum;
        // The lower-case parameter faceid fills the field faceId; the other four strings map
        // one-to-one to same-named fields.
        req.faceId = faceid;
        req.certName = certName;
        req.verifyCode = verifyCode;
        req.verifyImage = verifyImage;
        return request(owner,req,new PostFaceVerifyResultRespProp(),"FaceId_PostFaceVerifyResult",true, $completion);
    }


    /**
     * 发送请求并挂起，直到收到回包
     */
    final  <REQ extends MessageNano,RSP extends MessageNano> Object request(Object syncMilink ,REQ req, RSP rsp, String cmdMethodName, boolean serviceToken, Continuation<? super RpcResult<RSP>> $completion){
        // Interception sends any resume through the caller's dispatcher, and SafeContinuation
        // allows just one resume.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted($completion));
        Continuation con = (Continuation) safeContinuation;
        ReqBuilder.send$default(new ReqBuilder(syncMilink,con)
        .req(req)
        .rsp(rsp)
        .method(cmdMethodName)
        .extObj("faceid.FaceIdExtObj")
        .serviceToken(serviceToken), null, 1, null);
        // The result is the reply if it arrived during send, a rethrown exception if it failed, or
        // the suspended marker otherwise.
        Object result = safeContinuation.getOrThrow();
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }
}
