/*
 * Lists the rooms the current room may invite to a PK, loaded in a coroutine, and sends an
 * invitation when one is tapped. The round time and the message come from the extras that start
 * puts on the intent. On success a fixed text is shown and the page closes; otherwise the server's
 * message is shown.
 */
package com.vellara.app.room.home.pk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.garradex.miya.service.room.IRoomService
import com.vellara.service.protocol.suspends.PkSuspends

/**
 * The rooms the room may invite to a PK (GetEnablePkList); a tap invites one to a round of the
 * minutes picked on the PK panel, with its message.
 */
class RoomPkSearchActivity : androidx.appcompat.app.AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        // The inviting room is always the one in the current room session.
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        CoroutineLauncher.launch(this) {
            // A response without a result gives an empty list instead of failing.
            val rooms = PkSuspends.instance.getEnablePkList(roomId, null).res?.rooms ?: emptyArray()
            list.adapter = ArrayAdapter(this@RoomPkSearchActivity, android.R.layout.simple_list_item_1, rooms.map { it.name })
            // The listener is set only after the rooms arrive and reads the same array the adapter
            // shows, so a tapped position matches its name.
            list.setOnItemClickListener { _, _, position, _ ->
                CoroutineLauncher.launch(this@RoomPkSearchActivity) {
                    // A missing time extra gives 0, and the match type sent from this page is
                    // always 0.
                    val rsp = PkSuspends.instance.inviteRoomToPk(roomId, rooms[position].roomId,
                        intent.getIntExtra("time", 0), intent.getStringExtra("message"), 0, null)
                    Toast2.show(if (rsp.isSuccess) "已成功发送邀请，请准备PK" else rsp.msg)
                    if (rsp.isSuccess) finish()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, time: Int, message: String) {
            val intent = Intent(context, RoomPkSearchActivity::class.java).putExtra("time", time).putExtra("message", message)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
