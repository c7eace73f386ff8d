package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;
import e.c.d_2;
import e.c.i_2;
import e.c.a.b_2;
import e.c.b.a.h_2;
import proto.nano.Zhuoqiu.*;

public final class ZhuoqiuRequests {
   public static final ZhuoqiuRequests INSTANCE = new ZhuoqiuRequests();

   private ZhuoqiuRequests() {
   }

    // Suspends until the response arrives on the continuation handed to ReqBuilder.
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String cmd, boolean login, d_2<? super ResultBean<RSP>> continuation) {
       // ReqBuilder resumes this wrapper, not the caller's continuation, so the result is read
       // back through it.
       i_2 result = new i_2<>(b_2.a(continuation));
      // Every request from this class carries the zhuoqiu extObj, and every caller here passes
      // login as true.
      ReqBuilder.send$default((new ReqBuilder(tag, (d_2) result)).req((MessageNano)req).rsp((MessageNano)rsp).cmd(cmd).extObj("gamezhuoqiu.ZhuoqiuExtObj").login(login), null, 1, null);
      Object value = result.a();
       // h_2.c runs on the caller's continuation only when the value is the b_2.a() marker.
       if (value == b_2.a()) {
         h_2.c(continuation);
      }

      return value;
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getZhuoqiuSkinsConf$default(ZhuoqiuRequests requests, int type, Object tag, d_2 continuation, int mask, Object unused) {
      // tag is the second parameter, so bit 2 decides it. Mask 2 sends null and mask 1 keeps it.
      return requests.getZhuoqiuSkinsConf(type, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getZhuoqiuSkinsConf(int type, Object tag, d_2<? super ResultBean<GetZhuoqiuSkinsConfRsp>> continuation) {
      GetZhuoqiuSkinsConfReq req = new GetZhuoqiuSkinsConfReq();
      req.type = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetZhuoqiuSkinsConfRsp()), "GetZhuoqiuSkinsConf", true, continuation);
   }

    public final Object getUserZhuoqiuSkins(int type, long playerId, Object tag, d_2<? super ResultBean<GetUserZhuoqiuSkinsRsp>> continuation) {
       GetUserZhuoqiuSkinsReq req = new GetUserZhuoqiuSkinsReq();
       req.type = type;
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetUserZhuoqiuSkinsRsp()), "GetUserZhuoqiuSkins", true, continuation);
   }

    public final Object useZhuoqiuSkin(int id, boolean use, int type, Object tag, d_2<? super ResultBean<UseZhuoqiuSkinRsp>> continuation) {
       UseZhuoqiuSkinReq req = new UseZhuoqiuSkinReq();
       req.skinId = id;
       req.use = use;
       req.position = type;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new UseZhuoqiuSkinRsp()), "UseZhuoqiuSkin", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getLifeCard$default(ZhuoqiuRequests requests, long playerId, Object tag, d_2 continuation, int mask, Object unused) {
      // As above, bit 2 maps to tag, and any other bit set leaves the tag in place.
      return requests.getLifeCard(playerId, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getLifeCard(long playerId, Object tag, d_2<? super ResultBean<GetLifeCardRsp>> continuation) {
       GetLifeCardReq req = new GetLifeCardReq();
       // flag is always false from this method, and callers have no way to set it.
       req.flag = false;
       req.playerId = playerId;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetLifeCardRsp()), "GetLifeCard", true, continuation);
   }

    // Default-argument bridge: a set mask bit replaces the tag with null.
    public static Object getUserMatchRecords$default(ZhuoqiuRequests requests, long playerId, Object tag, d_2 continuation, int mask, Object unused) {
      return requests.getUserMatchRecords(playerId, (mask & 2) != 0 ? null : tag, continuation);
   }

    public final Object getUserMatchRecords(long playerId, Object tag, d_2<? super ResultBean<GetUserMatchRecordsRsp>> continuation) {
       GetUserMatchRecordsReq req = new GetUserMatchRecordsReq();
       req.playerId = playerId;
       // Paging is fixed: page 1, ten records, type 0. Records past the tenth are never requested
       // through this method.
       req.page = 1;
       req.pageSize = 10;
       req.type = 0;
      return sendRequest(tag, (MessageNano)req, (MessageNano)(new GetUserMatchRecordsRsp()), "GetUserMatchRecords", true, continuation);
   }
}
