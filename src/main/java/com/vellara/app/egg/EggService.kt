package com.vellara.app.egg

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dalvenix.core.AppContext
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.vellara.app.egg.serviceapi.EggCopywritingMgr
import com.vellara.app.egg.serviceapi.IEggPanelService
import com.vellara.app.egg.serviceapi.IEggService
import com.vellara.app.egg.serviceapi.bean.EggBean
import com.vellara.app.modules.room.R
import com.vellara.service.protocol.suspends.CrackEggSuspends

/**
 * The room's egg game: the egg the entrances show (named by the app's copy until the server gives
 * another) and its panel, whose button cracks one egg on the server (ManyCrackEgg); the server's
 * refusal is shown as it says it.
 */
class EggService : BaseService(), IEggService, IEggPanelService {
    private val copywritingMgr = EggCopywritingMgr(EggBean(AppContext.gContext.getString(R.string.room_egg_name), ""))

    override fun getEggCopywritingMgr(): EggCopywritingMgr = copywritingMgr

    override fun getEggStatus(): Int = 0

    override fun isAutoHitting(): Boolean = false

    override fun isEggVisible(): Boolean = true

    override fun isEggAnimHidden(): Boolean = false

    override fun showEggPanel() {
        val activity = BaseApp.gStack.topActivity as? FragmentActivity ?: return
        AlertDialog.Builder(activity)
            .setTitle(copywritingMgr.current.name)
            .setPositiveButton(R.string.room_egg_crack) { _, _ -> crack() }
            .show()
    }

    private fun crack() {
        CoroutineLauncher.launch(this) {
            val rsp = CrackEggSuspends.INSTANCE.openManyCrackEggs(1, false, this@EggService)
            if (!rsp.isSuccess) Toast2.show(rsp.msg)
        }
    }
}
