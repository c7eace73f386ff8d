/*
 * Backs a hall card list of friends' game rooms, one FriendGameRoomEntry per card. Both
 * constructors pass the same card layout to the base adapter and install the same click listener,
 * which enters the tapped entry's room and then reports the click. The two getViewHolder overloads
 * wrap the item view that the base class inflates, with or without a parent, in an ItemViewHolder.
 * That holder's bindData fills one card from the entry at the given position: the avatar, the game
 * icon, the game name, a status badge and a relationship label.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.fenlario.module.hallpage.base.BaseCardItemAdapter
import com.fenlario.module.hallpage.base.BaseCardViewHolder
import com.vellara.app.glide.GlideImageView
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.skin.R.drawable
import plugin.pb.nano.FriendGameRoomEntry

class CardItemListFriendGameRoomAdapter : CommonBaseCardAdapter<CardItemListFriendGameRoomAdapter.ItemViewHolder, FriendGameRoomEntry> {
    override fun getViewHolder(): BaseCardViewHolder<*> {
        return ItemViewHolder(super.getItemView())
    }

    override fun getViewHolder(parent: ViewGroup?): BaseCardViewHolder<*> {
        return ItemViewHolder(super.getItemView(parent))
    }

    constructor(context: Context) : super(context, R.layout.hall_card_item_friend_game_room) {
        setOnItemClickListener(object : BaseCardItemAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any?) {
                // The unchecked cast needs the clicked item to be a non-null FriendGameRoomEntry;
                // any other value throws before enterRoom runs.
                val entry = item as FriendGameRoomEntry
                enterRoom(entry.roomId, entry.ownerUid, "", 1)
                Report.onFriendsListClick()
            }
        })
    }

    /**
     * This builds the same card layout and click behaviour as the Context constructor, but hands
     * the base class a Fragment instead.
     */
    constructor(fragment: Fragment) : super(fragment, R.layout.hall_card_item_friend_game_room) {
        setOnItemClickListener(object : BaseCardItemAdapter.OnItemClickListener<Any> {
            override fun onItemClick(item: Any?) {
                val entry = item as FriendGameRoomEntry
                enterRoom(entry.roomId, entry.ownerUid, "", 1)
                Report.onFriendsListClick()
            }
        })
    }

    inner class ItemViewHolder(itemView: View) : BaseCardViewHolder<FriendGameRoomEntry>(itemView) {
        override fun bindData(list: MutableList<FriendGameRoomEntry>?, position: Int) {
            if (list != null) {
                // The position must be inside the list's bounds, or the lookup throws; a null list
                // leaves the card exactly as it was.
                val data = list[position]
                if (data != null) {
                    // The avatar URL comes from the entry's uid, not from ownerUid, which is the
                    // value the click handler uses to enter the room.
                    itemView.findViewById<GlideImageView>(R.id.ivIcon).loader().load(PathData.getHeadImgUrl(data.uid, 0))
                    itemView.findViewById<GlideImageView>(R.id.ivGameIcon).loader().load(PathData.getCdnImagePath(data.gameInfo?.iconUrl),
                            PathData.getCdnImagePath(data.imageUrl))

                    itemView.findViewById<TextView>(R.id.tvGameName).text = data.gameName
                    // Status badge depends on the room's game state and the game's own status
                    if (data?.gameState == 102 || data?.gameInfo == null) {
                        // This branch wins before status is read, so a room with gameState 102 and
                        // gameInfo.status 1 still gets the online background and its label, not
                        // the waiting badge.
                        itemView.findViewById<View>(R.id.vStatus)?.setBackgroundResource(drawable.bg_order_recommend_list_item_online)
                        itemView.findViewById<TextView>(R.id.tvStatus)?.text = "开黑中"
                    } else {
                        // Only status 1 and 2 set the badge; any other status clears vStatus and
                        // tvStatus.
                        when (data?.gameInfo?.status) {
                            1 -> {
                                itemView.findViewById<View>(R.id.vStatus)?.setBackgroundResource(drawable.bg_order_recommend_list_item_waiting)
                                itemView.findViewById<TextView>(R.id.tvStatus)?.text = "等人中"
                            }
                            2 -> {
                                itemView.findViewById<View>(R.id.vStatus)?.setBackgroundResource(drawable.bg_order_recommend_list_item_online)
                                itemView.findViewById<TextView>(R.id.tvStatus)?.text = "游戏中"
                            }
                            else -> {
                                itemView.findViewById<View>(R.id.vStatus)?.background = null
                                itemView.findViewById<TextView>(R.id.tvStatus)?.text = ""
                            }
                        }
                    }
                    // friendStatus 1 and 2 each get their own label; 0, negative or any unlisted
                    // value falls through to the third label.
                    itemView.findViewById<TextView>(R.id.tvFriendStatus).text = when (data.friendStatus) {
                        1 -> "关注"
                        2 -> "好友"
                        else -> "推荐"
                    }
                }
            }
        }

        override fun initView(itemView: View) {
        }

    }
}
