package com.vellara.app.widgets.tantancard

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import proto.model.HalfLoveProto

/**
 * Swipes the top card of the swipe stack away, left or right: the listener hears the direction and
 * the card's index (the card after it comes up next), then the card leaves the list; once none is
 * left the listener hears that all were swiped.
 */
class SwipeCardCallback(
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>,
    private val data: MutableList<HalfLoveProto.HalfLoveCard>,
    private val listener: Listener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    interface Listener {
        fun onCardMoved(direction: Int, pos: Int)

        fun onAllCardsSwiped()
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    /** Only the top card (position 0) moves. */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.adapterPosition == 0) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position < 0 || position >= data.size) return
        listener.onCardMoved(direction, position)
        data.removeAt(position)
        adapter.notifyDataSetChanged()
        if (data.isEmpty()) {
            listener.onAllCardsSwiped()
        }
    }
}
