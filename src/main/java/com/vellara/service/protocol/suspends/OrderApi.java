/*
 * Sends order-related calls to the order.OrderExtObj service as suspending requests: comments and
 * comment tags, bill options, recommended players, article exchange, skill lists, a bulk skill
 * option, and order details. Each public method copies its arguments into a new nano request and
 * passes it to request, along with a fresh response of the expected type and a command name.
 * request binds a ReqBuilder to the caller's continuation, sends with retry true and no cache
 * policy, and returns the RpcResult or COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.order.BillSendOptReq;
import proto.nano.order.BillSendOptRes;
import proto.nano.order.BillSkillOptionSetAllReq;
import proto.nano.order.BillSkillOptionSetAllRes;
import proto.nano.order.GetOrderCommentTagInfoReq;
import proto.nano.order.GetOrderCommentTagInfoRes;
import proto.nano.order.OrderCommentReq;
import proto.nano.order.OrderCommentRes;
import proto.nano.order.OrderDetailReq;
import proto.nano.order.OrderDetailRes;
import proto.nano.order.OrderReadArticleExchangeReq;
import proto.nano.order.OrderReadArticleExchangeRes;
import proto.nano.order.RecommendBillPlayerListReq;
import proto.nano.order.RecommendBillPlayerListRes;
import proto.message.SkillProto;

public final class OrderApi {
	public static final OrderApi INSTANCE = new OrderApi();

	private OrderApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// send$default with mask 1 leaves send's first parameter at its default, so no cache
		// policy applies.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("order.OrderExtObj").retry(retry), null, 1, null);
		// This returns the RpcResult if the reply resumed the continuation during send, else the
		// suspension marker.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}
	////------------------------rpc request start--------------------------////
	/**
	 * 提交评价
	 *
	 * @param orderId 订单id
	 */
	public final Object submitOrderComment(String orderId, long userId, long score, String tags, String content, Object tag, Continuation<? super RpcResult<OrderCommentRes>> c) {
		OrderCommentReq pReq = new OrderCommentReq();
		// Every field is copied as given; orderId, tags and content are strings passed through
		// unchanged, and tags is a single string rather than a list.
		pReq.orderId = orderId;
		pReq.userId = userId;
		pReq.score = score;
		pReq.tags = tags;
		pReq.content = content;
		return request(tag, pReq, new OrderCommentRes(), "OrderComment", true, c);
	}
	/**
	 * 获取评价标签
	 */
	public final Object getOrderCommentTagInfo(Object tag, Continuation<? super RpcResult<GetOrderCommentTagInfoRes>> c) {
		GetOrderCommentTagInfoReq pReq = new GetOrderCommentTagInfoReq();
		return request(tag, pReq, new GetOrderCommentTagInfoRes(), "GetOrderCommentTagInfo", true, c);
	}

	/**
	 * 发起约单页面获取可用选项
	 * @param roomId 房间id
	 */
	public final Object getBillSendOpt(Object tag, int roomId, Continuation<? super RpcResult<BillSendOptRes>> c) {
		// Unlike the other methods, tag comes before roomId here, so callers must pass the
		// arguments in this order.
		BillSendOptReq pReq = new BillSendOptReq();
		pReq.roomId = roomId;
		return request(tag, pReq, new BillSendOptRes(), "BillSendOpt", true, c);
	}

	/**
	 * 获取推荐玩家列表
	 * @param type 约单类型
	 * @param postId 帖子id或者房间id
	 */
	public final Object getRecommendBillPlayerList(int type, long postId, Object tag, Continuation<? super RpcResult<RecommendBillPlayerListRes>> c) {
		RecommendBillPlayerListReq pReq = new RecommendBillPlayerListReq();
		pReq.type = type;
		pReq.postId = postId;
		return request(tag, pReq, new RecommendBillPlayerListRes(), "RecommendBillPlayerList", true, c);
	}

	/**
	 * 获取订单文章置换: the next words to read for a skill's voice certification.
	 * @param billId the skill (its type) the words are for
	 */
	public final Object getOrderReadArticleExchange(int billId, Object tag, Continuation<? super RpcResult<OrderReadArticleExchangeRes>> c) {
		OrderReadArticleExchangeReq pReq = new OrderReadArticleExchangeReq();
		pReq.billId = billId;
		return request(tag, pReq, new OrderReadArticleExchangeRes(), "OrderReadArticleExchange", true, c);
	}

	/**
	 * A player's order skills, for the service tab of his zone.
	 * @param playerId the player
	 */
	public final Object getSkillList(long playerId, Object tag, Continuation<? super RpcResult<SkillProto.SkillListRes>> c) {
		// Request and response are nested classes of SkillProto from proto.message, not
		// proto.nano.order, yet they still go to the order service under the command SkillList.
		SkillProto.SkillListReq pReq = new SkillProto.SkillListReq();
		pReq.playerId = playerId;
		return request(tag, pReq, new SkillProto.SkillListRes(), "SkillList", true, c);
	}

	/**
	 * 设置全部技能选项
	 * @param option 选项
	 */
	public final Object setBillSkillOptionAll(int option, Object tag, Continuation<? super RpcResult<BillSkillOptionSetAllRes>> c) {
		BillSkillOptionSetAllReq pReq = new BillSkillOptionSetAllReq();
		// A single option value is sent; the request names no skill, and the command is
		// BillSkillOptionSetAll.
		pReq.option = option;
		return request(tag, pReq, new BillSkillOptionSetAllRes(), "BillSkillOptionSetAll", true, c);
	}

	/**
	 * 获取单个订单信息
	 * @param orderId 订单id
	 */
	public final Object getOrderDetail(String orderId, Object tag, Continuation<? super RpcResult<OrderDetailRes>> c) {
		OrderDetailReq pReq = new OrderDetailReq();
		pReq.orderId = orderId;
		return request(tag, pReq, new OrderDetailRes(), "OrderDetail", true, c);
	}
	////------------------------rpc request end------------////
}
