/*
 * Task whose body and short-link flag both come straight from its request.
 */
package com.dalvenix.core.connect;

import com.dalvenix.core.api.request.ResultCallback;
import com.dalvenix.core.api.request.model.LinkConfig;
import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;

/**
 * 描述: 短链任务
 */
public class ShortLinkTask extends BaseTask {
    public ShortLinkTask(RequestData request, ResultCallback<ResponseData> callback) {
        super(request, callback);
    }

    @Override
    public byte[] getBody() {
        return request.getBody();
    }

    @Override
    public boolean shortLinkSupported() {
        return getLinkConfig().shortLinkSupport();
    }

    /**
     * The request must implement LinkConfig, or shortLinkSupported throws ClassCastException.
     */
    private LinkConfig getLinkConfig() {
        return (LinkConfig) request;
    }
}
