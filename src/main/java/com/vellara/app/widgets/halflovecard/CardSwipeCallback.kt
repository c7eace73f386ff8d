package com.vellara.app.widgets.halflovecard

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import proto.model.HalfLoveProto

/**
 * Swipes the top card of a half-love card stack away, left or right: the listener hears the card
 * swiped (its index) and the one that comes up after it, then the card leaves the list; with
 * fewer than the stack shows left, more are asked for.
 */
class CardSwipeCallback private constructor(
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>?,
    private val data: MutableList<HalfLoveProto.HalfLoveCard>,
    private val callback: Callback?,
    private val swipeListener: OnSwipeListener?
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    constructor(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?, data: MutableList<HalfLoveProto.HalfLoveCard>, callback: Callback)
            : this(recyclerView, adapter, data, callback, null)

    constructor(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?, data: MutableList<HalfLoveProto.HalfLoveCard>, listener: OnSwipeListener)
            : this(recyclerView, adapter, data, null, listener)

    interface Callback {
        fun onCardChanged(srcPosition: Int, targetPosition: Int)

        fun onLoadMore()
    }

    interface OnSwipeListener {
        fun onSwiped(pre: Int, now: Int)

        fun onLoadMore()
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    /** Only the top card (position 0) moves. */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.adapterPosition == 0) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position < 0 || position >= data.size) return
        callback?.onCardChanged(position, position)
        swipeListener?.onSwiped(position, position)
        data.removeAt(position)
        adapter?.notifyDataSetChanged()
        if (data.size < CardConfig.MAX_VISIBLE) {
            callback?.onLoadMore()
            swipeListener?.onLoadMore()
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        viewHolder.itemView.rotation = dX / recyclerView.width * CardConfig.ROTATION_ANGLE
    }
}
