/*
 * Shows the room topic as text in two labels, only for rooms of type 101. `updateView` fetches the
 * topic in a coroutine, while `setTopic` and the edit dialog set it directly, and every path ends
 * in `bindView`, which decides visibility. The room owner can tap to edit and sees a prompt to add
 * a topic when none is set; other users see nothing without a topic.
 */
package com.vellara.app.room.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.vellara.app.modules.room.R
import com.vellara.app.room.dialog.TopicEditDialog
import com.vellara.service.protocol.suspends.RoomSuspends
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.BaseLayout
import com.dalvenix.core.ui.baseview.launch
import kotlinx.android.synthetic.main.view_room_topic.view.*
import proto.nano.ChairMessages

class RoomTopicView : BaseLayout {
    private var topic: String? = null

    /**
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle Int
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_topic, this, true)
    }

    /**
     * @param context Context
     * @param attrs AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_topic, this, true)
    }

    /**
     * @param context Context
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_room_topic, this, true)
    }

    /**
     * 更新房间话题
     * @param channelId Long
     * @param roomType Int
     */
    fun updateView(channelId: Long, roomType: Int) {
        // Non-positive ids leave the view in whatever state it had, visible or not.
        if (channelId <= 0) {
            return
        }
        if (roomType != 101) {
            visibility = GONE
            return
        }
        launch {
            // The request passes this view rather than the channel id, so the room it fetches for
            // is decided inside `RoomSuspends`.
            val rsp = RoomSuspends.instance.getRoomTopic(this@RoomTopicView)
            val topicRsp = rsp.res
            // Trimming turns a topic of only spaces into an empty string, which `bindView` treats
            // like no topic.
            topic = topicRsp?.topic?.trim()
            bindView()
        }
    }

    fun setTopic(tic: String?) {
        topic = tic
        bindView()
    }

    private fun onClick(view: View) {
        val userSession = ServiceCenter.get(IUserService::class.java).userSession
        val userId = userSession.masterProfile.id
        val roomSession =
            ServiceCenter.get(IRoomService::class.java).roomSession
        // Non-owners get no reaction to taps, even though the listener is set on every bind.
        if (!roomSession.roomOwnerInfo.isRoomOwner(userId)) {
            return
        }
        // Without a top activity the tap is silently ignored.
        BaseApp.gStack.topActivity?.let { activity ->
            TopicEditDialog(activity, topic) {
                // The edited topic is shown locally at once; nothing here sends it to the server.
                topic = it
                bindView()
            }.show()
        }
    }

    private fun bindView() {
        // Reset on every bind, which is harmless because it always points at the same handler.
        setOnClickListener { onClick(it) }
        if (!TextUtils.isEmpty(topic)) {
            visibility = VISIBLE
            tvTopic1.text = topic
            tvTopic2.text = topic
            // Both labels are marked selected whenever a topic is shown; the placeholder branch
            // leaves this state unchanged.
            tvTopic1.isSelected = true
            tvTopic2.isSelected = true
        } else {
            val userSession = ServiceCenter.get(IUserService::class.java).userSession
            val userId = userSession.masterProfile.id
            val roomSession =
                ServiceCenter.get(IRoomService::class.java).roomSession
            // Owner status is read fresh on every bind, so a change of owner shows at the next
            // update.
            if (roomSession.roomOwnerInfo.isRoomOwner(userId)) {
                visibility = VISIBLE
                tvTopic1.text = "添加本期话题"
                tvTopic2.text = "添加本期话题"
            } else {
                visibility = GONE
            }
        }
    }

}
