package com.vellara.app.hall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of a page's activity entrances, set up with the page's name and scene type (ent 7,
 * community 4, yule 1, bounty 8). The entrances a scene offers are not in the tree, so it shows
 * none.
 */
class HallEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var sceneType = 0
        private set

    fun setup(pageName: String, sceneType: Int) {
        this.sceneType = sceneType
    }
}
