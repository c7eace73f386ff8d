/*
 * Singleton that turns three anchor-room ranking queries into suspending calls. Each public method
 * builds an empty request and a fresh response message and passes them to sendRequest with its
 * command name. sendRequest sends every call through one ReqBuilder chain with a fixed ext object
 * and login true, then returns either the finished value or the coroutine-suspended marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.AnchorRoom.*;

public final class AnchorRoomRequests {
   public static final AnchorRoomRequests INSTANCE = new AnchorRoomRequests();

   private AnchorRoomRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, Continuation continuation) {
       // The caller's continuation is intercepted and wrapped, so a value that ReqBuilder resumes
       // with before getOrThrow runs can be read back here instead of suspending.
       SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
      ReqBuilder.send$default((new ReqBuilder(tag, (Continuation) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("anchorroom.AnchorRoomExtObj").login(login), null, 1, null);
      // getOrThrow yields the COROUTINE_SUSPENDED marker while nothing has arrived, yields the
      // value if ReqBuilder already resumed, and throws if it resumed with a failure.
      Object value = result.getOrThrow();
       if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }

      return value;
   }

    public final Object getAnchorHourRank(Object tag, Continuation<? super RpcResult<AnchorHourRankRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new AnchorHourRankReq()), (MessageNano)(new AnchorHourRankRsp()), "AnchorHourRank", true, continuation);
   }

    public final Object getAnchorLiveRank(Object tag, Continuation<? super RpcResult<AnchorLiveRankRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new AnchorLiveRankReq()), (MessageNano)(new AnchorLiveRankRsp()), "AnchorLiveRank", true, continuation);
   }

    public final Object getAnchorRoomTopRank(Object tag, Continuation<? super RpcResult<AnchorRoomTopRankRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new AnchorRoomTopRankReq()), (MessageNano)(new AnchorRoomTopRankRsp()), "GetAnchorRoomTopRank", true, continuation);
   }
}
