package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;
import e.c.d_2;
import e.c.i_2;
import e.c.a.b_2;
import e.c.b.a.h_2;
import proto.nano.AnchorRoom.*;

public final class AnchorRoomRequests {
   public static final AnchorRoomRequests INSTANCE = new AnchorRoomRequests();

   private AnchorRoomRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, d_2<? super ResultBean<RSP>> continuation) {
       // ReqBuilder resumes this wrapper, not the caller's continuation, so the result is read
       // back through it.
       i_2 result = new i_2<>(b_2.a(continuation));
      // Every request from this class carries the anchorroom extObj with login true.
      ReqBuilder.send$default((new ReqBuilder(tag, (d_2) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("anchorroom.AnchorRoomExtObj").login(login), null, 1, null);
      Object value = result.a();
       if (value == b_2.a()) {
         h_2.c(continuation);
      }

      return value;
   }

    public final Object getAnchorHourRank(Object tag, d_2<? super ResultBean<AnchorHourRankRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new AnchorHourRankReq()), (MessageNano)(new AnchorHourRankRsp()), "AnchorHourRank", true, continuation);
   }

    public final Object getAnchorLiveRank(Object tag, d_2<? super ResultBean<AnchorLiveRankRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new AnchorLiveRankReq()), (MessageNano)(new AnchorLiveRankRsp()), "AnchorLiveRank", true, continuation);
   }

    public final Object getAnchorRoomTopRank(Object tag, d_2<? super ResultBean<AnchorRoomTopRankRsp>> continuation) {
      // This cmd carries a Get prefix that the other two cmds lack, and it must stay exactly as
      // written.
      return sendRequest(tag, (MessageNano)(new AnchorRoomTopRankReq()), (MessageNano)(new AnchorRoomTopRankRsp()), "GetAnchorRoomTopRank", true, continuation);
   }
}
