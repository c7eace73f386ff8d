/*
 * Turns home-screen queries into suspending calls on the phome.PHomeExtObj service. Each public
 * method fills a nano protobuf request and passes it to request, together with an empty response
 * of the expected type and a command name. request binds a ReqBuilder to the caller's
 * continuation, sends, and returns either the RpcResult or the coroutine suspension marker. Only
 * fetchHomeNav lets the caller choose retry and cache policy; the other two fix retry to false and
 * the policy to CachePolicy.NET_ONLY.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;
import com.dalvenix.core.cache.policy.CachePolicy;

import homeproto.nano.phome.HomeNavReq;
import proto.nano.hall.NavigationRes;
import homeproto.nano.phome.MyCollectionReq;
import homeproto.nano.phome.MyCollectionRes;
import homeproto.nano.phome.MyFootprintReq;
import homeproto.nano.phome.MyFootprintRes;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

/**
 * rpc接口
 * service name: phome.PHomeExtObj
 */
public final class HomeNavApi {
	public static final HomeNavApi INSTANCE = new HomeNavApi();

	private HomeNavApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, CachePolicy cacheStrategy, Continuation<? super RpcResult<RSP>> c) {
		// Wrapping the intercepted continuation in SafeContinuation lets the reply resume the
		// caller once, whether it arrives during send or later.
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// The builder gets safeContinuation before send because that is the reply's only way back
		// to this call. Unlike the sibling API classes, this one sets the cache policy explicitly.
		builder.req(req).rsp(rsp).cmd(cmd).service("phome.PHomeExtObj").retry(retry).cache(cacheStrategy).send();
		// If send already resumed the continuation, this returns the RpcResult, or throws the
		// failure it was resumed with. Otherwise it returns COROUTINE_SUSPENDED and the caller
		// waits.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}

	////------------------------rpc request start--------------------------////
	/**
	 * 主页导航请求
	 *
	 * @param pageSize 每页数量
	 * @param pageNum  页码
	 * @param c        协程上下文
	 */
	public final Object fetchHomeNav(int pageSize, int pageNum, boolean retry, Object tag, CachePolicy cache, Continuation<? super RpcResult<NavigationRes>> c) {
		HomeNavReq pReq = new HomeNavReq();
		// The argument order here is pageSize then pageNum, the reverse of fetchMyFootprint, so
		// swapped arguments still compile but request the wrong page.
		pReq.page = pageNum;
		pReq.pageSize = pageSize;
		return request(tag, pReq, new NavigationRes(), "HomeNav", retry, cache, c);
	}

	/**
	 * 我的收藏请求
	 */
	public final Object fetchMyCollection(int cur_page, int page_size, Object tag, Continuation<? super RpcResult<MyCollectionRes>> c) {
		MyCollectionReq pReq = new MyCollectionReq();
		pReq.curPage = cur_page;
		pReq.pageSize = page_size;
		return request(tag, pReq, new MyCollectionRes(), "MyCollection", false, CachePolicy.NET_ONLY, c);
	}
	/**
	 * 我的足迹
	 *
	 * @param pageNum  页码
	 * @param pageSize 每页数量
	 */
	public final Object fetchMyFootprint(int pageNum, int pageSize, Object tag, Continuation<? super RpcResult<MyFootprintRes>> c) {
		MyFootprintReq pReq = new MyFootprintReq();
		pReq.page = pageNum;
		pReq.pageSize = pageSize;
		return request(tag, pReq, new MyFootprintRes(), "MyFootprint", false, CachePolicy.NET_ONLY, c);
	}
	////////------------------------rpc request end------------////
}
