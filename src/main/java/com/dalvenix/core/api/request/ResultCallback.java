/*
 * Receives a result of type T; requests hand back their ResponseData, errors included, through it.
 */
package com.dalvenix.core.api.request;

public interface ResultCallback<T> {
    void onResult(T result);
}
