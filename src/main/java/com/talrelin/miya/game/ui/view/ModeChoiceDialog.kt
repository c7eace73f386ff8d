/*
 * A popup whose rows are built fresh on each show from the mode array and current mode given
 * beforehand. A tap reports the row's index in that array, not the mode's id. Picking a row does
 * not close the popup; the listener has to dismiss it.
 */
package com.talrelin.miya.game.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.talrelin.miya.game.R
import proto.nano.game.GameMode

/** The game's modes under the prepare view's mode label; the current one marked, a tap picks one. */
class ModeChoiceDialog(private val context: Context) : PopupWindow(context) {
    interface OnModeSelectedListener {
        /**
         * The index is the position in the array last passed to setModeList.
         */
        fun onModeSelected(index: Int)
    }

    private var modes: Array<GameMode> = emptyArray()
    private var currentMode: GameMode? = null

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, so back or a tap outside closes the popup.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setModeList(modeList: Array<GameMode>) {
        modes = modeList
    }

    fun setCurrentMode(mode: GameMode?) {
        currentMode = mode
    }

    /**
     * Reads modes and currentMode at call time, so changes made after show appear only on the next
     * show.
     */
    fun show(anchor: View, listener: OnModeSelectedListener) {
        val list = LayoutInflater.from(context).inflate(R.layout.game_mode_choice_list, null) as LinearLayout
        modes.forEachIndexed { index, mode ->
            val item = LayoutInflater.from(context).inflate(R.layout.game_mode_choice_item, list, false) as TextView
            item.text = mode.name
            // Rows are matched by id; with no current mode, no row is marked.
            item.isSelected = mode.id == currentMode?.id
            item.setOnClickListener { listener.onModeSelected(index) }
            list.addView(item)
        }
        contentView = list
        showAsDropDown(anchor)
    }
}
