/*
 * Builds hall cards that each show one room from a list of FootPrintInfo records, stacked by a
 * linear layout helper with a divider height taken from a dimension resource. The outer adapter
 * creates a RoomSexViewHolder, which finds its views once in initView and then, on every bindData,
 * chooses one of three layouts from the record's roomPattern: 81, 102 or any other value. Holders
 * are recycled, so each branch sets the visibility of the views it uses instead of trusting the
 * previous bind. A nested PlayerListAdapter fills a horizontal strip of player icons, and
 * ItemOffsetDecoration pulls those icons together.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.MarginLayoutHelper
import com.garradex.miya.service.app.PathData
import com.lansabex.utils.lottie.LottieUtils
import com.fenlario.module.hallpage.base.BaseCardItemAdapter
import com.fenlario.module.hallpage.base.BaseCardViewHolder
import com.vellara.app.common.util.ColorParser
import com.vellara.app.glide.GlideImageView
import com.vellara.app.glide.GlideLoader
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.WrapContentLinearLayoutManager
import com.vellara.skin.R.dimen
import com.vellara.skin.R.drawable
import com.dalvenix.core.log.Log2
import plugin_pb.nano.PhomeExt.FootPrintInfo
import plugin_pb.nano.PhomeExt.RoomPlayer

/**
 * Open so it can be extended; the generic item type is Any, and a FootPrintInfo is only assumed
 * when a click arrives or a holder binds.
 */
open class CardItemListRoomSexAdapter2 : CommonBaseCardAdapter<CardItemListRoomSexAdapter2.RoomSexViewHolder, Any> {

    constructor(context: Context) : super(context, R.layout.hall_card_list_room_sex_item)

    constructor(fragment: Fragment) : super(fragment, R.layout.hall_card_list_room_sex_item)

    /**
     * Runs after either constructor, so both kinds of adapter get the same click handling.
     */
    init {
        setOnItemClickListener(object : BaseCardItemAdapter.OnItemClickListener<Any> {
            override fun onItemClick(homeBean: Any?) {
                // The clicked item is cast to FootPrintInfo before it reaches onItemClicked, so
                // this adapter's items are expected to be FootPrintInfo records.
                onItemClicked(homeBean as FootPrintInfo)
            }
        })
    }

    override fun getViewHolder(): BaseCardViewHolder<*> {
        return RoomSexViewHolder(itemView)
    }

    /**
     * Returns one constant for every position, so all cards from this adapter share a single view
     * type and can reuse each other's holders.
     */
    override fun getItemViewType(position: Int): Int {
        return 47
    }

    /**
     * The divider height is read as a float dimension and truncated to whole pixels; for example,
     * 7.8 px becomes 7.
     */
    override fun createMarginLayoutHelper(): MarginLayoutHelper {
        val bfBeanAdapter = LinearLayoutHelper()
        bfBeanAdapter.setDividerHeight(mContext.resources.getDimension(dimen.hall_room_sex_divider_height).toInt())
        return bfBeanAdapter
    }

    /**
     * Holds one room card. The inner player strip gets its decoration and layout manager once in
     * initView, but a new adapter on every bind.
     */
    class RoomSexViewHolder constructor(itemView: View) : BaseCardViewHolder<FootPrintInfo>(itemView) {
        /**
         * All view fields stay null until initView runs, and every later access uses safe calls,
         * so a view missing from the layout is skipped rather than failing.
         */
        private var mIconImage: GlideImageView? = null
        private var mAvatarImage: GlideImageView? = null
        private var mSexIcon: ImageView? = null
        private var mTag: TextView? = null
        private var mRoomName: TextView? = null
        private var mDesc: TextView? = null
        private var mDesc2: TextView? = null
        private var lyPlayer: LoopInsertRecyclerView? = null
        private var mOnlineNum: TextView? = null
        private var mGameIcon: CommonLottieAnimationView? = null
        private var mStatusIcon: CommonLottieAnimationView? = null
        private var mStatusText: TextView? = null
        private var mStatusLayout: LinearLayout? = null
        private var mOnlineMour: LinearLayout? = null
        private var mMusicName: TextView? = null
        private var mSignName: TextView? = null
        private var signLayout: FrameLayout? = null

