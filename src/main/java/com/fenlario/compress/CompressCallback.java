package com.fenlario.compress;

/**
 * The result of ImageCompressor.compress, on the main thread.
 */
public interface CompressCallback {
    void onSuccess(String compressedImg);

    void onFail(Throwable e);
}
