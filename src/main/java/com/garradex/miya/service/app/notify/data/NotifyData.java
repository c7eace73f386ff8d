/*
 * Immutable pair of a notification type and its payload, handed to notification views through the
 * INotifyData interface.
 */
package com.garradex.miya.service.app.notify.data;

import com.garradex.miya.service.app.notify.INotifyData;

public class NotifyData<T> implements INotifyData<T> {

    final private long type;
    private final T t;

    public NotifyData(long  type, T t) {
        this.type = type;
        this.t = t;
    }

    @Override
    public long getNotifyId() {
        // No id is stored; each call reads the current clock in milliseconds, so two calls can
        // return different values.
        return  System.currentTimeMillis();
    }

    @Override
    public T getNotifyData() {
        return t;
    }

    @Override
    public long getNotifyType() {
        return type;
    }
}
