/*
 * Gives suspending get and set of string values by key through the keyvalue.KeyvalueExtObj
 * service. Each public method fills a nano request and passes it to request, together with an
 * empty response of the matching type and a command name. request sends it through a ReqBuilder
 * bound to the caller's continuation and returns either the RpcResult or COROUTINE_SUSPENDED.
 */
package com.vellara.service.protocol.suspends;

import com.google.protobuf.nano.MessageNano;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import proto.nano.keyvalue.GetKeyValueReq;
import proto.nano.keyvalue.GetKeyValueRes;
import proto.nano.keyvalue.SetKeyValueReq;
import proto.nano.keyvalue.SetKeyValueRes;

public final class KeyValueApi {
	public static final KeyValueApi INSTANCE = new KeyValueApi();

	private KeyValueApi() {
	}

	final <REQ extends MessageNano, RSP extends MessageNano> Object request(Object tag, REQ req, RSP rsp, String cmd, boolean retry, Continuation<? super RpcResult<RSP>> c) {
		SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(c));
		ReqBuilder builder = new ReqBuilder(tag, safeContinuation);
		// No cache policy is set here; send$default with mask 1 leaves send's first parameter at
		// its default value.
		ReqBuilder.send$default(builder.req(req).rsp(rsp).cmd(cmd).service("keyvalue.KeyvalueExtObj").retry(retry), null, 1, null);
		// Returns the result at once if send already resumed the continuation, otherwise the
		// suspension marker.
		Object result = safeContinuation.getOrThrow();
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			DebugProbesKt.probeCoroutineSuspended(c);
		}
		return result;
	}


	////------------------------rpc request start--------------------------////
	/**
	 * 获取Keyvalue
	 *
	 * @param commonKey 通用 Key
	 * @param c         协程上下文
	 */
	public final Object getKeyValue(String commonKey, Object tag, Continuation<? super RpcResult<GetKeyValueRes>> c) {
		GetKeyValueReq pReq = new GetKeyValueReq();
		pReq.key = commonKey;
		return request(tag, pReq, new GetKeyValueRes(), "GetKeyValue", true, c);
	}

	/**
	 * 设置KeyValue
	 *
	 * @param commonKey   通用 Key
	 * @param commonValue 通用 Value
	 * @param c           协程上下文
	 */
	public final Object setKeyValue(String commonKey, String commonValue, Object tag, Continuation<? super RpcResult<SetKeyValueRes>> c) {
		SetKeyValueReq pReq = new SetKeyValueReq();
		pReq.key = commonKey;
		pReq.value = commonValue;
		// As with getKeyValue, retry is passed as true, so the write is also requested with retry
		// enabled.
		return request(tag, pReq, new SetKeyValueRes(), "SetKeyValue", true, c);
	}

////////------------------------rpc request end------------////
}
