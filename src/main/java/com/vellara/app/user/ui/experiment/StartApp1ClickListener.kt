/*
 * Click listener bound to the startAPP1 label of the test screen.
 */
package com.vellara.app.user.ui.experiment

import android.view.View

object StartApp1ClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
