/*
 * Shows a horizontal strip of a user's game icons and opens a stats dialog for a tapped game.
 * updateView fetches the user's cards and refills the cards list that backs the adapter. It shows
 * the whole view when cards come back and hides it when the list is empty or the request fails.
 * The click listener reads the same list, plus the userId saved by the last updateView call.
 */
package com.vellara.app.user.ui.mewo.zone.gamecard

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R
import com.vellara.app.utils.ViewUtils
import com.vellara.service.protocol.suspends.ProtocolApi
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import proto.nano.ZoneGameProto

class ZoneGameWebCardView:MvpBaseView<Any, com.dalvenix.core.ui.mvp.BasePresenter<Any>> {
    constructor(context: Context): super(context){
        onCreate()
    }
    constructor(context: Context, set: AttributeSet?):super(context, set){
        onCreate()
    }
    constructor(context: Context, set: AttributeSet?, i:Int):super(context, set, i){
        onCreate()
    }
    override fun createPresenter(): com.dalvenix.core.ui.mvp.BasePresenter<*>? {
        return newPresenter()
    }
    protected fun newPresenter(): com.dalvenix.core.ui.mvp.BasePresenter<Any> = com.dalvenix.core.ui.mvp.BasePresenter()

    /**
     * This same list instance is handed to CardAdapter, so clearing or filling it and then calling
     * notifyDataSetChanged is what updates the strip.
     */
    private val cards = mutableListOf<ZoneGameProto.GameCard>()
    private var adapter: CardAdapter? = null
    /**
     * Stays 0 until updateView runs, and is passed on to every dialog opened from a tap.
     */
    private var userId:Long = 0

    override fun getContentViewId(): Int {
        return R.layout.zone_game_web_card_view
    }

    override fun setView() {
        adapter = CardAdapter(cards)
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = adapter
    }


    fun updateView(userId:Long){
        launch {
            this@ZoneGameWebCardView.userId = userId
            val resp = ProtocolApi.fetchUserGames(userId)
            // The old cards are cleared only after the response arrives and before success is
            // checked, so a failed request also empties the strip before hiding it.
            cards.clear()
            adapter?.notifyDataSetChanged()
            if (resp.isSuccess){
                // If the response holds no cards object, the list is left empty but visibility is
                // left as it was.
                resp.res?.cards?.let {
                    if (it.isNotEmpty()) {
                        ViewUtils.ViewVisibilityUtils.show(this@ZoneGameWebCardView)
                        cards.addAll(it)
                        adapter?.notifyDataSetChanged()
                    }else{
                        ViewUtils.ViewVisibilityUtils.hide(this@ZoneGameWebCardView)
                    }
                }
            }else{
                ViewUtils.ViewVisibilityUtils.hide(this@ZoneGameWebCardView)
            }
        }
    }

    override fun setListener() {
        // Nothing is attached if the adapter is still null, so setView must have run before this.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (position < cards.size){
                val item = cards[position]
                // Only playState 1 opens the stats dialog; any other value shows the tip toast
                // instead.
                if(item.playState == 1L){
                    val gameId = item.gameId
                    val gameName = item.gameName
                    val gameIcon = item.icon
                    ZoneGameWebCardDialog(context, userId, gameId, gameName, gameIcon).showDialog()
                }else{
                    val tips = "你最近没有玩过该游戏噢"
                    Toast2.show(tips)
                }
            }
        }
    }


    /**
     * Binds only the game icon for each card, loaded from the CDN path of item.icon.
     */
    class CardAdapter(data: MutableList<ZoneGameProto.GameCard>?) : BaseQuickAdapter<ZoneGameProto.GameCard, BaseViewHolder>(R.layout.item_zone_game_web_card,data) {
        override fun convert(helper: BaseViewHolder, item: ZoneGameProto.GameCard) {
            bindCard(helper, item)
        }
        protected fun bindCard(helper: BaseViewHolder, item: ZoneGameProto.GameCard) {
            helper.itemView.findViewById<GlideImageView>(R.id.gameIv)?.getLoadRequest(context)?.setUrl(PathData.getCdnImagePath(item.icon))
        }
    }
}
