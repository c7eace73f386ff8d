/*
 * Each onUpdate rebuilds the whole dialog from the game service: the robot checkbox, then the
 * random option, then one row per mode of the session's game. Nothing is kept in the dialog. The
 * checkbox writes needRobot to the service as it toggles, and a row tap writes mapMode and closes.
 */
package com.talrelin.miya.game.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.garradex.miya.service.game.IGameService
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.talrelin.miya.game.R
import com.dalvenix.core.service.ServiceCenter

/**
 * The game owner's map choice: a random map or one of the game's maps (its modes), and whether
 * robots fill the empty seats; both kept by the game service.
 */
class GameMapModeDialog(context: Context) : ShowDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_game_map_mode

    override fun onUpdate(helper: DialogHelper) {
        widthScale(0.85f)
        val game = ServiceCenter.get(IGameService::class.java)
        val robot = helper.getView<CheckBox>(R.id.cbNeedRobot)
        // The checked state is set before the listener is attached, so loading it does not write
        // back to the service.
        robot.isChecked = game.needRobot
        robot.setOnCheckedChangeListener { _, checked -> game.needRobot = checked }
        val maps = helper.getView<LinearLayout>(R.id.llMapModes)
        // Clearing first stops a repeated onUpdate from adding the rows twice.
        maps.removeAllViews()
        addMap(maps, context.getString(R.string.game_map_random), game.MAP_MODE_RANDOM)
        // With no game info in the session, only the random option is listed.
        game.gameSession.gameInfo?.gameModeList?.forEach { addMap(maps, it.name, it.mode) }
    }

    private fun addMap(maps: LinearLayout, name: String, mode: Int) {
        val game = ServiceCenter.get(IGameService::class.java)
        val item = LayoutInflater.from(context).inflate(R.layout.game_mode_choice_item, maps, false) as TextView
        item.text = name
        // A row is marked when its mode equals the stored mapMode; for example, a stored
        // MAP_MODE_RANDOM marks the random row.
        item.isSelected = game.mapMode == mode
        item.setOnClickListener {
            game.mapMode = mode
            dismiss()
        }
        maps.addView(item)
    }
}
