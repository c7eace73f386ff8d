/*
 * Shows a bottom dialog that lists the broadcast newcomers and lets the user greet each one. The
 * controller holds at most one dialog: show builds a new GreetDialog, and release dismisses and
 * forgets it. The dialog copies the newcomer list once, when it is constructed, so later broadcast
 * changes do not reach an open panel. Its adapter reads that copy. A successful accost removes the
 * entry and refreshes both the list and the empty hint, while a failure shows the server's
 * message.
 */
package com.vellara.app.im.ui.message

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.vellara.app.im.ImBroadcastManager
import com.vellara.app.im.R
import com.vellara.app.widgets.dialog.BottomDialog
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.service.protocol.suspends.FriendProtocol
import proto.nano.IntimateProto

/**
 * The greeting panel: the newcomers of the broadcasts, each with a button that greets him
 * (an accost through the server); a greeted newcomer leaves the panel.
 */
class GreetController(private val activity: Activity) {
    /**
     * Held so that release can dismiss the current dialog; it is null while none has been shown or
     * after release.
     */
    private var dialog: GreetDialog? = null

    fun show() {
        dialog = GreetDialog(activity).also { it.showDialog() }
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }

    private class GreetDialog(activity: Activity) : BottomDialog(activity) {
        /**
         * A mutable copy made at construction: greet removes entries from it, and the broadcast
         * manager's own list is left as it was.
         */
        private val novices = ImBroadcastManager.getInstance().noviceList.toMutableList()

        override fun getLayoutResId(): Int = R.layout.im_dialog_greet

        /**
         * Connects the list to the copied newcomers and then sets the empty hint, so an empty copy
         * shows the hint from the start.
         */
        override fun onUpdate(helper: DialogHelper) {
            val list = helper.getView<RecyclerView>(R.id.rv_novice)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = NoviceAdapter()
            refreshEmpty(helper)
        }

        private fun refreshEmpty(helper: DialogHelper) {
            helper.setVisibility(R.id.tv_empty, if (novices.isEmpty()) View.VISIBLE else View.GONE)
        }

        /**
         * Runs the accost in a coroutine. On success the greeted newcomer is removed by equality
         * and the whole list is redrawn, because the positions after it shift. The empty hint is
         * then checked again through the dialog's content helper.
         */
        private fun greet(novice: IntimateProto.BroadcastNovice, adapter: NoviceAdapter) {
            CoroutineLauncher.launch(this) {
                val result = FriendProtocol.INSTANCE.doAccost(novice.playerId, SOURCE_GREET_PANEL, this@GreetDialog)
                if (result.isSuccess) {
                    novices.remove(novice)
                    adapter.notifyDataSetChanged()
                    refreshEmpty(contentHelper)
                } else {
                    Toast2.show(result.msg)
                }
            }
        }

        private inner class NoviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = novices.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.im_item_novice, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val novice = novices[position]
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = novice.name
                // The listener captures the bound newcomer, not the position, so a tap after
                // earlier removals still greets the person shown in that row.
                holder.itemView.findViewById<View>(R.id.btn_greet).setOnClickListener { greet(novice, this) }
            }
        }
    }

    companion object {
        /** The accost source of this panel. */
        private const val SOURCE_GREET_PANEL = 1
    }
}
