package com.dalvenix.core.api.request.model;

import java.util.Map;

/**
 * The server's answer to one request. Code 0 is success; the body is then the encoded response
 * message.
 */
public class ResponseData {
    public int code;
    public String msg;
    public byte[] body;
    public Map<String, String> headers;

    public ResponseData() {
    }

    public ResponseData(int code, String msg, byte[] body, Map<String, String> headers) {
        this.code = code;
        this.msg = msg;
        this.body = body;
        this.headers = headers;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
