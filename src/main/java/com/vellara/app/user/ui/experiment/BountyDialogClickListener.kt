/*
 * Fills a GangUpProto.BountyInfo with a fixed title and tip, a person count of 30 and an anchor
 * chair with a fixed cid, then passes it to PopManager.showInTop through BountyDialogFactory.
 */
package com.vellara.app.user.ui.experiment

import android.view.View
import com.dalvenix.core.util.PopManager
import proto.nano.ChairMessages
import proto.nano.GangUpProto

object BountyDialogClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val bounty = GangUpProto.BountyInfo()
        bounty.title = "内容111离开记录12加了记录2将了姐理记录2科技楼1将来"
        bounty.personNum = 30
        bounty.tip = "测试超级长的标题是否地方撒冯绍峰撒的"
        val anchorItem = ChairMessages.ChairItem()
        anchorItem.cid = 2606289L
        bounty.anchorItem = anchorItem
        PopManager.showInTop(BountyDialogFactory(bounty))
    }
}
