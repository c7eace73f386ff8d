/*
 * Wraps one RequestData with a sequence number that is set later through setSeq, plus an optional
 * callback. onError turns the exception into an ErrorResponse and passes it to onResponse.
 * onResponse calls the callback only if the task is neither canceled nor already done. Every
 * BaseTask asks for the long link, because shortLinkSupported returns false.
 */
package com.dalvenix.core.connect;

import com.dalvenix.core.api.error.ErrorResponse;
import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;

/**
 * A long-link task. Two tasks match when they carry the same request. The callback gets one
 * result at most, and none after cancel().
 */
public class BaseTask implements Task {
    protected final RequestData request;
    private final ResultCallback<ResponseData> callback;
    private volatile boolean canceled;
    private volatile boolean done;
    /**
     * This is 0 until setSeq is called; TaskSender's waiting map and the long link key each
     * response by this number.
     */
    private int seq;

    public BaseTask(RequestData request) {
        this(request, null);
    }

    public BaseTask(RequestData request, ResultCallback<ResponseData> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public RequestData getRequest() {
        return request;
    }

    @Override
    public byte[] getBody() {
        return request.getBody();
    }

    @Override
    public int getSeq() {
        return seq;
    }

    @Override
    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public boolean shortLinkSupported() {
        return false;
    }

    @Override
    public boolean matches(Task other) {
        // This compares by identity, not equals: two tasks built from equal but separate request
        // objects do not match.
        return other != null && other.getRequest() == request;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void onResponse(ResponseData response) {
        synchronized (this) {
            // Checking and setting done under the lock lets only the first of several concurrent
            // responses through; the callback itself runs outside the lock.
            if (canceled || done) return;
            done = true;
        }
        if (callback != null) callback.onResult(response);
    }

    @Override
    public void onError(Exception e) {
        // The error becomes a local ErrorResponse with code -1, so callers handle a single result
        // type.
        onResponse(new ErrorResponse(ErrorResponse.CODE_LOCAL, e.getMessage()));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{seq=" + seq + ", cmd=" + request.getCmdId() + ", headers=" + request.getHeaders() + "}";
    }
}
