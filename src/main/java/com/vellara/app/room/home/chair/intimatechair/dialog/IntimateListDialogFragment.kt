/*
 * Shows a dialog fixed to the bottom of the screen that lists FriendItem2 entries in a
 * RecyclerView, one row per entry. setView wires the adapter and asks the presenter for data.
 * Results come back through updateItems, which refills items and redraws. Each row takes its
 * colors from the IIntimateService entry matching its relationId and falls back to black. Tapping
 * a row passes the item to the adapter's listener, which setView sets to an ItemClickListener.
 */
package com.vellara.app.room.home.chair.intimatechair.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule as e_2
import com.chad.library.adapter.base.module.UpFetchModule as g
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.intimate.IIntimateService
import com.vellara.app.common.util.ColorParser
import com.vellara.app.glide.GlideImageView
import com.kerry.image.loader.ImageLoader
import com.vellara.app.modules.room.R
import com.vellara.app.widgets.button.GradientButton
import com.vellara.skin.R as SkinR
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.MVPBaseDialogFragment
import kotlinx.android.synthetic.main.intimate_list_dialog_layout.*
import proto.nano.IntimateProto

@Route(path = "/room/intimate/IntimateListDialogFragment")
class IntimateListDialogFragment : MVPBaseDialogFragment<IIntimateListView, IntimateListPresenter>(), IIntimateListView {
    private val mode = 1
    private val items = mutableListOf<IntimateProto.FriendItem2>()
    /**
     * Built over items, and updateItems changes that list in place rather than passing the adapter
     * a new one.
     */
    private val adapter = IntimateListAdapter(items)

    override fun createPresenter(): IntimateListPresenter {
        return newPresenter()
    }

    override fun findView() {

    }

    override fun getContentViewId(): Int {
        return R.layout.intimate_list_dialog_layout
    }

    override fun initBefore() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener, layout manager and adapter are set before presenter.getData, so the list is
     * attached before any result can reach updateItems.
     */
    override fun setView() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        adapter.listener = ItemClickListener()
        rv_intimate.layoutManager = LinearLayoutManager(context)
        rv_intimate.adapter = adapter
        presenter.getData()
    }

    /**
     * Editing the attributes object alone is not enough: writing it back to attributes makes the
     * window apply the new gravity, width and height.
     */
    private fun configureWindow() {
        dialog?.window?.apply {
            val wl = attributes
            wl.gravity = Gravity.BOTTOM
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setWindowAnimations(SkinR.style.visitingAnim)
            attributes = wl
            setBackgroundDrawableResource(SkinR.drawable.room_bottom_dialog_bg)
        }
    }

    override fun setListener() {

    }

    /**
     * By onStart the DialogFragment's dialog exists, so the window settings are applied on every
     * start rather than once.
     */
    override fun onStart() {
        super.onStart()
        configureWindow()
    }

    /**
     * The isAdded check stops repeated calls from adding the same fragment twice.
     * commitAllowingStateLoss still runs after the host has saved its state, but that add is not
     * kept if the state is later restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            manager.beginTransaction()?.add(this, tag)?.commitAllowingStateLoss()
        }
    }

    protected fun newPresenter(): IntimateListPresenter {
        return IntimateListPresenter()
    }

    /**
     * items is cleared first and refilled only from a non-empty list, so null or empty leaves no
     * rows. For example, 3 friends followed by a null call gives 0 rows.
     */
    override fun updateItems(list: MutableList<IntimateProto.FriendItem2>?) {
        items.clear()
        list?.takeIf {
            it.isNotEmpty()
        }?.apply {
            items.addAll(this)
        }
        adapter.notifyDataSetChanged()
    }


    class IntimateListAdapter(list: MutableList<IntimateProto.FriendItem2>) : BaseQuickAdapter<IntimateProto.FriendItem2, BaseViewHolder>(R.layout.item_intimate_list_layout, list),
            e_2,
            g {

        override fun convert(holder: BaseViewHolder, item: IntimateProto.FriendItem2) {
            bindItemView(holder, item)
        }

        /**
         * Each color comes from the relation's IIntimateService entry, and a missing entry gives
         * black. Names of six or more characters become five plus "...", so "Benjamin" shows as
         * "Benja..." while "Bella" stays whole. An empty relation shows a fixed default label. sex
         * 1 picks the boy icon, and any other value picks the girl icon. An exception is printed
         * and the rest of that row is left unbound.
         */
        protected fun bindItemView(holder: BaseViewHolder, item: IntimateProto.FriendItem2) {
            item.apply {
                holder.run {
                    ImageLoader.loadImage(this@IntimateListAdapter.context, PathData.getHeadImgUrl(avatar, 0), (this.itemView.findViewById<GlideImageView>(R.id.head_img)),true)
                    val intimateBean = (ServiceCenter.get(IIntimateService::class.java) as IIntimateService)
                            .getIntimateByRelationId(relationId)

                    try {
                        this.itemView.findViewById<TextView>(R.id.intimateNameTv)?.text = if (friendName.length >= 6) "${friendName.substring(0, 5)}..." else friendName
                        this.itemView.findViewById<TextView>(R.id.intimateTypeTv)?.text = relation.run {
                            if (isEmpty()) "挚友" else relation
                        }
                        this.itemView.findViewById<TextView>(R.id.tv_score_title).setTextColor(parseColor(intimateBean?.color ?: "#000000"))
                        this.itemView.findViewById<GradientButton>(R.id.tv_score).apply {
                            text = "${score}"
                            setTextColor(parseColor(intimateBean?.color ?: "#000000"))
                        }
                        this.itemView.findViewById<GradientButton>(R.id.tv_score_bg).apply {
                           setGradientColors(parseColor(intimateBean?.color ?: "#000000"),
                                    null, parseColor(intimateBean?.color ?: "#000000"))
                        }
                        this.itemView.findViewById<ImageView>(R.id.sexIv)?.apply {
                            setImageResource(
                                    if (sex == 1) SkinR.drawable.skin_ic_dark_boy else SkinR.drawable.skin_ic_dark_girl
                            )
                        }
                        this.itemView.findViewById<TextView>(R.id.levelTv)?.setTextColor(parseColor(intimateBean?.color ?: "#000000"))
                        this.itemView.findViewById<TextView>(R.id.levelTv)?.text = "${level}级"
                        // listener is read when the row is tapped, not when it is bound, so a
                        // listener set after binding still gets the click. this@apply is the bound
                        // item.
                        this.itemView.setOnClickListener {
                            listener?.onItemClick(this@apply)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Whenever ColorParser throws, the failing string is logged and black is returned, so one
         * bad color does not stop the row.
         */
        private fun parseColor(color: String): Int {
            return try {
                ColorParser.parseColor(color)
            } catch (e: Exception) {
                Log2.logFormat("Parse color error: %s, %s", color, e.message)
                ColorParser.parseColor("#000000")
            }
        }


        /**
         * While this is null, row taps do nothing.
         */
        var listener: OnItemClickListener? = null
        interface OnItemClickListener {
            fun onItemClick(item: IntimateProto.FriendItem2)
        }
    }
}
