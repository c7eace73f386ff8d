/*
 * Inherits all of ChairAdapter's behaviour and changes only the item view: each row is built as a
 * new SingerRoomChairItemView.
 */
package com.vellara.app.singerroom.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.room.home.chair.userchair.ChairAdapter
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter

/** The singer room's seat grid: each seat a SingerRoomChairItemView. */
class SingerRoomChairAdapter(presenter: RoomChairsPresenter, data: List<ChairBean>) : ChairAdapter(presenter, data) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChairHolder {
        val itemView = SingerRoomChairItemView(parent.context)
        // RecyclerView expects its own LayoutParams type on items; full width fills the cell the
        // grid gives, and the height follows the item's content.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ChairHolder(itemView)
    }
}
