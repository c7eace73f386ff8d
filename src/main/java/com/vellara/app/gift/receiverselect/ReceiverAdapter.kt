/*
 * Binds each gift receiver to a row that shows the player's name.
 */
package com.vellara.app.gift.receiverselect

import android.view.View
import android.widget.TextView
import com.garradex.miya.service.room.bean.PlayerBean
import com.vellara.app.gift.R
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter

/** The picker's receivers in a row: each one's name, marked while picked. */
class ReceiverAdapter : BaseRecyclerAdapter<PlayerBean>() {
    override fun getItemLayoutId(): Int = R.layout.gift_receiver_item

    override fun onBind(itemView: View, item: PlayerBean, position: Int) {
        val name = itemView.findViewById<TextView>(R.id.tv_receiver_name)
        name.text = item.name
        // The row's selected state follows the player's flag, so state-dependent drawables in the
        // row mark picked receivers on each rebind.
        itemView.isSelected = item.isSelected
    }
}
