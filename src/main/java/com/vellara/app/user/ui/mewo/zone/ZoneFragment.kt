package com.vellara.app.user.ui.mewo.zone

import android.widget.TextView
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.baseview.BaseFragment
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventProfile
import com.vellara.app.modules.user.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The zone's "about" page: the player's signature and city, as their profile gives them. */
class ZoneFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.user_zone_fragment_about

    private val playerId get() = arguments?.getLong("playerId") ?: 0L

    override fun setView() {
        EventBus.register(this)
        SC.get(IUserService::class.java).userSession.getUserBean(playerId)?.let { show(it.signature, it.city) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfile(event: EventProfile.GetProfileRsp) {
        if (event.id == playerId) show(event.userProfile.signature, event.userProfile.city)
    }

    private fun show(signature: String?, city: String?) {
        mContentView?.findViewById<TextView>(R.id.zone_about_signature_tv)?.text = signature ?: ""
        mContentView?.findViewById<TextView>(R.id.zone_about_city_tv)?.text = city ?: ""
    }

    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }
}
