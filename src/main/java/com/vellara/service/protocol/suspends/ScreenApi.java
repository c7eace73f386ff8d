/*
 * Wraps screening and list queries as suspending calls on the phome.PHomeExtObj service, the same
 * service HomeNavApi uses. It covers screen conditions, game room screening and community trend
 * lists. Each public method fills a nano request and passes it to request with a fresh response of
 * the expected type and a command name. request binds a ReqBuilder to the caller's continuation,
 * sends with retry true and no cache policy, and returns the RpcResult or COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import homeproto.nano.community.CommunityTrendsReq;
import homeproto.nano.community.CommunityTrendsRes;
import homeproto.nano.phome.ScreenConditionReq;
import homeproto.nano.phome.ScreenConditionRes;
import homeproto.nano.phome.ScreenRoomReq;
import homeproto.nano.phome.ScreenRoomRes;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class ScreenApi {
	public static final ScreenApi INSTANCE = new ScreenApi();

	private ScreenApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// Unlike HomeNavApi on the same service, no cache policy is set here; send$default with
		// mask 1 keeps send's first parameter at its default.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("phome.PHomeExtObj").retry(retry), null, 1, null);
		// This returns the RpcResult if the reply resumed the continuation during send, otherwise
		// the suspension marker.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////
	/**
	 * 获取筛选项
	 *
	 * @param operType 操作类型
	 * @param topicId  帖子 id
	 * @param c        协程上下文
	 */
	public final Object getScreenCondition(int operType, int topicId, Object tag, Continuation<? super RpcResult<ScreenConditionRes>> c) {
		ScreenConditionReq pReq = new ScreenConditionReq();
		pReq.operType = operType;
		pReq.topicId = topicId;
		return request(tag, pReq, new ScreenConditionRes(), "ScreenCondition", true, c);
	}

	/**
	 * 筛选游戏房
	 *
	 * @param c 协程上下文
	 */
	public final Object getScreenRoom(int[] conditionIds, int[] gameIds, boolean refresh, int page, int pageSize, Object tag, Continuation<? super RpcResult<ScreenRoomRes>> c) {
		ScreenRoomReq pReq = new ScreenRoomReq();
		// Both arrays are stored by reference, not copied, so changes the caller makes to them
		// afterwards show in pReq.
		pReq.conditionIds = conditionIds;
		pReq.gameIds = gameIds;
		pReq.refresh = refresh;
		pReq.page = page;
		pReq.pageSize = pageSize;
		return request(tag, pReq, new ScreenRoomRes(), "ScreenRoom", true, c);
	}

	/**
	 * 获取更多动态/约单列表
	 *
	 * @param userId 用户id
	 * @param type   类型
	 * @param c      协程上下文
	 */
	public final Object getCommunityTrendsList(long userId, int type, Object tag, Continuation<? super RpcResult<CommunityTrendsRes>> c) {
		CommunityTrendsReq pReq = new CommunityTrendsReq();
		// The request class comes from homeproto.nano.community, but it is still sent to the phome
		// service under CommunityTrendsList.
		pReq.type = type;
		pReq.userId = userId;
		return request(tag, pReq, new CommunityTrendsRes(), "CommunityTrendsList", true, c);
	}
	////------------------------rpc request end------------////
}
