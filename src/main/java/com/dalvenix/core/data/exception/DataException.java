package com.dalvenix.core.data.exception;

/**
 * A failed request: the server's error code and message, or code -1 when the request got no
 * answer (network, link or decode failure).
 */
public class DataException extends Exception {
    public static final int CODE_NETWORK = -1;
    private final int code;

    public DataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DataException{code=" + code + ", msg=" + getMessage() + "}";
    }
}
