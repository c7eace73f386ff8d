/*
 * Defines a view that binds notify data of type T, shows it, then finishes.
 */
package com.garradex.miya.service.app.notify

interface IAppNotifyView<T> {

    fun bindView(data: INotifyData<T>)

    fun show(type: Int = 0)

    fun getNotifyData(): INotifyData<T>

    fun isThrowShow() : INotifyData<T>?

    fun onFinish()
}
