package com.talrelin.miya.lib_shanyan.view

import com.talrelin.miya.lib_shanyan.config.OneClickListener

/**
 * A view that hosts the V2 one-click page and gives it its listener.
 */
interface OneClickViewListener {
    fun setListener(listener: OnClickUiListenerV2)

    fun getOneClickListener(): OneClickListener
}
