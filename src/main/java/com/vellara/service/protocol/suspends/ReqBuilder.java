package com.vellara.service.protocol.suspends;

import com.dalvenix.core.cache.policy.CachePolicy;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.google.protobuf.nano.MessageNano;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Builds one call of a server method for a suspending caller and resumes the caller's
 * continuation with its RpcResult: code 0 and the response, or the error's code and message.
 * The callers name the parts in several ways (req/request/withReq, method/cmd/funcName/withMethod,
 * service/extObj/objName/withModeName); each pair means the same.
 */
public final class ReqBuilder {
    private final Object tag;
    private final Continuation continuation;
    private MessageNano req;
    private MessageNano rsp;
    private String method;
    private String service;
    private boolean retry;
    private boolean login;
    private boolean checkResp = true;
    private boolean showLoading;
    private CachePolicy cache = CachePolicy.NET_ONLY;
    private Map<String, String> extraData;

    public ReqBuilder(Object tag, Continuation continuation) {
        this.tag = tag;
        this.continuation = continuation;
    }

    public ReqBuilder req(MessageNano req) {
        this.req = req;
        return this;
    }

    public ReqBuilder request(MessageNano req) {
        return req(req);
    }

    public ReqBuilder withReq(MessageNano req) {
        return req(req);
    }

    public ReqBuilder rsp(MessageNano rsp) {
        this.rsp = rsp;
        return this;
    }

    public ReqBuilder response(MessageNano rsp) {
        return rsp(rsp);
    }

    public ReqBuilder withRsp(MessageNano rsp) {
        return rsp(rsp);
    }

    public ReqBuilder method(String method) {
        this.method = method;
        return this;
    }

    public ReqBuilder cmd(String method) {
        return method(method);
    }

    public ReqBuilder funcName(String method) {
        return method(method);
    }

    public ReqBuilder withMethod(String method) {
        return method(method);
    }

    public ReqBuilder service(String service) {
        this.service = service;
        return this;
    }

    public ReqBuilder extObj(String service) {
        return service(service);
    }

    public ReqBuilder objName(String service) {
        return service(service);
    }

    public ReqBuilder withModeName(String service) {
        return service(service);
    }

    /** Sends once more when the first try gets no answer. */
    public ReqBuilder retry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /** The call needs a logged-in user: it goes on the long link, which carries the login. */
    public ReqBuilder login(boolean login) {
        this.login = login;
        return this;
    }

    public ReqBuilder serviceToken(boolean serviceToken) {
        return login(serviceToken);
    }

    /** Callers read the result's code themselves, so an error answer always resumes them. */
    public ReqBuilder checkResp(boolean checkResp) {
        this.checkResp = checkResp;
        return this;
    }

    public ReqBuilder flag(boolean flag) {
        return retry(flag);
    }

    public ReqBuilder cache(CachePolicy cache) {
        this.cache = cache;
        return this;
    }

    /** Extra headers sent with the call. */
    public ReqBuilder setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
        return this;
    }

    public ReqBuilder setisShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public void send() {
        send(cache);
    }

    public void send(CachePolicy policy) {
        call(policy == null ? cache : policy, retry);
    }

    public void execute() {
        send();
    }

    /** The form callers reach with a default first argument (mask bit 1 set). */
    public static void send$default(ReqBuilder builder, CachePolicy policy, int mask, Object unused) {
        builder.send((mask & 1) != 0 ? null : policy);
    }

    public static void execute$default(ReqBuilder builder, CachePolicy policy, int mask, Object unused) {
        send$default(builder, policy, mask, unused);
    }

    @SuppressWarnings("unchecked")
    private void call(final CachePolicy policy, final boolean retryLeft) {
        new DataRequest<MessageNano, MessageNano>(service, method, req, rsp) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                if (extraData != null) headers.putAll(extraData);
                return headers;
            }

            @Override
            public boolean shortLinkSupport() {
                return !login;
            }

            @Override
            public boolean longLinkSupport() {
                return login;
            }

            @Override
            public void onResponse(MessageNano response, boolean fromCache) {
                continuation.resumeWith(new RpcResult<>(0, "", response, fromCache));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                if (retryLeft && error.getCode() == DataException.CODE_NETWORK) {
                    call(policy, false);
                    return;
                }
                continuation.resumeWith(new RpcResult<MessageNano>(error.getCode(), error.getMessage(), null, fromCache));
            }
        }.execute(policy);
    }
}
