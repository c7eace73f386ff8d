/*
 * Singleton that issues dress-store calls as suspending requests: the store config, the details of
 * one dress id, and a purchase. Each public method fills a request message from its arguments,
 * pairs it with an empty response of the matching type and a command name, and calls sendRequest.
 * sendRequest sends under the store ext object with login true and returns either the result or
 * the suspension marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.Store.*;

public final class DressStoreRequests {
   public static final DressStoreRequests INSTANCE = new DressStoreRequests();

   private DressStoreRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, Continuation continuation) {
       // Wrapping the intercepted continuation lets a response delivered during send be returned
       // directly, so the caller does not suspend in that case.
       SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
      // send$default gets a null argument with mask 1, so send runs with its default value for its
      // first optional parameter; every builder step before it only sets fields for this one call.
      ReqBuilder.send$default((new ReqBuilder(tag, (Continuation) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("store.StoreExtObj").login(login), null, 1, null);
      // A failure delivered before this point is thrown here rather than returned.
      Object value = result.getOrThrow();
       // DebugProbesKt.probeCoroutineSuspended runs with the caller's continuation only when the value is the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker. Any
       // other value is returned as is.
       if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }

      return value;
   }

    public final Object getDressStoreConf(Object tag, Continuation<? super RpcResult<DressStoreConfRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new DressStoreConfReq()), (MessageNano)(new DressStoreConfRsp()), "DressStoreConf", true, continuation);
   }

    public final Object getDressStoreDetails(int dressId, Object tag, Continuation<? super RpcResult<DressStoreDetailsRsp>> continuation) {
       DressStoreDetailsReq req = new DressStoreDetailsReq();
       req.dressId = dressId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new DressStoreDetailsRsp()), "DressStoreDetails", true, continuation);
   }

    /**
     * dressId, playerId and num are copied unchanged with no range check here, so a zero or
     * negative num reaches the server exactly as given.
     */
    public final Object buyDress(int dressId, long playerId, int num, Object tag, Continuation<? super RpcResult<BuyDressRsp>> continuation) {
       BuyDressReq req = new BuyDressReq();
       req.dressId = dressId;
       req.playerId = playerId;
       req.num = num;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new BuyDressRsp()), "BuyDress", true, continuation);
   }
}
