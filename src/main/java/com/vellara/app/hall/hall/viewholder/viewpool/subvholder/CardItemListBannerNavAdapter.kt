/*
 * Shows up to four banner cards and plays their Lottie animations one at a time in a loop.
 * replaceAll records which list indices have an animUrl in animPosList. bindData sizes each card
 * and stores the bound item view in viewCache under its position, then starts the chain when the
 * first animated index is bound. playNextAnim moves currentAnimPos forward cyclically and either
 * replays an already loaded composition or loads one on the IO dispatcher. The shared animListener
 * calls playNextAnim again one second after each animation ends. Clicks report the banner and
 * module, then route to the banner's jumpUrl.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.lansabex.utils.lottie.LottieManager
import com.fenlario.module.hallpage.base.BaseCardItemAdapter
import com.fenlario.module.hallpage.base.BaseViewHolder
import com.fenlario.module.hallpage.base.launchDelayed
import com.vellara.app.common.router.RouterHelper
import com.vellara.app.glide.GlideLoader
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.WrapContentLinearLayoutManager
import com.vellara.skin.R.drawable
import com.dalvenix.core.log.Log2
import proto.hall.bean.BannerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardItemListBannerNavAdapter : CommonBaseCardAdapter<CardItemListBannerNavAdapter.BannerViewHolder, BannerItem> {
    /**
     * itemWidth and itemSpacing come from the constructor and are handed to every
     * BannerViewHolder, which sizes both the static image and the Lottie view from them.
     */
    private var itemWidth = 0
    private var itemSpacing = 0
    /**
     * Indices from the list given to replaceAll whose item has a non-empty animUrl, kept in
     * ascending order. Indices of 4 or more are never bound because getItemCount caps the count at
     * four, so they never get a cached view.
     */
    var animPosList = ArrayList<Int>()
        private set
    /**
     * Maps a bound position to the pair (animUrl, item view). A null value marks a position that
     * was bound without animation, which lets playNextAnim skip it. A rebind overwrites the entry,
     * and replaceAll and onDestroy clear the whole map.
     */
    val viewCache: HashMap<Int, Pair<String, View>?> by lazy { hashMapOf<Int, Pair<String, View>?>() }
    /**
     * One listener instance is attached to every animated item's Lottie view, so the end of any
     * animation chains to the next entry in animPosList after 1000 ms.
     */
    val animListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            //播放逐个播放下一个动画
            launchDelayed(delay = 1000) {
                playNextAnim()
            }
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationRepeat(animation: Animator?) {}
    }

    constructor(context: Context?, itemWidth: Int, itemSpacing: Int) : super(
        context, R.layout.hall_card_item_banner_nav
    ) {
        // The click first reports the banner's reportId and the module name, then navigates by the
        // parsed jumpUrl. Objects that are not a BannerItem are ignored.
        setOnItemClickListener(object : BaseCardItemAdapter.OnItemClickListener<Any> {
            override fun onItemClick(obj: Any?) {
                if (obj is BannerItem) {
                    Report.onHomeBannerClick(obj.reportId)
                    Report.OnHomeModuleClick(mHallModBean.moduleName)
                    RouterHelper
                        .navigate(
                            Uri.parse(obj.jumpUrl),
                            mContext,
                            object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                }
                            },
                        )
                }
            }
        })
        this.itemWidth = itemWidth
        this.itemSpacing = itemSpacing
    }

    /**
     * Same click handling and sizing as the Context constructor, for an adapter hosted by a
     * Fragment.
     */
    constructor(fragment: Fragment?, itemWidth: Int, itemSpacing: Int) : super(
        fragment, R.layout.hall_card_item_banner_nav
    ) {
        setOnItemClickListener(object : BaseCardItemAdapter.OnItemClickListener<Any> {
            override fun onItemClick(obj: Any?) {
                if (obj is BannerItem) {
                    Report.onHomeBannerClick(obj.reportId)
                    Report.OnHomeModuleClick(mHallModBean.moduleName)
                    RouterHelper
                        .navigate(
                            Uri.parse(obj.jumpUrl),
                            mContext,
                            object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                }
                            },
                        )
                }
            }
        })
        this.itemWidth = itemWidth
        this.itemSpacing = itemSpacing
    }

    override fun getItemCount(): Int {
        // Caps the count at four cards. For example, with six banners only positions 0 to 3 are
        // shown, but replaceAll still scans all six for animPosList.
        return mDatas.size.coerceAtMost(4)
    }

    /**
     * 依次播放下一个动画
     */
    fun playNextAnim() {
        if (animPosList.isEmpty()) return
        // currentAnimPos starts at -1, so the first call reads index 0. With animPosList [1, 3],
        // successive calls read indices 0, 1, 0 and play positions 1, 3, 1. The bounds check also
        // wraps an index left over from a longer earlier list.
        currentAnimPos += 1
        if (currentAnimPos >= animPosList.size || currentAnimPos < 0) {
            currentAnimPos = 0
        }
        val animInfo = viewCache[animPosList[currentAnimPos]]
        // Either this position was never bound or it was cached as null for a static item.
        // Retrying after 1 s keeps the rotation alive instead of ending it.
        if (animInfo?.second == null) {
            //缓存没有就再去判断下一个是否存在
            launchDelayed(delay = 1000) {
                playNextAnim()
            }
            return
        }
        val (url, itemView) = animInfo

        val lottieView = itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView)
        //判断是否已经加载过了
        if (lottieView?.composition != null) {
            launchDelayed {
                itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView)?.playAnimation()
            }
            return
        }

        //加载lottie文件
        launchDelayed(dispatcher = Dispatchers.IO) {
            val lottieData = LottieManager.loadLottieComposition(
                PathData.getCdnImagePath(url)
            )

            withContext(Dispatchers.Main) {
                //更新视图
                val view = itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView)
                // On a failed load the static image is shown and the chain advances immediately,
                // without the usual one-second gap.
                if (lottieData?.composition == null) {
                    Log2.info("CardItemListNavAdapter", "info.composition == null")
                    //加载失败时显示静态图并播放下一个
                    view?.stop()
                    view?.visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.ivBg)?.visibility = View.VISIBLE
                    playNextAnim()
                } else {
                    view?.visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.ivBg)?.visibility = View.GONE
                    view?.imageAssetDelegate = lottieData.imageAssetDelegate
                    // Playing from here ends in animListener.onAnimationEnd, which was attached in
                    // bindData and schedules the next animation.
                    view?.setComposition(lottieData.composition!!)
                    view?.playAnimation()
                }
            }
        }
    }

    override fun replaceAll(list: List<BannerItem>?) {
        // Both collections are rebuilt for the new list so that stale indices or views from the
        // previous list cannot drive playNextAnim. currentAnimPos is not reset, so the next
        // advance continues from the old index and wraps if it is out of range.
        animPosList.clear()
        viewCache.clear()
        list?.forEachIndexed { index, bannerItem ->
            if (!TextUtils.isEmpty(bannerItem.animUrl)) {
                animPosList.add(index)
            }
        }
        Log2.info("CardItemListBannerNavAdapter", "animPosList size :${animPosList.size}")
        super.replaceAll(list)
    }

    override fun getViewHolder(): BaseViewHolder<*> {
        // Each holder gets the adapter-level width and spacing that were passed to the
        // constructor.
        return BannerViewHolder(getItemView(), itemWidth, itemSpacing)
    }

    inner class BannerViewHolder constructor(
        itemView: View,
        private val itemWidth: Int,
        private val itemSpacing: Int,
    ) : BaseViewHolder<BannerItem>(itemView) {
        override fun initView(root: View) {
            // Holders are marked not recyclable, so an itemView stored in viewCache keeps showing
            // the content of the position it was cached under.
            setIsRecyclable(false)
            root.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).apply {
                layoutManager = WrapContentLinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Every icon after the first is shifted 19 dp to the left, so it overlaps
                        // the icon before it.
                        if (parent.getChildAdapterPosition(view) > 0) {
                            outRect.left = -ScreenUtils.dp2px(19f)
                        }
                    }
                })
            }
        }

        override fun bindData(data: List<BannerItem>, position: Int) {
            val item = data[position]
            val ivBg = itemView.findViewById<ImageView>(R.id.ivBg)
            val bgLayoutParams = ivBg.layoutParams as RelativeLayout.LayoutParams
            val lottieView = itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView)
            val animLayoutParams = lottieView.layoutParams as RelativeLayout.LayoutParams
            bgLayoutParams.width = itemWidth
            animLayoutParams.width = itemWidth
            // Position 0 is the only card that shows the player icon strip, and it keeps its
            // height from the layout.
            if (position == 0) {
                val rvPlayerIcons = itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons)
                // The adapter check means the strip is built, shuffled and started only once per
                // holder, even if bindData runs again.
                if (rvPlayerIcons.adapter == null) {
                    val adapter = PlayerIconAdapter()
                    val icons = mutableListOf(
                        drawable.hall_player_default_icon_1,
                        drawable.hall_player_default_icon_2,
                        drawable.hall_player_default_icon_3,
                        drawable.hall_player_default_icon_4,
                        drawable.hall_player_default_icon_5,
                        drawable.hall_player_default_icon_6,
                        drawable.hall_player_default_icon_7,
                        drawable.hall_player_default_icon_8,
                        drawable.hall_player_default_icon_9,
                        drawable.hall_player_default_icon_10,
                        drawable.hall_player_default_icon_11,
                        drawable.hall_player_default_icon_12,
                        drawable.hall_player_default_icon_13,
                        drawable.hall_player_default_icon_14,
                        drawable.hall_player_default_icon_15,
                        drawable.hall_player_default_icon_16,
                        drawable.hall_player_default_icon_17,
                        drawable.hall_player_default_icon_18,
                        drawable.hall_player_default_icon_19,
                        drawable.hall_player_default_icon_20
                    )
                    icons.shuffle()
                    adapter.setItems(icons)
                    itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).adapter = adapter

                    // lineSize is at most 3, and the strip width is 26 dp per icon plus 4 dp. With
                    // the 20 icons above, lineSize is 3, so the width is 78 dp plus 4 dp, which is
                    // 82 dp.
                    val lineSize = adapter.itemCount.coerceAtMost(3)
                    itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).setLineSize(lineSize)
                    itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).let {
                        val layoutParams = it.layoutParams
                        layoutParams.width = ScreenUtils.dp2px(26f) * lineSize + ScreenUtils.dp2px(4f)
                        itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).layoutParams = layoutParams
                    }

                    itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons).startLoop()
                }
            } else {
                val rvPlayerIcons = itemView.findViewById<LoopInsertRecyclerView>(R.id.rvPlayerIcons)
                ViewUtils.ViewVisibilityUtils.hide(rvPlayerIcons)
                // Cards 1 to 3 take a third of the width minus two spacings. For example,
                // itemWidth 300 and itemSpacing 15 give (300 - 30) / 3 = 90 px. Position 1 gets no
                // alignment rule, so it keeps RelativeLayout's default top placement.
                bgLayoutParams.height = (itemWidth - (itemSpacing * 2)) / 3
                animLayoutParams.height = (itemWidth - (itemSpacing * 2)) / 3
                if (position == 2) {
                    //icon 显示在中间
                    bgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    animLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                } else if (position == 3) {
                    //icon 显示在下面
                    bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    animLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }
            ivBg.layoutParams = bgLayoutParams
            lottieView.layoutParams = animLayoutParams

            //静态图片
            GlideLoader.load(
                itemView.context,
                PathData.getCdnImagePath(item.imageUrl),
                drawable.skin_ic_default_rectangle_dark_placeholder,
                itemView.findViewById<ImageView>(R.id.ivBg)
            )
            // A static item, or a list with no animations at all, is cached as null so
            // playNextAnim skips it, and only the static image is shown.
            if (TextUtils.isEmpty(item.animUrl) || animPosList.isEmpty()) {
                //没有连播动画
                viewCache[position] = null
                itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView).stop()
                itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivBg).visibility = View.VISIBLE
                return
            }

            // The Lottie view is reset before the shared chaining listener is attached and the
            // view is cached.
            itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView).reset()
            itemView.findViewById<CommonLottieAnimationView>(R.id.lottieView).addAnimatorListener(animListener)
            // 新数据就覆盖之前该位置上的数据
            viewCache[position] = item.animUrl to itemView
            if (animPosList.size <= 0) return
            // Only binding the first animated position starts the chain. Later animated positions
            // are reached through playNextAnim once they have been cached.
            if (position == animPosList[0]) {
                //第一条就开始播放
                playNextAnim()
            }
        }
    }

    /**
     * An index into animPosList rather than an adapter position. It starts at -1 so that the first
     * advance lands on 0.
     */
    private var currentAnimPos = -1

    override fun onDestroy() {
        super.onDestroy()
        // Drops the item views held in the cache once the adapter is destroyed.
        viewCache.clear()
    }
}