        override fun initView(itemView: View?) {
            mIconImage = itemView?.findViewById(R.id.iv_icon)
            mMusicName = itemView?.findViewById(R.id.tv_music)
            mAvatarImage = itemView?.findViewById(R.id.iv_avatar)
            mSexIcon = itemView?.findViewById(R.id.iv_sex)
            mTag = itemView?.findViewById(R.id.tv_tag)
            mRoomName = itemView?.findViewById(R.id.tv_room_name)
            mDesc = itemView?.findViewById(R.id.tv_desc)
            mDesc2 = itemView?.findViewById(R.id.tv_desc2)
            lyPlayer = itemView?.findViewById(R.id.layout_player)
            mOnlineMour = itemView?.findViewById(R.id.layout_online_num)
            mOnlineNum = itemView?.findViewById(R.id.tv_online_num)
            mGameIcon = itemView?.findViewById(R.id.icon_music)
            mStatusLayout = itemView?.findViewById(R.id.layout_status)
            mStatusIcon = itemView?.findViewById(R.id.iv_status)
            mStatusText = itemView?.findViewById(R.id.tv_status)
            mSignName = itemView?.findViewById(R.id.signTv)
            signLayout = itemView?.findViewById(R.id.signLayout)


            // Added once per holder; adding it in bindData would stack another offset on each
            // rebind.
            lyPlayer?.addItemDecoration(ItemOffsetDecoration())
            // Horizontal and not reversed, so players run from left to right.
            val linearLayoutManager = WrapContentLinearLayoutManager(itemView?.context, RecyclerView.HORIZONTAL, false)

            lyPlayer?.layoutManager = linearLayoutManager
        }

