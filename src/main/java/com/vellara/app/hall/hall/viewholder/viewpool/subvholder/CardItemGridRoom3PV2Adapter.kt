/*
 * Binds FootPrintInfo records into cards built from the hall_card_item_room3p_v2 layout. Both
 * constructors register a click listener that hands the clicked item to handleItemClick, and both
 * getViewHolder overloads wrap the inflated item view in a RoomViewHolder. For each position, the
 * holder's bindData fills in the cover, name and online count, and starts a frame animation. It
 * shows a looping PK Lottie animation only when the item has isPk set.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lansabex.utils.lottie.LottieUtils
import com.fenlario.module.hallpage.base.BaseCardViewHolder
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ViewUtils
import com.vellara.skin.R as SkinR
import com.dalvenix.core.app.BaseApp
import kotlinx.android.synthetic.main.hall_card_item_room3p_v2.view.*
import plugin_pb.nano.PhomeExt.FootPrintInfo

/**
 * Describe: 大厅 3P卡片
 */
class CardItemGridRoom3PV2Adapter : CommonBaseCardAdapter<CardItemGridRoom3PV2Adapter.RoomViewHolder, FootPrintInfo> {
    constructor(context: Context): super(context, R.layout.hall_card_item_room3p_v2) {
        // The cast assumes every clicked item is a FootPrintInfo; any other type throws
        // ClassCastException.
        setOnItemClickListener { item -> handleItemClick(item as FootPrintInfo) }
    }

    constructor(fragment: Fragment): super(fragment, R.layout.hall_card_item_room3p_v2) {
        setOnItemClickListener { item -> handleItemClick(item as FootPrintInfo) }
    }

    override fun getViewHolder(): BaseCardViewHolder<*> = RoomViewHolder(getItemView())

    override fun getViewHolder(parent: ViewGroup?): BaseCardViewHolder<*> = RoomViewHolder(getItemView(parent))

    class RoomViewHolder(itemView: View) : BaseCardViewHolder<FootPrintInfo>(itemView) {
        override fun initView(view: View?) {
        }

        override fun bindData(list: MutableList<FootPrintInfo>?, position: Int) {
            // A null list or a null element returns before anything is set, so the view keeps
            // whatever a previous bind left in it.
            if (list == null) {
                return
            }
            val item = list[position] ?: return
            itemView.ivRoomCover.request().load(CommonBaseCardAdapter.getCoverUrl(item.cover, item.gameCover, item.icon, 2))
            itemView.tvRoomName.text = item.name
            // A TextView must be selected for marquee scrolling to run when its layout uses
            // marquee ellipsizing.
            itemView.tvRoomName.isSelected = true
            // A new drawable is set on every bind; the cast on the next line needs this resource
            // to be an animation-list, or it throws.
            itemView.ivAnim.setImageDrawable(BaseApp.getContext().resources.getDrawable(SkinR.drawable.follow_lottie_animation_list))
            (itemView.ivAnim.drawable as AnimationDrawable).start()
            itemView.tvOnlineNum.text = "${item.onlineNum}"
            if (item.isPk) {
                ViewUtils.ViewVisibilityUtils.show(itemView.lottiePk)
                LottieUtils.playAnimation(itemView.lottiePk, "hall_lottie_room_pk/data.json", -1, autoPlay = true)
            } else {
                // The view is hidden and its animation cleared so that a holder reused from a PK
                // item stops showing the PK effect.
                ViewUtils.ViewVisibilityUtils.hide(itemView.lottiePk)
                itemView.lottiePk.clearAnimation()
            }
        }

    }

}
