package com.dalvenix.core.connect;

import com.dalvenix.core.api.request.model.RequestData;
import com.dalvenix.core.api.request.model.ResponseData;

/**
 * One request on its way through TaskQueue and a TransmitChannel.
 */
public interface Task {
    RequestData getRequest();

    byte[] getBody();

    int getSeq();

    void setSeq(int seq);

    boolean shortLinkSupported();

    boolean matches(Task other);

    void cancel();

    boolean isCanceled();

    void onResponse(ResponseData response);

    void onError(Exception e);
}