        /**
         * Returns without changing any view when the list is null. A position outside the list is
         * not checked here.
         */
        override fun bindData(beanAdapter: List<FootPrintInfo>?, position: Int) {
            val data = beanAdapter?.get(position) ?: return
            itemView.context?.let { _context ->

                val nearestDefaultImg = CommonBaseCardAdapter.getNearestDefaultImg(
                        data.imageUrl, data.backgroundUrl, data.coverUrl, 0)
                // Sets a fallback avatar from the first usable image URL. The owner icon replaces
                // it in every branch, except status 81 with hideOwner true, where this fallback
                // stays.
                mAvatarImage?.with(_context)?.load(nearestDefaultImg)

                // Reset here because only the default branch may show the music icon and name;
                // branches 81 and 102 leave them hidden.
                mGameIcon?.visibility = View.GONE
                mMusicName?.visibility = View.GONE
                // Only sex 1 gets the boy icon; 0, 2 or any other value gets the girl icon.
                mSexIcon?.setImageResource(if (data.sex == 1) drawable.skin_ic_dark_boy else drawable.skin_ic_dark_girl)
                mRoomName?.text = data.roomName
                mRoomName?.isSelected = true

                //玩家列表
                val adapter = PlayerListAdapter()
                // With no players the adapter keeps its empty list, so itemCount is 0.
                if (data.roomPlayerList.isNotEmpty()) {
                    adapter.items = data.roomPlayerList.toList()
                }
                lyPlayer?.adapter = adapter
                // The count is capped at 4, whatever the number of players.
                val lineSize = adapter.itemCount.coerceAtMost(4)
                lyPlayer?.lineSize = lineSize
                //设置固定宽度
                lyPlayer?.layoutParams?.width = lineSize * ScreenUtils.dp2px(20f) + ScreenUtils.dp2px(4f)
                // Reset before the branch so that a holder whose sex icon was hidden for a
                // previous 81 card shows it again.
                mSexIcon?.visibility = View.VISIBLE
                mIconImage?.let {
                    ViewUtils.ViewVisibilityUtils.show(it)
                }
                Log2.info("Astro", "roomPattern = ${data.roomPattern}")
                // Picks the layout only from roomPattern; every value other than 81 and 102 takes
                // the else branch.
                when (data.roomPattern) {
                    81 -> {
                        mTag?.visibility = View.GONE
                        mDesc?.visibility = View.GONE
                        mDesc2?.visibility = View.GONE
                        mSignName?.visibility = View.GONE
                        signLayout?.visibility = View.GONE
                        mOnlineMour?.visibility = View.VISIBLE
                        // Shown first so a recycled holder that hid it still shows it; the status
                        // switch below may hide it again.
                        mStatusLayout?.visibility = View.VISIBLE
                        // A null gameInfo counts as not hidden, so the owner icon and sex icon are
                        // shown.
                        if (data.gameInfo?.hideOwner == true) {
                            mSexIcon?.visibility = View.GONE
                            lyPlayer?.visibility = View.VISIBLE

                        } else {
                            mAvatarImage?.with(itemView.context)?.load(
                                PathData.getCdnImagePath(data.ownerInfo?.icon)
                            )
                            mSexIcon?.visibility = View.VISIBLE
                            lyPlayer?.visibility = View.VISIBLE
                        }
                        // Appending an empty string leaves the text unchanged: an onlineNum of 12
                        // is shown as "12".
                        mOnlineNum?.text = data.onlineNum.toString() + ""

                        // Both null and empty game icons hide the icon, so a recycled holder does
                        // not keep the previous card's image.
                        if (data.gameInfo?.gameIcon.isNullOrEmpty()) {
                            mIconImage?.let {
                                ViewUtils.ViewVisibilityUtils.hide(it)
                            }
                        } else {
                            mIconImage?.let {
                                ViewUtils.ViewVisibilityUtils.show(it)
                            }
                            mIconImage?.with(itemView.context)?.load(
                                PathData.getCdnImagePath(data.gameInfo?.gameIcon)
                            )
                        }
                        Log2.info(
                            "Astro",
                            "status = ${data.gameInfo?.status},gameIcon = ${data.gameInfo?.gameIcon}"
                        )

                        // Only statuses 1 and 2 change the status icon, text, colour and
                        // background. Any other status or a null gameInfo hides the status.
                        when (data.gameInfo?.status) {
                            1 -> {
                                mStatusIcon?.let {
                                    LottieUtils.playAnimation(
                                        it,
                                        "order_recommend_waiting/data.json",
                                        -1
                                    )
                                }
                                // Status 1 loops a Lottie asset in the status icon and uses an
                                // orange text colour with the status2 background.
                                mStatusText?.text = "组局中"
                                mStatusText?.setTextColor(ColorParser.parseColor("#FF8600"))
                                mStatusLayout?.setBackgroundResource(drawable.shape_hall_card_item_room_status2)
                            }
                            2 -> {
                                // Status 2 sets a static drawable instead of an animation and uses
                                // a green text colour with the other status background.
                                mStatusIcon?.setImageResource(drawable.icon_hall_game_state)
                                mStatusText?.setTextColor(ColorParser.parseColor("#1BC861"))
                                mStatusText?.text = "游戏中"
                                mStatusLayout?.setBackgroundResource(drawable.shape_hall_card_item_room_status)
                            }
                            else -> mStatusLayout?.visibility = View.GONE
                        }
                    }

                    // Shows card info in place of the player strip and the game status; the icon
                    // image stays visible from the reset before the branch.
                    102 -> {
                        mSignName?.visibility = View.GONE
                        signLayout?.visibility = View.GONE

                        mStatusLayout?.visibility = View.GONE
                        lyPlayer?.visibility = View.GONE
                        mTag?.visibility = View.GONE
                        val tag = data.cardInfo?.tag
                        if (tag.isNullOrEmpty()) {
                            mTag?.visibility = View.GONE
                        } else {
                            mTag?.visibility = View.VISIBLE
                            mTag?.text = data.cardInfo?.tag
                        }
                        mIconImage?.with(itemView.context)?.load(
                            PathData.getCdnImagePath(data.cardInfo?.icon)
                        )
                        // A null or empty list hides both lines. One entry fills only the first
                        // line, and entries after the second are not shown.
                        val dec = data.cardInfo?.descList
                        if (dec == null || dec.isEmpty()) {
                            mDesc?.visibility = View.GONE
                        } else {
                            mDesc?.visibility = View.VISIBLE
                            mDesc?.text = dec[0]
                        }
                        // With dec = ["a"], the first line shows "a" and this check hides the
                        // second, because the size is 1.
                        if (dec == null || dec.size <= 1) {
                            mDesc2?.visibility = View.GONE
                        } else {
                            mDesc2?.visibility = View.VISIBLE
                            mDesc2?.text = dec[1]
                        }
                        mOnlineMour?.visibility = View.VISIBLE
                        mOnlineNum?.text = data.onlineNum.toString() + ""
                        mAvatarImage?.with(itemView.context)?.load(
                            PathData.getCdnImagePath(data.ownerInfo?.icon)
                        )
                    }
                    else -> {

                        // Music is shown only when the name is neither null nor empty; otherwise
                        // the icon and the name stay hidden.
                        val musicStr: CharSequence? = data.musicName
                        if (musicStr.isNullOrEmpty()) {
                            mGameIcon?.visibility = View.GONE
                            mMusicName?.visibility = View.GONE
                        } else {
                            mGameIcon?.visibility = View.VISIBLE
                            mGameIcon?.let {
                                LottieUtils.playAnimation(
                                    it,
                                    "hall_card_music_min/data.json",
                                    -1
                                )
                            }
                            mMusicName?.visibility = View.VISIBLE
                            mMusicName?.text = data.musicName
                            mMusicName?.isSelected = true
                        }

                        signLayout?.visibility = View.VISIBLE
                        mSignName?.visibility = View.VISIBLE
                        // A null ownerInfo or an empty signature shows the fixed fallback text
                        // instead.
                        if (data.ownerInfo?.signature.isNullOrEmpty()){
                            mSignName?.text = "欢迎来到我的小星球~"
                        }else{
                            mSignName?.text=data.ownerInfo?.signature
                        }
                        // The default branch hides the player strip, the status and the card
                        // description, and shows the signature and the online count.
                        lyPlayer?.visibility = View.GONE
                        mStatusLayout?.visibility = View.GONE

                        mTag?.visibility = View.GONE
                        mDesc?.visibility = View.GONE
                        mDesc2?.visibility = View.GONE
                        // The icon comes from the record's own iconUrl, not from gameInfo or
                        // cardInfo.
                        mIconImage?.with(itemView.context)?.load(
                            PathData.getCdnImagePath(data.iconUrl)
                        )
                        mAvatarImage?.with(itemView.context)?.load(
                            PathData.getCdnImagePath(data.ownerInfo?.icon)
                        )
                        mOnlineMour?.visibility = View.VISIBLE
                        mOnlineNum?.text = data.onlineNum.toString() + ""

                    }
                }
            }
        }

