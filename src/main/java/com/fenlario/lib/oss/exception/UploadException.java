package com.fenlario.lib.oss.exception;

/**
 * An upload that could not start or did not finish.
 */
public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }

    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
