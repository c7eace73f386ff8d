/*
 * Wraps room and player search, and the room "more" button info, as suspending calls on the
 * index.IndexExtObj service. Each public method fills a nano request and passes it to request with
 * an empty response of the expected type and a command name. request binds a ReqBuilder to the
 * caller's continuation, sends with retry true and no cache policy, and returns the RpcResult or
 * COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.index.RoomMoreButtonInfoReq;
import proto.nano.index.RoomMoreButtonInfoRes;
import proto.nano.index.SearchRoomAndPlayerReq;
import proto.nano.index.SearchRoomAndPlayerRes;

public final class SearchApi {
	public static final SearchApi INSTANCE = new SearchApi();

	private SearchApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// send$default with mask 1 leaves send's first parameter at its default.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("index.IndexExtObj").retry(retry), null, 1, null);
		// This returns the result at once if the reply came during send, otherwise the suspension
		// marker.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////
	/**
	 * 搜索
	 *
	 * @param queryInfo 查询信息
	 * @param c         协程上下文
	 */
	public final Object searchRoomAndPlayer(String queryInfo, Object tag, Continuation<? super RpcResult<SearchRoomAndPlayerRes>> c) {
		SearchRoomAndPlayerReq pReq = new SearchRoomAndPlayerReq();
		// The query text is passed through as given, with no trimming or empty check here.
		pReq.queryInfo = queryInfo;
		return request(tag, pReq, new SearchRoomAndPlayerRes(), "SearchRoomAndPlayer", true, c);
	}
	/**
	 * 房间更多按钮信息
	 *
	 * @param c  协程上下文
	 */
	public final Object getRoomMoreButtonInfo(Object tag, Continuation<? super RpcResult<RoomMoreButtonInfoRes>> c) {
		// The request carries no fields, so the command name alone selects the reply.
		RoomMoreButtonInfoReq pReq = new RoomMoreButtonInfoReq();
		return request(tag, pReq, new RoomMoreButtonInfoRes(), "RoomMoreButtonInfo", true, c);
	}

	////////------------------------rpc request end------------////
}
