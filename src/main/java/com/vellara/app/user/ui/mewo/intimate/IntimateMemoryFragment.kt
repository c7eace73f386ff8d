/*
 * On view setup, subscribes to intimate events and requests the zone player's past relations from
 * IIntimateService. Each memory event for this player redraws the list with one
 * BestFriendHistoryView per entry. The subscription is dropped in onDestroyView, matching the
 * register in setView.
 */
package com.vellara.app.user.ui.mewo.intimate

import android.widget.LinearLayout
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.baseview.BaseFragment
import com.garradex.miya.service.intimate.IIntimateService
import com.garradex.miya.service.intimate.IntimateEvent
import com.vellara.app.modules.user.R
import com.vellara.app.user.ui.mewo.view.BestFriendHistoryView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The best-friend page "回忆": a card for each past intimate relation of the zone's player. */
class IntimateMemoryFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.user_intimate_list_fragment

    /** The zone's player: its best-friend tab's "playerId" argument, handed on to its pages. */
    private val playerId get() = arguments?.getLong("playerId") ?: 0L

    override fun setView() {
        EventBus.register(this)
        SC.get(IIntimateService::class.java).queryIntimatesMemory(playerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemories(event: IntimateEvent.OnPlayerIntimateMemoryEvent) {
        // Skips answers for other players; without the argument the id is 0.
        if (event.playerId != playerId) return
        val list = mContentView?.findViewById<LinearLayout>(R.id.intimate_list_layout) ?: return
        // Old cards are removed so a second answer redraws the list instead of appending; a null
        // list shows nothing.
        list.removeAllViews()
        event.intimateFriends?.forEach { friend ->
            list.addView(BestFriendHistoryView(list.context).apply { setView(friend) })
        }
    }

    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }
}
