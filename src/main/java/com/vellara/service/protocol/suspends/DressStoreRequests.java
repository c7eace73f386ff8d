package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;
import e.c.d_2;
import e.c.i_2;
import e.c.a.b_2;
import e.c.b.a.h_2;
import proto.nano.Store.*;

public final class DressStoreRequests {
   public static final DressStoreRequests INSTANCE = new DressStoreRequests();

   private DressStoreRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, d_2<? super ResultBean<RSP>> continuation) {
       // ReqBuilder resumes this wrapper, not the caller's continuation, so the result is read
       // back through it.
       i_2 result = new i_2<>(b_2.a(continuation));
      // Every call from this class carries the store extObj and passes login as true. send$default
      // gets mask 1 with a null argument, so send's first optional parameter keeps its default.
      ReqBuilder.send$default((new ReqBuilder(tag, (d_2) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("store.StoreExtObj").login(login), null, 1, null);
      Object value = result.a();
       // h_2.c runs with the caller's continuation only when the value is the b_2.a() marker. Any
       // other value is returned as is.
       if (value == b_2.a()) {
         h_2.c(continuation);
      }

      return value;
   }

    public final Object getDressStoreConf(Object tag, d_2<? super ResultBean<DressStoreConfRsp>> continuation) {
      return sendRequest(tag, (MessageNano)(new DressStoreConfReq()), (MessageNano)(new DressStoreConfRsp()), "DressStoreConf", true, continuation);
   }

    public final Object getDressStoreDetails(int dressId, Object tag, d_2<? super ResultBean<DressStoreDetailsRsp>> continuation) {
       DressStoreDetailsReq req = new DressStoreDetailsReq();
       req.dressId = dressId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new DressStoreDetailsRsp()), "DressStoreDetails", true, continuation);
   }

    public final Object buyDress(int dressId, long playerId, int num, Object tag, d_2<? super ResultBean<BuyDressRsp>> continuation) {
       BuyDressReq req = new BuyDressReq();
       req.dressId = dressId;
       req.playerId = playerId;
       req.num = num;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new BuyDressRsp()), "BuyDress", true, continuation);
   }
}
