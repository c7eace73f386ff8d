/*
 * Wraps one call to the recommend.RecommendExtObj service that fetches a match result as a
 * suspending request. The public method fills a nano request with the id and passes it to request
 * with an empty MatchProto.MatchInfo. request binds a ReqBuilder to the caller's continuation,
 * sends with no cache policy, and returns the RpcResult or COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.recommend.RecommendMatchResultReq;
import proto.nano.MatchProto;

public final class RecommendApi {
	public static final RecommendApi INSTANCE = new RecommendApi();

	private RecommendApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// send$default with mask 1 keeps send's first parameter at its default.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("recommend.RecommendExtObj").retry(retry), null, 1, null);
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////
	/**
	 * 获取匹配结果
	 *
	 * @param recommendId 匹配 id
	 * @param c           协程上下文
	 */
	public final Object getRecommendMatchResult(long recommendId, Object tag, Continuation<? super RpcResult<MatchProto.MatchInfo>> c) {
		RecommendMatchResultReq pReq = new RecommendMatchResultReq();
		pReq.recommendId = recommendId;
		// The command is GetRecommendMatchResult and the response is MatchProto.MatchInfo, so the
		// result's res is that message type.
		return request(tag, pReq, new MatchProto.MatchInfo(), "GetRecommendMatchResult", true, c);
	}

////////------------------------rpc request end------------////
}
