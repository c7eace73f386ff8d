/*
 * Singleton that sends Zhuoqiu calls as suspending requests: skin config, a player's skins, using
 * a skin, life cards and match records. Each public method builds its request from the arguments
 * plus any fixed values, pairs it with an empty response of the matching type and a command name,
 * and calls sendRequest. sendRequest sends under the Zhuoqiu ext object with login true and
 * returns the result or the suspension marker. The $default bridges turn an omitted tag into null.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.Zhuoqiu.*;

public final class ZhuoqiuRequests {
   public static final ZhuoqiuRequests INSTANCE = new ZhuoqiuRequests();

   private ZhuoqiuRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, Continuation continuation) {
       // Intercepting first means that a resume arriving later is dispatched through the caller's
       // coroutine context, while a resume during send is captured and returned below.
       SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
      // send$default gets a null argument with mask 1, so send's first optional parameter takes
      // its default.
      ReqBuilder.send$default((new ReqBuilder(tag, (Continuation) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("gamezhuoqiu.ZhuoqiuExtObj").login(login), null, 1, null);
      // getOrThrow rethrows a failure that was delivered during send.
      Object value = result.getOrThrow();
       // DebugProbesKt.probeCoroutineSuspended runs on the caller's continuation only when the value is the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker.
       if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }

      return value;
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getZhuoqiuSkinsConf$default(ZhuoqiuRequests requests, int type, Object tag, Continuation continuation, int mask, Object unused) {
      // The tag is the second declared parameter, so bit 2 selects it: mask 2 calls
      // getZhuoqiuSkinsConf(type, null, continuation).
      return requests.getZhuoqiuSkinsConf(type, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getZhuoqiuSkinsConf(int type, Object tag, Continuation<? super RpcResult<GetZhuoqiuSkinsConfRsp>> continuation) {
      GetZhuoqiuSkinsConfReq req = new GetZhuoqiuSkinsConfReq();
      req.type = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetZhuoqiuSkinsConfRsp()), "GetZhuoqiuSkinsConf", true, continuation);
   }

    public final Object getUserZhuoqiuSkins(int type, long playerId, Object tag, Continuation<? super RpcResult<GetUserZhuoqiuSkinsRsp>> continuation) {
       GetUserZhuoqiuSkinsReq req = new GetUserZhuoqiuSkinsReq();
       req.type = type;
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetUserZhuoqiuSkinsRsp()), "GetUserZhuoqiuSkins", true, continuation);
   }

    public final Object useZhuoqiuSkin(int id, boolean use, int type, Object tag, Continuation<? super RpcResult<UseZhuoqiuSkinRsp>> continuation) {
       UseZhuoqiuSkinReq req = new UseZhuoqiuSkinReq();
       req.skinId = id;
       req.use = use;
       req.position = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new UseZhuoqiuSkinRsp()), "UseZhuoqiuSkin", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getLifeCard$default(ZhuoqiuRequests requests, long playerId, Object tag, Continuation continuation, int mask, Object unused) {
      // Bit 2 stands for the tag here as well; playerId is always passed through.
      return requests.getLifeCard(playerId, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getLifeCard(long playerId, Object tag, Continuation<? super RpcResult<GetLifeCardRsp>> continuation) {
       GetLifeCardReq req = new GetLifeCardReq();
       // flag is always false here; only playerId comes from the caller.
       req.flag = false;
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetLifeCardRsp()), "GetLifeCard", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getUserMatchRecords$default(ZhuoqiuRequests requests, long playerId, Object tag, Continuation continuation, int mask, Object unused) {
      // Bit 2 stands for the tag; mask 2 calls getUserMatchRecords(playerId, null, continuation).
      return requests.getUserMatchRecords(playerId, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getUserMatchRecords(long playerId, Object tag, Continuation<? super RpcResult<GetUserMatchRecordsRsp>> continuation) {
       GetUserMatchRecordsReq req = new GetUserMatchRecordsReq();
       req.playerId = playerId;
       // Paging is fixed: every call asks for page 1 with pageSize 10 and type 0, and no argument
       // can change these values.
       req.page = 1;
       req.pageSize = 10;
       req.type = 0;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetUserMatchRecordsRsp()), "GetUserMatchRecords", true, continuation);
   }
}
