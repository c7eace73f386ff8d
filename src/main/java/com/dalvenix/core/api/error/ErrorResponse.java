package com.dalvenix.core.api.error;

import com.dalvenix.core.api.request.model.ResponseData;

/**
 * A response that never reached the server or came back unusable.
 */
public class ErrorResponse extends ResponseData {
    public static final int CODE_LOCAL = -1;

    public ErrorResponse() {
        this(CODE_LOCAL, "request not sent");
    }

    public ErrorResponse(int code, String msg) {
        super(code, msg, null, null);
    }
}
