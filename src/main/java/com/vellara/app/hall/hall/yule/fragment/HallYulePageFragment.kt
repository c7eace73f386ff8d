package com.vellara.app.hall.hall.yule.fragment

import android.view.View
import com.dalvenix.core.ui.baseview.BaseFragment

/** A hall page of one navigation type (argument "type"); a page may put a header above its list. */
open class HallYulePageFragment : BaseFragment() {

    open fun hasHeader() = false

    open fun header(): View? = null

    /** The header this page's layout holds, if any. */
    fun headerView(): View? = null

    fun type(): Int = arguments?.getInt("type") ?: 0
}
