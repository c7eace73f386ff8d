/*
 * Asks the ltoslink.ltosLinkExtObj service for a short link by key as a suspending call.
 * getShortLink fills a nano request and passes it to request, which binds a ReqBuilder to the
 * caller's continuation, sends with retry true and no cache policy, and returns the RpcResult or
 * COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.ltoslink.GetShortLinkReq;
import proto.nano.ltoslink.GetShortLinkRes;

public final class ShortLinkApi {
	public static final ShortLinkApi INSTANCE = new ShortLinkApi();

	private ShortLinkApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// send$default with mask 1 keeps send's first parameter at its default.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("ltoslink.ltosLinkExtObj").retry(retry), null, 1, null);
		// This returns the RpcResult if send already resumed the continuation, otherwise the
		// suspension marker.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////
	/**
	 * 获取短链
	 *
	 * @param commonKey 短链key
	 * @param c         协程上下文
	 */
	public final Object getShortLink(String commonKey, Object tag, Continuation<? super RpcResult<GetShortLinkRes>> c) {
		GetShortLinkReq pReq = new GetShortLinkReq();
		// The key is passed through unchanged, with no empty or null check here.
		pReq.key = commonKey;
		return request(tag, pReq, new GetShortLinkRes(), "GetShortLink", true, c);
	}

////////------------------------rpc request end------------////
}
