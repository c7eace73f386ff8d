/*
 * NavCallback subclass that the test screen passes to RouterHelper.navigate; it overrides only
 * onArrival.
 */
package com.vellara.app.user.ui.experiment

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

class RouterArrivalCallback : NavCallback() {
    override fun onArrival(postcard: Postcard) {

    }
}
