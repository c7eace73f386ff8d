package com.dalvenix.core.data.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;

import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.LinkConfig;
import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;
import com.dalvenix.core.cache.policy.CachePolicy;
import com.dalvenix.core.connect.TransmitCenter;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of a server method ("servant" object and "func" name) with a nano request, answered
 * by a nano response. execute() sends it through TransmitCenter; the answer or the error comes
 * back on the handler set with setHandler, else on the main thread. Requests go on the short link
 * unless a subclass says otherwise.
 */
public abstract class DataRequest<REQ, RSP> implements RequestData, LinkConfig {
    /** Command id of every request/response call on the link; pushes use their own ids. */
    public static final int CMD_RPC = 1;
    private static final LruCache<String, byte[]> CACHE = new LruCache<>(100);

    private final String servantName;
    private final String funcName;
    protected REQ request;
    private final Class<?> responseClass;
    private Handler handler;
    private volatile boolean canceled;

    protected DataRequest(String servantName, String funcName, REQ request, RSP response) {
        this.servantName = servantName;
        this.funcName = funcName;
        this.request = request;
        this.responseClass = response.getClass();
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public REQ getRequest() {
        return request;
    }

    @Override
    public int getCmdId() {
        return CMD_RPC;
    }

    @Override
    public Map<String, String> getHeaders() {
        return getRpcHeaders();
    }

    /** The call's own headers (servant, func), for a subclass's getHeaders to add to. */
    public HashMap<String, String> getRpcHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("servant", servantName);
        headers.put("func", funcName);
        return headers;
    }

    @Override
    public byte[] getBody() {
        return MessageNano.toByteArray((MessageNano) request);
    }

    @Override
    public boolean shortLinkSupport() {
        return true;
    }

    @Override
    public boolean longLinkSupport() {
        return false;
    }

    public String getCacheKey() {
        return servantName + "." + funcName + "." + Base64.encodeToString(getBody(), Base64.NO_WRAP);
    }

    public DataRequest<REQ, RSP> setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void execute() {
        execute(CachePolicy.NET_ONLY);
    }

    public void execute(final CachePolicy policy) {
        canceled = false;
        // The key serializes the request, so it is built only where a cache policy uses it.
        final String key = policy == CachePolicy.NET_ONLY ? null : getCacheKey();
        if (policy == CachePolicy.CACHE_FIRST) {
            byte[] kept = CACHE.get(key);
            if (kept != null) deliver(kept, true);
        }
        TransmitCenter.getInstance().execute(this, new ResultCallback<ResponseData>() {
            @Override
            public void onResult(ResponseData result) {
                if (result.isSuccess()) {
                    byte[] body = result.body == null ? new byte[0] : result.body;
                    if (policy != CachePolicy.NET_ONLY) CACHE.put(key, body);
                    deliver(body, false);
                    return;
                }
                byte[] kept = policy == CachePolicy.NET_FIRST ? CACHE.get(key) : null;
                if (kept != null) {
                    deliver(kept, true);
                } else {
                    fail(new DataException(result.code, result.msg));
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        TransmitCenter.getInstance().cancel(this);
    }

    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("unchecked")
    private void deliver(byte[] body, final boolean fromCache) {
        final RSP response;
        try {
            response = (RSP) MessageNano.mergeFrom((MessageNano) responseClass.newInstance(), body);
        } catch (Exception e) {
            Log2.warn("DataRequest", "decode %s.%s failed: %s", servantName, funcName, e);
            fail(new DataException(DataException.CODE_NETWORK, "bad response: " + e.getMessage()));
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) onResponse(response, fromCache);
            }
        });
    }

    private void fail(final DataException error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) onError(error, DataRequest.this);
            }
        });
    }

    private void post(Runnable r) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(r);
    }

    public void onResponse(RSP response, boolean fromCache) {
    }

    /**
     * Called with each error; passes it on to onError(error, false).
     */
    public void onError(DataException error, DataRequest<?, ?> request) {
        onError(error, false);
    }

    public void onError(DataException error, boolean fromCache) {
        Log2.warn("DataRequest", "%s.%s error %d %s", servantName, funcName, error.getCode(), error.getMessage());
    }
}
