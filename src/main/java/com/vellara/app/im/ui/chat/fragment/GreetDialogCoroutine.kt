/*
 * Checks how the current user relates to the sender of a chat message, then acts on the first
 * relation entry. For relation 0, relation 5 or no entry, it shows a dialog asking the user to
 * follow. For relation 1 it follows at once, and for any other relation it resends the message.
 * The check is a suspending call that receives the fragment, so this must run inside a coroutine.
 * Later entries in the FriendShipRes list are never examined.
 */
package com.vellara.app.im.ui.chat.fragment

import android.content.Context
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.bean.TMessage
import com.vellara.app.widgets.dialog.CountDownTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.service.protocol.suspends.FriendProtocol
import com.dalvenix.core.service.ServiceCenter
import proto.nano.IntimateProto

suspend fun ChatFragment.greetDialogCoroutine( context: Context, message: TMessage, position: Int ) {
    // A message without a userID falls back to "0", so the check is asked about id 0; a
    // non-numeric id makes toLong throw NumberFormatException.
    val friendId = (message.message?.userID ?: "0").toLong()
    val apiResult = FriendProtocol.INSTANCE.checkFriend(friendId, this)
    // If the check fails, nothing happens: no dialog is shown and nothing is resent.
    if (apiResult.isSuccess) {
        val rsp = apiResult.res as IntimateProto.FriendShipRes?
        val friendShipInfos = rsp?.infos?.toList() ?: listOf()
        // No relation yet (or relation 0 / 5): ask to follow before chatting on
        if (friendShipInfos.isNullOrEmpty() || friendShipInfos[0].relation == 0 || friendShipInfos[0].relation == 5) {
            val dialog = CountDownTip(context)
            dialog.countDown = 0
            dialog.content = "互关才能继续撩哦~"
            // Relation 5 gets a follow-only label, and every other case in this branch gets the
            // follow-and-invite label; the sure listener repeats this same test so its action
            // matches the label.
            if (!friendShipInfos.isNullOrEmpty() && friendShipInfos[0].relation == 5){
                dialog.textSure = "关注ta"
            }else{
                dialog.textSure = "关注并邀请回关"
            }

            dialog.textCancel = "继续孤独"
            dialog.title = ""
            dialog.setSureListener(object : SureListener {
                override fun onSure() {
                    val imService =
                        ServiceCenter.get(IImService::class.java) as IImService
                    val ctrl = imService.iImBasicMgr.iFriendShipCtrl
                    val userId = message.message?.userID ?: "0"
                    // Relation 5 uses the two-argument modifyFriendShip; otherwise the
                    // five-argument form is called with true and two empty strings, as in the
                    // relation 1 branch.
                    if (!friendShipInfos.isNullOrEmpty() && friendShipInfos[0].relation == 5){
                        ctrl.modifyFriendShip(userId.toLong(), 1)
                    }else{
                        ctrl.modifyFriendShip(userId.toLong(), 1, true, "", "")
                    }

                }
            })
            dialog.show()
        } else if (!friendShipInfos.isNullOrEmpty() && friendShipInfos[0].relation == 1) {
            val imService =
                ServiceCenter.get(IImService::class.java) as IImService
            val ctrl = imService.iImBasicMgr.iFriendShipCtrl
            val userId = message.message?.userID ?: "0"
            ctrl.modifyFriendShip(userId.toLong(), 1, true, "", "")
        } else {
            // Only a message at a position above 0 is resent; position 0 or below does nothing.
            if (position > 0) {
                resendMessage(message, position)
            }
        }
    }


}
