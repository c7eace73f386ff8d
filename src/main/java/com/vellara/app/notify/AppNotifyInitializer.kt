/*
 * Maps each notification type constant to its snack bar class in the app notify service's
 * register; initialize has to run before any of these types can be looked up there.
 */
package com.vellara.app.notify

import com.garradex.miya.service.app.notify.IAppNotifyService
import com.vellara.app.view.BountyStartGameSnackBar
import com.vellara.app.view.BountyTeamSnackBar
import com.vellara.app.view.GameFullPeopleSnackBar
import com.vellara.app.view.HalfLoveSnackBar
import com.vellara.app.view.OrderSnackBar
import com.dalvenix.core.service.ServiceCenter

/**
 * The app's notification types and the snack bar that shows each.
 */
object AppNotifyInitializer {
    /**
     * Long constants, to match registerNotifyView's type parameter.
     */
    const val TYPE_BOUNTY_TEAM = 1L
    const val TYPE_BOUNTY_START_GAME = 2L
    const val TYPE_GAME_FULL_PEOPLE = 3L
    const val TYPE_ORDER = 4L
    /** The half-love rush, under the type the test screen shows it with. */
    const val TYPE_HALF_LOVE_RUSH = 220006L

    fun initialize() {
        // The register is fetched from the service on each call rather than held.
        val register = ServiceCenter.get(IAppNotifyService::class.java).getAppNotifyRegister()
        register.registerNotifyView(TYPE_BOUNTY_TEAM, BountyTeamSnackBar::class.java)
        register.registerNotifyView(TYPE_BOUNTY_START_GAME, BountyStartGameSnackBar::class.java)
        register.registerNotifyView(TYPE_GAME_FULL_PEOPLE, GameFullPeopleSnackBar::class.java)
        register.registerNotifyView(TYPE_ORDER, OrderSnackBar::class.java)
        register.registerNotifyView(TYPE_HALF_LOVE_RUSH, HalfLoveSnackBar::class.java)
    }
}
