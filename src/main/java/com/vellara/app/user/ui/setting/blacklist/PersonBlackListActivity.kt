/*
 * Shows the players the user has blocked in a list that is filled when the screen opens, from one
 * GetBlackList call to friend.FriendExtObj. The response items become FriendItem rows (id, name,
 * icon) in blackListData. The adapter takes its own copy of that list through setItems, so later
 * changes to one list reach the other only through removeItem. Each row's unblock button launches
 * unblockFriend with the row's current position and item. The empty text shows only when the
 * loaded list has no rows.
 */
package com.vellara.app.user.ui.setting.blacklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvenix.core.ui.baseview.launch
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.im.bean.FriendItem
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportActivity
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.FriendExt
import kotlin.coroutines.suspendCoroutine

/**
 * The players the user has blocked (from the settings), each with a button that unblocks him
 * (unblockFriend).
 */
@Route(path = "/user/ui/setting/PersonBlackListActivity")
class PersonBlackListActivity : SplitSupportActivity() {
    /**
     * loadBlackList clears this before refilling it, so a second load replaces the rows instead of
     * appending to them.
     */
    val blackListData: MutableList<FriendItem> = mutableListOf()
    var mAdapter: BlackListAdapter? = null
        private set

    /** The list's rows by position. */
    interface BlackListCallback {
        /**
         * The adapter implements this with getOrNull, so a position outside the rows gives null
         * instead of throwing.
         */
        fun getItem(position: Int): Any?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_black_list)
        findViewById<View>(com.vellara.app.R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(com.vellara.app.R.id.txtTitle).text = getString(R.string.user_black_list_title)
        val list = findViewById<RecyclerView>(R.id.blackListRv)
        list.layoutManager = LinearLayoutManager(this)
        mAdapter = BlackListAdapter()
        list.adapter = mAdapter
        // Runs after the adapter is attached, so the rows that setItems hands over when the answer
        // comes land in a list already on screen.
        loadBlackList()
    }

    private fun loadBlackList() {
        launch {
            // suspendCoroutine turns ReqBuilder's callback into a suspension: the coroutine
            // resumes with the RpcResult once the request answers.
            val result = suspendCoroutine<RpcResult<FriendExt.GetBlackListResp>> {
                ReqBuilder(this@PersonBlackListActivity, it).req(FriendExt.GetBlackListReq()).rsp(FriendExt.GetBlackListResp())
                        .funcName("GetBlackList").objName("friend.FriendExtObj").send()
            }
            // A failure shows the message but does not return, so the steps below still run; when
            // res or its items are null the list ends up empty and the empty text shows.
            if (!result.isSuccess) result.showMsgToast()
            blackListData.clear()
            result.res?.items?.forEach {
                blackListData.add(FriendItem().apply { id = it.id; name = it.name; icon = it.icon })
            }
            // setItems copies the rows into the adapter's own list, so clearing blackListData
            // later does not empty the screen.
            mAdapter?.setItems(blackListData)
            findViewById<TextView>(R.id.tvEmpty).visibility = if (blackListData.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Rows of the list: a copy of blackListData, whose removals it follows through removeItem. */
    inner class BlackListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BlackListCallback {
        private val items = mutableListOf<FriendItem>()

        fun setItems(data: List<FriendItem>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        fun removeItem(item: Any?) {
            // indexOf compares with equals against this adapter's copy; an item that is not there
            // leaves the rows unchanged.
            val index = items.indexOf(item)
            if (index >= 0) {
                items.removeAt(index)
                // notifyItemRemoved instead of a full refresh removes just this row and shifts the
                // rows after it up by one.
                notifyItemRemoved(index)
            }
        }

        override fun getItem(position: Int): Any? = items.getOrNull(position)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_black_list, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.blackNameTv).text = item.name
            holder.itemView.findViewById<GlideImageView>(R.id.blackHeadIv).with(this@PersonBlackListActivity)
                    .load(PathData.getHeadImgUrl(item.icon, 0))
            holder.itemView.findViewById<View>(R.id.blackUnblockTv).setOnClickListener {
                // The position is read at click time, not captured at bind time, because removals
                // shift rows; NO_POSITION means the holder is not in the current layout, so the
                // click does nothing.
                val at = holder.adapterPosition
                if (at == RecyclerView.NO_POSITION) return@setOnClickListener
                // items[at] is also read at click time, so unblockFriend gets the row that is
                // under the button now.
                this@PersonBlackListActivity.launch { unblockFriend(this@PersonBlackListActivity, at, items[at]) }
            }
        }
    }
}
