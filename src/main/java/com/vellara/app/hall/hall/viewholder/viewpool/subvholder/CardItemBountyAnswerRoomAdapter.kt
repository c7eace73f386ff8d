/*
 * Builds the home-page recommendation card for a bounty answer room, and shows at most one
 * FootPrintInfo however many the base holds. The holder fills in the room cover from three CDN
 * URLs, the room name and the online count. It shows the first listed player as host, plus a
 * horizontal strip of player avatars whose width is sized to the number of avatars shown. It then
 * starts a frame animation on the online indicator. Taps cast the item and pass it to
 * bindRoomItem.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.app.PathData
import com.fenlario.module.hallpage.base.BaseViewHolder
import com.vellara.app.glide.GlideImageView
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.WrapContentLinearLayoutManager
import com.vellara.app.widgets.view.FilterSpecialCharTextView
import com.vellara.skin.R as SkinR
import com.dalvenix.core.app.BaseApp
import plugin_pb.nano.PhomeExt.FootPrintInfo

/**
 * description ： 首页 悬赏房首页推荐
 */
class CardItemBountyAnswerRoomAdapter : CommonBaseCardAdapter<CardItemBountyAnswerRoomAdapter.RoomViewHolder?, FootPrintInfo?> {

    /**
     * 用于约束只显示一个item
     */
    override fun getItemCount(): Int {
        // Capping at 1 makes an empty list give 0 and any longer list give 1, so only the first
        // entry is bound.
        return Math.min(mDatas.size, 1)
    }

    constructor(context: Context) : super(context, R.layout.hall_card_item_room_bounty_answer) {
        // The cast requires every item to be a FootPrintInfo.
        setOnItemClickListener { data -> bindRoomItem(data as FootPrintInfo) }
    }

    constructor(fragment: Fragment) : super(fragment, R.layout.hall_card_item_room_bounty_answer) {
        setOnItemClickListener { data -> bindRoomItem(data as FootPrintInfo) }
    }

    override fun getViewHolder(): BaseViewHolder<*> {
        val view = itemView
        return RoomViewHolder(view)
    }

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder<*> {
        // Unlike the no-argument overload, this one takes its view from getItemView(parent)
        // instead of the base's itemView.
        val view = getItemView(parent)
        return RoomViewHolder(view)
    }

    private fun bindRoomItem(data: FootPrintInfo) {
    }

    inner class RoomViewHolder(itemView: View) : BaseViewHolder<FootPrintInfo?>(itemView) {
        override fun initView(view: View) {
            val rv = view.findViewById<LoopInsertRecyclerView>(R.id.rvPlayer)
            if (null != rv) {
                // The decoration is added once, during view setup and not in bindData, so
                // rebinding does not stack extra offsets on the strip.
                rv.addItemDecoration(PlayerSpacingDecoration())
            }
        }

        override fun bindData(list: List<FootPrintInfo?>?, position: Int) {
            if (null != list) {
                // A null entry at the position stops binding for that item.
                val item = list[position] ?: return
                val ivRoomCover = itemView.findViewById<GlideImageView>(R.id.ivRoomCover)
                // Three CDN paths are passed in this order: cover, backup cover, default cover.
                ivRoomCover.request().loadUrls(arrayOf(
                        PathData.getCdnImagePath(item!!.coverImage),
                        PathData.getCdnImagePath(item!!.backupCoverImage),
                        PathData.getCdnImagePath(item!!.defaultCoverImage)))
                val tvRoomName = itemView.findViewById<TextView>(R.id.tvRoomName)
                tvRoomName.text = item!!.roomName
                val tvOnlineNum = itemView.findViewById<TextView>(R.id.tvOnlineNum)
                tvOnlineNum.text = item!!.onlineNum.toString()
                // A new avatar adapter is created on every bind and replaces the strip's adapter
                // further down.
                val adapterItemPlayer = RoomPlayerAdapter(R.layout.hall_card_bounty_room_item_online_player)
                if (null != item!!.roomPlayerList) {
                    adapterItemPlayer.setItems(item!!.roomPlayerList.toMutableList())
                    val count = item!!.roomPlayerList.size
                    // The first player becomes the host avatar and name. With an empty list, the
                    // host avatar's foreground view is hidden instead. If roomPlayerList is null,
                    // neither branch runs and the strip stays empty.
                    if (count > 0) {
                        val player = item!!.roomPlayerList[0]
                        // glide 加载图片
                        itemView.findViewById<GlideImageView>(R.id.ivHostAvatar)
                                .request()
                                .loadUrl(PathData.getHeadImgUrl(player!!.headImg, 0))
                        val tvHostName = itemView.findViewById<FilterSpecialCharTextView>(R.id.tvHostName)
                        tvHostName.text = player!!.nickname
                    } else {
                        ViewUtils.ViewVisibilityUtils.hide(itemView.findViewById<View>(R.id.ivHostAvatarForeBg) as ImageView)
                    }
                }
                val rvPlayerList = itemView.findViewById<RecyclerView>(R.id.rvPlayer)
                // The horizontal layout manager is reassigned on every bind, along with the
                // adapter.
                rvPlayerList.layoutManager = WrapContentLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                rvPlayerList.adapter = adapterItemPlayer
                // The count comes from the adapter's item count, which RoomPlayerAdapter already
                // caps at 5. For example, 8 players give itemCount 5, and min(5, 6) is 5.
                val count = Math.min(adapterItemPlayer.itemCount, 6)
                (itemView.findViewById<RecyclerView>(R.id.rvPlayer) as LoopInsertRecyclerView).setLineSize(count)
                val layoutParams = rvPlayerList.layoutParams
                // The width is the avatar width times count, plus 4dp. For example, 3 avatars give
                // 3 * PLAYER_ITEM_WIDTH + dp2px(4); 0 avatars leave only the 4dp.
                layoutParams.width = CardItemListRoomSexAdapter.PLAYER_ITEM_WIDTH * count + ScreenUtils.dp2px(4f)
                rvPlayerList.layoutParams = layoutParams
                val onlineAnimation = itemView.findViewById<ImageView>(R.id.onlineAnimation)
                // A fresh animation-list drawable is set and started on each bind. The cast below
                // requires that drawable to be an AnimationDrawable.
                onlineAnimation.setImageDrawable(BaseApp.getContext().getResources().getDrawable(SkinR.drawable.home_lottie_animation_list))
                val animationDrawable = onlineAnimation.drawable as AnimationDrawable
                animationDrawable.start()
            }
        }

        inner class RoomPlayerAdapter(layoutId: Int) : CardItemListRoomSexAdapter.PlayerAvatarAdapter(layoutId) {
            override fun getItemCount(): Int {
                // Limits the strip to 5 avatars, whatever the size of the room's player list.
                return Math.min(mDataList.size, 5)
            }
        }

        inner class PlayerSpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // getChildAdapterPosition can return a negative value for a view that is not
                // bound. That case, like position 0, keeps the default offsets. Every later item
                // is shifted 4dp left so that it overlaps its left neighbour.
                val itemPosition = parent.getChildAdapterPosition(view)
                //第一个不需要设置
                if (itemPosition > 0) {
                    //设置左侧间距
                    outRect.left = -ScreenUtils.dp2px(4f)
                }
            }
        }
    }
}
