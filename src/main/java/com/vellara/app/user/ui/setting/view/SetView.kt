/*
 * Lets SetPresenter read the screen's player id and push the profile, the switch-driven visibility
 * of entries and refresh requests onto the settings screen.
 */
package com.vellara.app.user.ui.setting.view

import com.garradex.miya.service.user.IUserBean

/** View contract of the settings screen. */
interface SetView {
    fun setChangeAccountRedDot(visibility: Int)

    fun getPlayerId(): Long

    fun onUserInfoLoaded(userBean: IUserBean)

    fun refreshWrittenOffVisibility()

    fun refreshBindPhoneVisibility()

    fun setPrivacyVisible(open: Boolean)

    fun setImPaymentVisible(open: Boolean)
}
