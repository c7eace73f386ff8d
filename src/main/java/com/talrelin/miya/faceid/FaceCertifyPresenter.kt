package com.talrelin.miya.faceid

import com.dalvenix.core.ui.mvp.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Presenter of the certification screen: hands the certification's outcome to the view. */
class FaceCertifyPresenter : BasePresenter<FaceCertifyView>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFaceCertify(event: FaceCertifyEvent) {
        mView?.onFaceCertifyEvent(event)
    }
}
