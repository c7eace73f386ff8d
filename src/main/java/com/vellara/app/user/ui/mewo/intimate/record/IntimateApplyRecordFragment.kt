/*
 * Shows one page of invitation records as plain text. setView registers the fragment on the event
 * bus and calls load. A subclass then sends its request, and its event handler passes the answer's
 * logs to show. show writes one line per record into the page's single text view.
 */
package com.vellara.app.user.ui.mewo.intimate.record

import android.widget.TextView
import com.dalvenix.core.EventBus
import com.dalvenix.core.ui.baseview.BaseFragment
import com.vellara.app.modules.user.R
import proto.nano.IntimateProto

/** A page of best-friend invitations: each with the other player's name and how it ended. */
abstract class IntimateApplyRecordFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.intimate_record_fragment

    override fun setView() {
        // Registering before load means the handler is already listening when the answer arrives;
        // onDestroyView removes the registration.
        EventBus.register(this)
        load()
    }

    /** Asks the intimate service for the page's records. */
    protected abstract fun load()

    protected fun show(logs: Array<IntimateProto.IntimateApplyLog>?) {
        // A null array returns here and leaves the text as it was.
        val list = logs ?: return
        // An empty array shows the empty-state string. Otherwise each log becomes "name label" on
        // its own line, so three logs give three lines.
        val text = if (list.isEmpty()) getString(R.string.intimate_record_empty)
        else list.joinToString("\n") { it.name + " " + statusText(it.status) }
        mContentView?.findViewById<TextView>(R.id.intimate_record_tv)?.text = text
    }

    /**
     * Status 1 and status 2 each have their own fixed label; every other value, 0 included, gets a
     * third label.
     */
    private fun statusText(status: Int) = when (status) {
        1 -> "已同意"
        2 -> "已拒绝"
        else -> "等待回复"
    }

    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
