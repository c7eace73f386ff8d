package com.vellara.app.user.ui.mewo.bestFriendHistory

import com.dalvenix.core.ui.mvp.BasePresenter

/** The presenter of the best-friend pages' root view; its pages ask the intimate service themselves. */
class BestFriendHistoryPresenter : BasePresenter<Any>()
