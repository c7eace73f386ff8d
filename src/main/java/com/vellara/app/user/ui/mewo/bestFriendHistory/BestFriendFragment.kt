package com.vellara.app.user.ui.mewo.bestFriendHistory

import com.dalvenix.core.ui.baseview.BaseFragment
import com.vellara.app.modules.user.R

/**
 * The zone's best-friend page: BestFriendDetailRootView's two pages, the player's intimate friends
 * and the memories of past ones, each a card per friend.
 */
class BestFriendFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.user_zone_fragment_best_friend
}
