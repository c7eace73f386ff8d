/*
 * Click listener for the top button; it shows a fixed toast.
 */
package com.vellara.app.user.ui.experiment

import android.view.View
import com.dalvenix.core.ui.Toast2

object TopClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Toast2.show("置顶")
    }
}