        /**
         * Serves the player icons for one card. The items are typed Any? and each one is cast to
         * RoomPlayer when bound.
         */
        class PlayerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            var items: List<Any?> = emptyList()
            fun getItem(position: Int) = items[position]
            override fun getItemCount() = items.size

            /**
             * viewType is ignored, so every row inflates the same layout.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return createPlayerHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                bindPlayer(holder as PlayerViewHolder, position)
            }

            fun createPlayerHolder(
                parent: ViewGroup?,
                viewType: Int
            ): PlayerViewHolder {
                // Passing false to attach lets the RecyclerView add the view itself when it is
                // needed.
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.hall_card_room_item_online_player, parent, false)
                return PlayerViewHolder(view)
            }

            fun bindPlayer(holder: PlayerViewHolder, position: Int) {
                // A null item loads nothing, so the icon view keeps whatever it showed before.
                val item = getItem(position) as RoomPlayer?
                if (item != null) {
                    // Loads the head image URL with the round placeholder, which is shown until
                    // the image arrives.
                    GlideLoader.loadImage(
                            holder.iconView.context,
                            PathData.getHeadImgUrl(item.headImg, 0),
                            drawable.skin_ic_default_round_dark_placeholder,
                            holder.iconView
                    )
                }
            }

            /**
             * The icon view is looked up once when the holder is created, not again on each bind.
             */
            class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val iconView: ImageView = itemView.findViewById(R.id.ivPlayerIcon)
            }
        }

        // Shifts every player icon after the first to the left so the icons overlap
        class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The offset is based on the adapter position, not the child index, so it still
                // applies to an icon scrolled in from off-screen.
                val pos = parent.getChildPosition(view)
                if (pos != 0) {
                    // A negative left offset makes each icon overlap the one before it by 4 dp.
                    outRect.left = -ScreenUtils.dp2px(4f)
                }
            }
        }
    }

}
