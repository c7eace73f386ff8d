/*
 * Click listener for the content label; it shows a fixed toast.
 */
package com.vellara.app.user.ui.experiment

import android.view.View
import com.dalvenix.core.ui.Toast2

object ContentClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        Toast2.show("点击内容")
    }
}
