/*
 * Lets PrivacyPresenter drive the privacy screen: the view applies the loaded settings, takes each
 * accepted change, redraws its switches after a refused change, and has three visibility setters.
 */
package com.vellara.app.user.ui.setting.privacy

import com.garradex.miya.service.user.event.UserEvent

/** View contract of the privacy settings screen. */
interface PrivacyView {
    fun applyPrivacySetting(event: UserEvent.UserPrivacySetting)

    fun onPrivacyChanged(type: Int, status: Int)

    fun refreshAllSwitches()

    fun setLoveGodVisible(visible: Boolean)

    fun setCupidVisible(visible: Boolean)

    fun setHalfLoveVisible(visible: Boolean)
}
