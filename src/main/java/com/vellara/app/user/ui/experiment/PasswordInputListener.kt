/*
 * Completion listener for the test screen's PayPsdInputView; it shows the finished password as a
 * toast.
 */
package com.vellara.app.user.ui.experiment

import com.vellara.app.widgets.PayPsdInputView
import com.dalvenix.core.ui.Toast2

object PasswordInputListener : PayPsdInputView.OnPasswordCompleteListener {

    override fun onComplete(password: String?) {
        Toast2.show(password)
    }

}
