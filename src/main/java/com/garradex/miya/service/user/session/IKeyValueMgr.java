/*
 * Contract for a string key-value store with synchronous set and get, plus a lookup that takes a
 * Kotlin Continuation and returns Object.
 */
package com.garradex.miya.service.user.session;

import kotlin.coroutines.Continuation;

public interface IKeyValueMgr {
    void setKeyValue(String key, String value);

    String getValue(String key);

    Object requestKeyValue(String key, Continuation<? super String> continuation);
    boolean getNewFlag();
}
