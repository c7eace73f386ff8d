/*
 * Renders FleetCardInfo records as list cards, stacked by a vlayout LinearLayoutHelper with a
 * fixed divider height. Each FleetViewHolder looks up its views once in initView, then bindData
 * fills in the card. It shows the first player's avatar, the room name, an overlapping horizontal
 * strip of player avatars through a nested PlayerAvatarAdapter, the room icon, an optional tag
 * image, the online count, and up to three text tags decoded from confJson. Clicks from every
 * instance go to the single shared FleetItemClickListener. Every position reports the same view
 * type.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.MarginLayoutHelper
import com.garradex.miya.service.app.PathData
import com.fenlario.module.hallpage.base.BaseCardViewHolder
import com.kerry.http.internal.Convert
import com.vellara.app.glide.GlideImageView
import com.vellara.app.glide.GlideLoader
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.WrapContentLinearLayoutManager
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import com.vellara.app.widgets.flowlayout.FlowLayout
import com.vellara.app.widgets.flowlayout.TagAdapter
import com.vellara.app.widgets.flowlayout.TagFlowLayout
import com.vellara.skin.R as SkinR
import com.dalvenix.core.log.Log2
import plugin_pb.nano.PhomeExt.FleetCardInfo
import proto.api.model.PlayerInfo2

class CardItemListFleetAdapter : CommonBaseCardAdapter<CardItemListFleetAdapter.FleetViewHolder, Any> {
    constructor(context: Context): super(context, R.layout.hall_card_list_fleet_item) {
        // Both constructors register the same companion instance, so all fleet adapters share one
        // listener that holds no state.
        setOnItemClickListener(FleetItemClickListener.CLICK_LISTENER)
    }

    constructor(fragment: Fragment): super(fragment, R.layout.hall_card_list_fleet_item) {
        setOnItemClickListener(FleetItemClickListener.CLICK_LISTENER)
    }

    /**
     * The divider height comes from a skin dimension and is truncated to whole pixels by toInt.
     */
    override fun createMarginLayoutHelper(): MarginLayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        layoutHelper.setDividerHeight(mContext.resources.getDimension(SkinR.dimen.hall_room_sex_divider_height).toInt())
        return layoutHelper
    }

    override fun getViewHolder(): BaseCardViewHolder<*> = FleetViewHolder(getItemView())

    /**
     * A constant is returned for every position, so all cards of this adapter share one view type
     * and one recycling pool.
     */
    override fun getItemViewType(position: Int): Int {
        return 1025
    }

    class FleetViewHolder(view: View) : BaseCardViewHolder<FleetCardInfo>(view) {

        private var iconImage: GlideImageView? = null
        private var avatarImage: GlideImageView? = null
        private var sexIcon: ImageView? = null
        private var tagImage: GlideImageView? = null
        private var roomNameView: TextView? = null
        private var playerList: LoopInsertRecyclerView? = null
        private var onlineNumLayout: LinearLayout? = null
        private var onlineNumView: TextView? = null
        /**
         * Readable from outside but assigned only in initView; it stays null until initView has
         * run.
         */
        var tagFlowLayout: TagFlowLayout? = null
            private set

        /**
         * A view id missing from the layout leaves its field null, and the safe calls in bindData
         * then skip that view.
         */
        override fun initView(view: View?) {
            iconImage = view?.findViewById(R.id.iv_icon)
            avatarImage = view?.findViewById(R.id.iv_avatar)
            sexIcon = view?.findViewById(R.id.iv_sex)
            tagImage = view?.findViewById(R.id.tagIv)
            roomNameView = view?.findViewById(R.id.tv_room_name)
            playerList = view?.findViewById(R.id.layout_player)
            onlineNumLayout = view?.findViewById(R.id.layout_online_num)
            onlineNumView = view?.findViewById(R.id.tv_online_num)
            tagFlowLayout = view?.findViewById(R.id.tagFlowLayout)

            //  设置item间距
            playerList?.addItemDecoration(ItemSpacingDecoration())
            playerList?.layoutManager = WrapContentLinearLayoutManager(view?.context, LinearLayoutManager.HORIZONTAL, false)
        }

        override fun bindData(list: MutableList<FleetCardInfo>?, position: Int) {
            if (list == null) {
                return
            }
            val item = list[position] ?: return
            // Binding also stops if the item at position is null or the item view has no context.
            val context = itemView.context ?: return
            val players: Array<PlayerInfo2>? = item.players
            if (players != null && players.isNotEmpty()) {
                avatarImage?.request(context)?.load(PathData.getCdnImagePath(players[0].icon))
            } else {
                // With no players the avatar is cleared, so a reused holder does not keep the
                // previous card's avatar.
                avatarImage?.setImageDrawable(null)
            }
            Log2.info("测试热更包:bindData position: $position")
            roomNameView?.text = item.name
            roomNameView?.isSelected = true
            // A fresh adapter is built on every bind; items are set only for a non-empty players
            // array, otherwise itemCount is 0.
            val playerListListAdapter = PlayerAvatarAdapter()
            if (players != null && players.isNotEmpty()) {
                val dataArray = item.players?.toList()
                if (dataArray != null && dataArray.isNotEmpty()) {
                    playerListListAdapter.setItems(dataArray)
                }
            }
            playerList?.adapter = playerListListAdapter
            // For example, 8 players give lineSize 5, 3 players give 3, and no players give 0.
            val lineSize = playerListListAdapter.itemCount.coerceAtMost(5) //每行最多显示5个
            playerList?.setLineSize(lineSize)
            // The strip width is 20dp per visible avatar plus 4dp. For example, 5 avatars give
            // 20·5+4 = 104dp in pixels, and 0 avatars give just 4dp.
            playerList?.layoutParams?.width = ScreenUtils.dp2px(20F) * lineSize + ScreenUtils.dp2px(4F)
            iconImage?.request(context)?.load(PathData.getCdnImagePath(item.icon))
            // Visibility depends on tagName, but the image loaded is tagIcon.
            if (item.tagName.isNullOrEmpty()) {
                tagImage?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
            } else {
                tagImage?.let { ViewUtils.ViewVisibilityUtils.show(it) }
                tagImage?.request(context)?.load(PathData.getCdnImagePath(item.tagIcon))
            }
            // Forced visible on each bind, so visibility set elsewhere for this view does not
            // survive a rebind.
            onlineNumLayout?.visibility = View.VISIBLE
            onlineNumView?.text = "${item.onlineNum}"
            // TextUtils.isEmpty also treats null as empty. This return ends bindData, so the tag
            // code below runs only when confJson has content.
            if (TextUtils.isEmpty(item.confJson)) {
                tagFlowLayout?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
                return
            }
            tagFlowLayout?.let { ViewUtils.ViewVisibilityUtils.show(it) }
            tagFlowLayout?.isClickable = false
            try {
                // confJson is read as a JSON array of strings. Only the first three are kept, so 5
                // tags become tags 0 to 2.
                var mTags = Convert.fromJsonArray(item.confJson, String::class.java)
                if (mTags.size > 3) {
                    mTags = mTags.subList(0, 3)
                }
                tagFlowLayout?.adapter = object : TagAdapter<String>(mTags) {
                    override fun getView(parent: FlowLayout?, position: Int, tag: String?): View {
                        // The flow layout is passed as parent only to supply layout params;
                        // attachToRoot is false, so TagFlowLayout adds the view itself.
                        val tagView = LayoutInflater.from(parent?.context).inflate(R.layout.home_fleet_info_tag_item_view, tagFlowLayout, false) as TextView
                        tagView.text = tag
                        return tagView
                    }
                }
            } catch (e: Exception) {
                // After a parse failure the flow layout stays visible and keeps whatever adapter
                // it had before.
                Log2.error("FleetInfoFactory", "decode fleet confJson error", e)
            }
        }

        /**
         * Gives every item except the first a left offset of -4dp, so each avatar overlaps the
         * previous one by 4dp.
         */
        class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildPosition(view) != 0) {
                    // 非首个 item 向左偏移，与前一个重叠
                    outRect.left = -ScreenUtils.dp2px(4F)
                }
            }
        }

        /**
         * Items are stored as Any; binding casts each one to PlayerInfo2, so only PlayerInfo2
         * values may be set.
         */
        class PlayerAvatarAdapter : BaseRecyclerAdapter<Any>() {
            override fun customViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                return createPlayerViewHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                bindPlayerViewHolder(holder as PlayerViewHolder, position)
            }

            fun createPlayerViewHolder(parent: ViewGroup?, viewType: Int): PlayerViewHolder {
                return PlayerViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.hall_card_room_item_online_player, parent, false))
            }

            fun bindPlayerViewHolder(holder: PlayerViewHolder, position: Int) {
                // A null item returns without loading, leaving the recycled icon's previous image;
                // an item that is not a PlayerInfo2 throws.
                val item: PlayerInfo2? = getItem(position) as PlayerInfo2?
                if (item == null) {
                    return
                }
                // Loads the head-image URL built from the player's icon, with the skin's round
                // placeholder drawable as fallback.
                GlideLoader.GlideImageLoader.load(holder.playerIcon.context, PathData.getHeadImgUrl(item.icon, 0), SkinR.drawable.skin_ic_default_round_dark_placeholder, holder.playerIcon)
            }

            class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val playerIcon: ImageView = itemView.findViewById(R.id.ivPlayerIcon)
            }

        }

    }
}
