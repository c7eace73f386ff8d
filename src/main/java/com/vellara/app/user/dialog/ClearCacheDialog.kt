/*
 * Shows a dialog with two checkboxes. On confirm it collects the ticked options into a set and
 * passes them to onConfirm; cancel only dismisses.
 */
package com.vellara.app.user.dialog

import android.content.Context
import android.widget.CheckBox
import com.vellara.app.modules.user.R
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog

/**
 * Asks which caches to clear (game resources "OPTION_GAMES", mic animations "OPTION_MIC_ANIMA") and
 * hands the chosen options to onConfirm.
 */
class ClearCacheDialog(context: Context, private val onConfirm: (Set<String>) -> Unit) : ShowDialog(context) {

    override fun getLayoutResId() = R.layout.user_dialog_clear_cache

    override fun onUpdate(helper: DialogHelper) {
        helper.setOnClickListener(R.id.clear_cache_cancel) { dismiss() }
        helper.setOnClickListener(R.id.clear_cache_sure) {
            // The set can be empty when nothing is ticked, and onConfirm still runs with it.
            val options = mutableSetOf<String>()
            if (helper.getView<CheckBox>(R.id.clear_cache_games).isChecked) options.add("OPTION_GAMES")
            if (helper.getView<CheckBox>(R.id.clear_cache_mic_anima).isChecked) options.add("OPTION_MIC_ANIMA")
            // Dismissed before the callback, so onConfirm always runs with the dialog already
            // closed.
            dismiss()
            onConfirm(options)
        }
    }
}
