/*
 * Suspending extension that sends the friend id at position (0 when the item is null) to
 * friendOper and, only on success, drops that row from the adapter and blackListData.
 */
package com.vellara.app.user.ui.setting.blacklist

import android.view.View
import android.widget.TextView
import com.garradex.miya.service.im.bean.FriendItem
import com.vellara.app.modules.user.R
import com.vellara.service.protocol.suspends.FriendProtocol

suspend fun PersonBlackListActivity.BlackListCallback.unblockFriend(activity: PersonBlackListActivity, position: Int, adapter: Any?) {
    val item = getItem(position) as FriendItem?
    val id = item?.id ?: 0L
    // 调用接口
    val response = FriendProtocol.INSTANCE.friendOper(id, activity)
    if (response.isSuccess) {
        // 刷新界面
        with(activity) {
            mAdapter?.removeItem(adapter)
            // Guard keeps removeAt from throwing when position is past the end.
            if(blackListData.size > position) blackListData.removeAt(position)
            if(blackListData.isEmpty()) findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        }
    }
}
