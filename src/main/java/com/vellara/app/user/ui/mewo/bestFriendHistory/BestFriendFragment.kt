package com.vellara.app.user.ui.mewo.bestFriendHistory

import android.widget.TextView
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.baseview.BaseFragment
import com.garradex.miya.service.intimate.IIntimateService
import com.garradex.miya.service.intimate.IntimateEvent
import com.vellara.app.modules.user.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The zone's best-friend page: the player's intimate friends, each with the relation's name. */
class BestFriendFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.user_zone_fragment_best_friend

    private val playerId get() = arguments?.getLong("playerId") ?: 0L

    override fun setView() {
        EventBus.register(this)
        SC.get(IIntimateService::class.java).queryIntimates(playerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriends(event: IntimateEvent.OnPlayerIntimateFriendEvent) {
        if (event.playerId != playerId) return
        val friends = event.intimateFriends ?: return
        mContentView?.findViewById<TextView>(R.id.best_friend_list_tv)?.text =
            friends.joinToString("\n") { it.name + " " + it.typeName }
    }

    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }
}
