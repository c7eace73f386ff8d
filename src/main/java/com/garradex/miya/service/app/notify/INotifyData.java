package com.garradex.miya.service.app.notify;

/**
 * One in-app notification: its type (which view shows it), its id and its payload.
 */
public interface INotifyData<T> {
    long getNotifyId();

    T getNotifyData();

    long getNotifyType();
}
