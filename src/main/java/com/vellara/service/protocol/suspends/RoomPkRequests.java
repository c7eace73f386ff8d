/*
 * Singleton that sends room PK operations as suspending requests: the PK config and the list of
 * PK-eligible rooms for a room, inviting another room, answering an invitation, and closing a PK.
 * Each public method fills a request from its arguments, pairs it with an empty response of the
 * matching type and a command name, and calls sendRequest. sendRequest sends under the anchor-room
 * PK ext object with login true and returns either the result or the suspension marker.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.nano.AnchorRoomPk.*;
import proto.nano.RoomPk.*;

public final class RoomPkRequests {
   public static final RoomPkRequests INSTANCE = new RoomPkRequests();

   private RoomPkRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, Continuation continuation) {
       // The wrapper captures a response delivered during send, so such a call returns its value
       // without suspending.
       SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
      // One ext object covers every command here, whichever of the two imported message packages
      // its types come from.
      ReqBuilder.send$default((new ReqBuilder(tag, (Continuation) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("roompk.AnchorRoomPkExtObj").login(login), null, 1, null);
      Object value = result.getOrThrow();
       // DebugProbesKt.probeCoroutineSuspended runs on the caller's continuation only when the value is the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker.
       if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         DebugProbesKt.probeCoroutineSuspended(continuation);
      }

      return value;
   }

    public final Object getPkConfigInfo(long roomId, Object tag, Continuation<? super RpcResult<GetPkConfigInfoRsp>> continuation) {
      GetPkConfigInfoReq req = new GetPkConfigInfoReq();
      req.roomId = roomId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetPkConfigInfoRsp()), "GetPkConfigInfo", true, continuation);
   }

    public final Object getEnablePkList(long roomId, Object tag, Continuation<? super RpcResult<GetEnablePkListRsp>> continuation) {
      GetEnablePkListReq req = new GetEnablePkListReq();
      req.roomId = roomId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetEnablePkListRsp()), "GetEnablePkList", true, continuation);
   }

    public final Object inviteRoomToPk(long roomId, long targetRoomId, int pkType, String text, int duration, Object tag, Continuation<? super RpcResult<InviteRoomToPkRsp>> continuation) {
       InviteRoomToPkReq req = new InviteRoomToPkReq();
       req.roomId = roomId;
       req.targetRoomId = targetRoomId;
       req.pkType = pkType;
       // text is set only when it is non-empty: null or "" leaves req.text at its default, while
       // "hi" is copied; roomId, targetRoomId, pkType and duration are set in every case.
       CharSequence textSequence = (CharSequence)text;
       if (!(textSequence == null || textSequence.length() == 0)) {
         req.text = text;
      }

       req.duration = duration;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new InviteRoomToPkRsp()), "InviteRoomToPk", true, continuation);
   }

    public final Object respondToInvitedPk(long pkId, int position, int duration, Object tag, Continuation<? super RpcResult<RespondToInvitedPkRsp>> continuation) {
       RespondToInvitedPkReq req = new RespondToInvitedPkReq();
       req.pkId = pkId;
       req.position = duration;
       req.accept = position;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new RespondToInvitedPkRsp()), "RespondToInvitedPk", true, continuation);
   }

    public final Object closePk(long roomId, int pkId, boolean force, Object tag, Continuation<? super RpcResult<ClosePkRsp>> continuation) {
      ClosePkReq req = new ClosePkReq();
      req.roomId = roomId;
      req.pkId = pkId;
      req.force = force;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new ClosePkRsp()), "ClosePk", true, continuation);
   }
}
