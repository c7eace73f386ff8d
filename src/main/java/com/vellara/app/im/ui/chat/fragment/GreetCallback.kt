/*
 * Implements the greet callback with empty handlers, so success and every error code are ignored.
 */
package com.vellara.app.im.ui.chat.fragment

import com.garradex.miya.service.im.callback.IMGreetCallBack

class GreetCallback internal constructor() : IMGreetCallBack {
    override fun onSuccess() {}
    override fun onError(code: Int, msg: String) {}
}
