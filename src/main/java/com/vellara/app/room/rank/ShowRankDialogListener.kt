/*
 * Opens RankDetailDialog on the app stack's top activity, only when that activity exists,
 * ActivityUtils does not judge it invalid, and it is a FragmentActivity.
 */
package com.vellara.app.room.rank

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.vellara.app.utils.ActivityUtils
import com.dalvenix.core.app.BaseApp

/**
 * @description 点击逻辑
 */
internal object ShowRankDialogListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = BaseApp.gStack.getTopActivity()
        if (activity?.let { ActivityUtils.isInvalid(it) } == false && activity is FragmentActivity) {
            val dialog = RankDetailDialog()
            dialog.show(activity.supportFragmentManager, "")
        }
    }
}
