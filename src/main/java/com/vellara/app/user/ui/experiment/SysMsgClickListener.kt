/*
 * Opens the /im/ui/SysMsgController route through ARouter with the int extra SystemMsgType set to
 * 3.
 */
package com.vellara.app.user.ui.experiment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object SysMsgClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ARouter.getInstance().build("/im/ui/SysMsgController").withInt("SystemMsgType", 3).navigation()
    }

}
