/*
 * Base view for one app notification. bindView keeps the INotifyData wrapper and unwraps its
 * payload, so subclasses can read both through getRootData and getData, and getNotifyData hands
 * the wrapper back out. onFinish passes that wrapper to the notify service looked up in
 * ServiceCenter, so it sends null unless bindView or setRootData ran first. isThrowShow always
 * returns null here.
 */
package com.garradex.miya.service.app.notify;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.BaseLayout;

public abstract class BaseNotificationView <T> extends BaseLayout implements IAppNotifyView<T> {
    private T data;
    private INotifyData<T> rootData;

    public final T getData() {
        return data;
    }

    protected final void setData(T data) {
        this.data = data;
    }

    protected final INotifyData<T> getRootData() {
        return rootData;
    }

    protected final void setRootData(INotifyData<T> rootData) {
        this.rootData = rootData;
    }

    @Override
    public void bindView(INotifyData<T> o) {
       rootData = o;
       // A null wrapper clears both fields rather than keeping the old payload.
       data = o == null ? null : o.getNotifyData();
    }

    public BaseNotificationView(Context context) {
        super(context);
    }

    public BaseNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public INotifyData<T> getNotifyData() {
        return rootData;
    }

    @Override
    public void onFinish() {
        ((IAppNotifyService) ServiceCenter.get(IAppNotifyService.class)).onNotifyCationFinish(getNotifyData());
    }

    @Override
    public INotifyData<T> isThrowShow() {
        return null;
    }
}
