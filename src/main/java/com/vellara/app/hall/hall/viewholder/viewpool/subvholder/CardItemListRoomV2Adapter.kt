/*
 * Turns a list of FootPrintInfo room records into hall cards that show a cover, name, online
 * count, tag, label, a row of player avatars and a PK state. Both constructors register a click
 * listener that casts each clicked item to FootPrintInfo and passes it to onRoomClick. The base
 * class gets holders through either getViewHolder overload. RoomViewHolder sets up the avatar
 * RecyclerView once in initView, then rebuilds its adapter and width on every bindData.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.utils.TextUtils
import com.garradex.miya.service.app.PathData
import com.lansabex.utils.lottie.LottieUtils
import com.fenlario.module.hallpage.base.BaseCardItemAdapter
import com.fenlario.module.hallpage.base.BaseViewHolder
import com.vellara.app.hall.hall.label.LabelUtils
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ext.gone
import com.vellara.app.utils.ext.visible
import com.vellara.app.widgets.WrapContentLinearLayoutManager
import com.vellara.skin.R.drawable
import com.dalvenix.core.app.BaseApp
import kotlinx.android.synthetic.main.hall_card_list_room_v2_item.view.*
import plugin_pb.nano.PhomeExt.FootPrintInfo
import kotlin.math.min

class CardItemListRoomV2Adapter : CommonBaseCardAdapter<CardItemListRoomV2Adapter.RoomViewHolder, FootPrintInfo> {
    constructor(context: Context) : super(context, R.layout.hall_card_list_room_v2_item) {
        setOnItemClickListener(BaseCardItemAdapter.OnItemClickListener<Any> {
            onRoomClick(it as FootPrintInfo)
        })
    }

    constructor(fragment: Fragment) : super(fragment, R.layout.hall_card_list_room_v2_item) {
        setOnItemClickListener(
            BaseCardItemAdapter.OnItemClickListener<Any> {
                onRoomClick(it as FootPrintInfo)
            })
    }

    private fun onRoomClick(bean: FootPrintInfo) {
    }

    override fun getViewHolder(): BaseViewHolder<*> {
        return RoomViewHolder(itemView)
    }


    override fun getViewHolder(group: ViewGroup): BaseViewHolder<*> {
        return RoomViewHolder(getItemView(group))
    }



    class RoomViewHolder(view: View) : BaseViewHolder<FootPrintInfo>(view) {

        override fun initView(view: View?) {
            // The decoration and layout manager are added only once per holder, because adding a
            // decoration on every bind would stack its offsets.
            view?.rvPlayer?.addItemDecoration(PlayerItemDecoration())
            view?.rvPlayer?.layoutManager = WrapContentLinearLayoutManager(view?.context, RecyclerView.HORIZONTAL, false)
        }

        override fun bindData(list: List<FootPrintInfo>?, position: Int) {
            // A null list returns before anything is bound, so a recycled view keeps its previous
            // content.
            val bean = list?.get(position) ?: return
            itemView.ivRoomCover.request()
               .load(CommonBaseCardAdapter.buildCoverUrl(bean.roomId,bean.roomType,bean.coverUrl,2))
            itemView.tvRoomName.text = bean.roomName
            itemView.tvRoomName.isSelected = true
            itemView.ivAnim.setImageDrawable(BaseApp.getContext().resources.getDrawable(drawable
                .home_animation_list_gray))
            (itemView.ivAnim.drawable as AnimationDrawable).start()
            itemView.tvOnlineNum.text = bean.onlineNum.toString()
            if (TextUtils.isEmpty(bean.roomTag?.tagUrl)) {
                itemView.ivRoomTag.gone()
            }else {
                itemView.ivRoomTag.visible()
                itemView.ivRoomTag.request().load(PathData.getCdnImagePath(bean.roomTag?.tagUrl))
            }

            // A fresh adapter is created on each bind, so recycled holders never share a player
            // list.
            val onlinePlayerAdapter =
                OnlinePlayerAdapter(R.layout.hall_card_roomv2_item_online_player)
            // 数据适配
            bean.roomPlayerList?.let {
                onlinePlayerAdapter.setItems(it.asList())
            }
            itemView.rvPlayer.adapter = onlinePlayerAdapter


            // 队员个数
            val playerCount = min(onlinePlayerAdapter.itemCount, 4)
            itemView.rvPlayer.setLineSize(playerCount)
            val layoutParams = itemView.rvPlayer.layoutParams
            // With playerCount 4, the width is 16*4 + 4 = 68dp. With an empty player list, it is
            // just 4dp.
            layoutParams.width = ScreenUtils.dp2px(16f) * playerCount + ScreenUtils.dp2px(4f)
            itemView.rvPlayer.layoutParams = layoutParams
            itemView.rvPlayer.startLoop()

            // An empty labelName falls back to a fixed default label text, which is also shown in
            // tvLabelName.
            val labelName = if (TextUtils.isEmpty(bean.labelName)) "扩列" else bean.labelName
            LabelUtils.setLabel(itemView.llRoomLabel, labelName, itemView.ivLabelIcon)
            itemView.tvLabelName.text = labelName

            if (bean.inPk) {
                itemView.llPkState.visible()
                LottieUtils.playAnimation(itemView.lottiePk,"hall_lottie_room_pk/data.json",-1,autoPlay = true)
            }else {
                // The view is hidden and its animation cleared, so a holder recycled from a PK
                // room stops showing the PK state.
                itemView.llPkState.gone()
                itemView.lottiePk.clearAnimation()
            }

        }

        class OnlinePlayerAdapter(layoutResId: Int) :
            CardItemListRoomSexAdapter.PlayerAvatarAdapter(layoutResId) {
            override fun getItemCount(): Int {
                // The cap of 5 applies whatever the size of mDataList, so extra players are never
                // bound.
                return min(mDataList.size, 5)
            }
        }

        class PlayerItemDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first child keeps a zero offset; every later avatar is shifted.
                val itemPosition = parent.getChildPosition(view)
                if (itemPosition == 0) {
                    return
                }
                // A negative left offset makes each avatar overlap the one before it by 4dp, so
                // three 16dp avatars span about 40dp.
                outRect.left = -ScreenUtils.dp2px(4f)
            }
        }
    }
}
