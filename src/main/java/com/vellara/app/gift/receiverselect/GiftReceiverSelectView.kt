/*
 * Shows the players who can receive a gift and keeps their selection in step with a presenter and
 * an event bus. The receiver list is owned by the presenter. Each handler flips a PlayerBean's
 * isSelected flag, tells the presenter through selectReceiver or deselectReceiver, and posts a
 * GiftActions event so listeners elsewhere see the change. A horizontal list handles taps on
 * single players, a select-all text toggles everyone, and a one-player panel can replace the list.
 * The current gift sets two flags that decide which of these taps are accepted, and findView must
 * run before setView because setView uses the views it looks up.
 */
package com.vellara.app.gift.receiverselect

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.gift.data.GiftsBean
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.bean.PlayerBean
import com.vellara.app.gift.R
import com.vellara.app.glide.GlideImageView
import com.vellara.app.gift.service.GiftActions
import com.vellara.app.gift.ui.display.GiftDisplayView
import com.vellara.app.room.event.card.VisitingCardEvent
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import com.vellara.app.widgets.view.FilterSpecialCharTextView
import com.vellara.app.common.util.ColorParser
import com.vellara.app.ext.CoroutineExt
import com.vellara.app.ext.StringExt
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.skin.R as SkinR
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.DialogContent
import com.dalvenix.core.util.ClickThrottle

/**
 * Serves both as the dialog content and as the ReceiverSelectView that its presenter drives, so
 * the overridden refresh, layout and gift methods are the view's entry points.
 */
class GiftReceiverSelectView : DialogContent<ReceiverSelectView, ReceiverSelectPresenter>, ReceiverSelectView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createPresenter(): ReceiverSelectPresenter = newPresenter()

    private lateinit var receiverAllText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ReceiverAdapter

    /**
     * Drops item taps that come within 500 ms of the previous one on the same view. It is created
     * in setView and released in onDestroy.
     */
    private lateinit var limitClickUtils: ClickThrottle

    /**
     * Starts true and is reset on each gift change. When false, select-all only shows a toast and
     * toggleReceiver switches to single-select.
     */
    private var multiSelectEnabled = true
    /**
     * While true, every receiver is kept selected and item taps are ignored.
     */
    private var mustSelectAll = false

     /**
      * Closed after the visiting card opens; when null, nothing is dismissed.
      */
     var giftDisplayView: GiftDisplayView? = null

    override fun refreshSelectAll() {
        updateReceiverAllStyle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Depends on setView having already created the throttle, because the property is
        // lateinit.
        limitClickUtils.release()
    }

    /**
     * Tapping the single-receiver panel opens the same info card as txt_info.
     */
    override fun setListener() {
        (findViewById<View>(R.id.fl_single) as LinearLayout).setOnClickListener {
            openReceiverInfo()
        }
    }

    protected fun newPresenter(): ReceiverSelectPresenter {
       return ReceiverSelectPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.gift_receiver_select_view_layout
    }

    @SuppressLint("WrongConstant")
    override fun setView() {
        limitClickUtils = ClickThrottle()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        //设置adapter
        adapter = ReceiverAdapter()
        // The adapter gets the presenter's list, and refreshItems hands the list to it again after
        // the presenter changes it.
        adapter.setItems(presenter.getReceivers())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<PlayerBean> {
            override fun onItemClick(data: PlayerBean, position: Int, view: View) {
                if (mustSelectAll) {
                    return
                }
                if (limitClickUtils.isFastClick(view, 500)) {
                    return
                }
                toggleReceiver(position)
            }
        })

        receiverAllText.setOnClickListener {
            if (!multiSelectEnabled) {
                Toast2.show("该礼物只能赠送1个目标哦~")
                return@setOnClickListener
            }

            val vibrator = BaseApp.getApplication().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            vibrator?.vibrate(100)
            // The choice goes by count. With 3 of 5 selected, all five become selected; with 5 of
            // 5, all are cleared.
            if (presenter.getSelectedReceivers().size >= presenter.getReceivers().size) {
                presenter.getReceivers().forEach {
                    it.isSelected = false
                }
                receiverAllText.setTextColor(ColorParser.parse("#78C8FF"))
                receiverAllText.setBackgroundResource(SkinR.drawable.gift_receiver_all_bg_shape)
            } else {
                presenter.getReceivers().forEach {
                    it.isSelected = true
                }
                receiverAllText.setTextColor(context.resources.getColor(SkinR.color.color_white))
                receiverAllText.setBackgroundResource(SkinR.drawable.gift_receiver_all_bg_shape_select)
            }
            // Once the flags are flipped, each receiver is synced with the presenter, and then a
            // single UpdateReceivers event covers the whole list instead of one event per player.
            presenter.getReceivers().forEach {
                if (it.isSelected) {
                    presenter.selectReceiver(it, false)
                } else {
                    presenter.deselectReceiver(it, false)
                }
            }
            EventBus.post(GiftActions.UpdateReceivers(presenter.getReceivers()))
            // A full refresh is needed because any row's flag may have changed.
            adapter.notifyDataSetChanged()
        }

        findViewById<View>(R.id.txt_info).setOnClickListener {
            openReceiverInfo()
        }
    }

    private fun openReceiverInfo() {
        val selected = presenter.getSelectedReceivers()
        // With nothing selected, no report is sent and no card opens.
        if (selected.isEmpty()) {
            return
        }

        Report.OnGiftUserDataClick()
        // Only the first selected receiver's id goes to the card, even when several are selected.
        EventBus.post(VisitingCardEvent(presenter.getSelectedReceivers()[0].id,
                true))
        Report.OnInfoBtnClick()
        giftDisplayView?.dismiss()
    }


    private fun toggleReceiver(position: Int) {
        // Positions at or past the end of the presenter's list are ignored.
        if (position >= presenter.getReceivers().size) {
            return
        }
        val data = presenter.getReceivers()[position]
        // The flag is flipped first, and both branches below read the new value to choose select
        // or deselect.
        data.isSelected = !data.isSelected
        // In multi-select mode only the tapped receiver changes, with its own Select or Deselect
        // event.
        if (multiSelectEnabled) {
            if (data.isSelected) {
                EventBus.post(GiftActions.SelectReceiver(data))
                presenter.selectReceiver(data, false)
            } else {
                EventBus.post(GiftActions.DeselectReceiver(data))
                presenter.deselectReceiver(data, false)
            }
        } else {
            // In single-select mode every other receiver's flag is cleared whichever way this one
            // toggled, and the presenter is told to drop them either way.
            val otherList = arrayListOf<PlayerBean>()
            presenter.getReceivers().forEach {
                if (data.id != it.id) {
                    it.isSelected = false
                    otherList.add(it)
                }
            }

            if (data.isSelected) {
                EventBus.post(GiftActions.SingleSelectReceiver(data))
                presenter.selectReceiver(data, false)
                presenter.deselectReceivers(otherList)
            } else {
                EventBus.post(GiftActions.SingleDeselectReceiver(data))
                presenter.deselectReceiver(data, false)
                presenter.deselectReceivers(otherList)
            }
        }

        // The select-all style is recomputed after every toggle, so selecting the last unselected
        // player restyles it as selected.
        updateReceiverAllStyle()
        adapter.notifyItemChanged(position)
    }

    private fun updateReceiverAllStyle() {
        // The selected style needs matching counts and a non-empty list. With no receivers, 0
        // equals 0, yet the unselected style is used.
        if (presenter.getSelectedReceivers().size == presenter.getReceivers().size && presenter.getReceivers().isNotEmpty()) {
            receiverAllText.setTextColor(context.resources.getColor(SkinR.color.color_white))
            receiverAllText.setBackgroundResource(SkinR.drawable.gift_receiver_all_bg_shape_select)
        } else {
            receiverAllText.setBackgroundResource(SkinR.drawable.gift_receiver_all_bg_shape)
            receiverAllText.setTextColor(ColorParser.parse("#FF149EFE"))
        }
    }

    /**
     * When roomPattern is 106, the whole select-all frame is hidden and mode is ignored.
     * Otherwise, true shows txt_info in place of the select-all text and false does the reverse.
     */
    override fun updateLayoutMode(mode: Boolean) {
        val roomSession = ServiceCenter.get(IRoomService::class.java).roomSession
        val roomBaseInfo = roomSession.roomBaseInfo
        val receiverAllLayout = findViewById<FrameLayout>(R.id.flFullMic)
        if (roomBaseInfo.roomPattern == 106) {
            ViewUtils.ViewVisibilityUtils.hide(receiverAllLayout)
            return
        } else {
            ViewUtils.ViewVisibilityUtils.show(receiverAllLayout)
        }


        if (mode) {
            findViewById<View>(R.id.txt_receiver_all).visibility = View.GONE
            findViewById<View>(R.id.txt_info).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.txt_receiver_all).visibility = View.VISIBLE
            findViewById<View>(R.id.txt_info).visibility = View.GONE
        }
    }

    override fun findView() {
        receiverAllText = findViewById(R.id.txt_receiver_all)
        recyclerView = findViewById(R.id.ry_receiver)
    }

    override fun refreshItems() {
        // Hands the presenter's current list to the adapter again.
        adapter.setItems(presenter.getReceivers())
    }

    override fun onGiftChanged(gift: GiftsBean) {
        // Type 22 collapses the view and returns before the flags are touched, so the previous
        // gift's selection rules stay in force.
        if (gift.type == 22) {
            ViewUtils.ViewVisibilityUtils.collapse(this)
            return
        } else {
            ViewUtils.ViewVisibilityUtils.show(this)
        }

        // A missing config or a null isMultiTarget leaves multi-select allowed.
        multiSelectEnabled = gift.giftConfigItem?.isMultiTarget?: true
        // Type 19 forces select-all, and any other type clears mustSelectAll.
        setMustSelectAll(gift.type == 19)

    }

    private fun setMustSelectAll(enable: Boolean) {
        // The select-all text is disabled while selection is forced, so it cannot undo the forced
        // state.
        receiverAllText.isEnabled = !enable
        mustSelectAll = enable
        // Turning the flag off leaves the current selections as they are; only turning it on
        // selects everyone.
        if (mustSelectAll) {
            presenter.getReceivers().forEach {
                it.isSelected = true
            }
            receiverAllText.setTextColor(context.resources.getColor(SkinR.color.color_white))
            receiverAllText.setBackgroundResource(SkinR.drawable.gift_receiver_all_bg_shape_select)
            // Every flag was just set to true, so each receiver goes through selectReceiver, and
            // then one UpdateReceivers event follows.
            presenter.getReceivers().forEach {
                if (it.isSelected) {
                    presenter.selectReceiver(it, false)
                } else {
                    presenter.deselectReceiver(it, false)
                }
            }
            EventBus.post(GiftActions.UpdateReceivers(presenter.getReceivers()))
            adapter.notifyDataSetChanged()
        }
    }

    override fun showSingleReceiver(isSingle: Boolean) {
        // The panel needs both isSingle and at least one receiver. A true isSingle with an empty
        // list falls through to the list layout.
        if (isSingle && presenter.getReceivers().isNotEmpty()) {
            findViewById<LinearLayout>(R.id.fl_single).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ry_receiver).visibility = View.GONE
            findViewById<FrameLayout>(R.id.item_bg).setBackgroundResource(SkinR.drawable.gift_receiver_item_bg)
            // The panel always shows the first receiver in the presenter's list.
            val user = presenter.getReceivers()[0]
            // An anonymous boss gets a placeholder name and a sex-based avatar. The early return
            // skips the relation lookup, so the follow button is hidden in that branch.
            val isBossAnoymous: Boolean = ServiceCenter.get(IRoomService::class.java).roomSession.isBossAnonymousInHalfLove(user.id)
            if (isBossAnoymous) {
                (findViewById<View>(R.id.tv_nick) as FilterSpecialCharTextView).text = StringExt.getString(SkinR.string.room_boss_anonymous_name)
                findViewById<TextView>(R.id.tv_follow)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_follow)?.setOnClickListener(null)
                val icon = if (user.sex == 1)
                    SkinR.drawable.half_love_room_anonymous_avatar_male
                else
                    SkinR.drawable.half_love_room_anonymous_avatar_female
                findViewById<GlideImageView>(R.id.single_receiver_icon).request()
                        .load(icon)
                return
            } else {
                // A non-empty icon path is resolved through PathData.getHeadImgUrl with 0. An
                // empty or null path loads the default round placeholder.
                if (user.icon != null && !TextUtils.isEmpty(user.icon)) {
                    findViewById<GlideImageView>(R.id.single_receiver_icon)
                            .placeholder(SkinR.drawable.skin_ic_default_round_dark_placeholder).with(this)
                            .load(PathData.getHeadImgUrl(user.icon, 0))
                } else {
                    findViewById<GlideImageView>(R.id.single_receiver_icon).with(findViewById<View>(R.id.single_receiver_icon)).load(
                            SkinR.drawable.skin_ic_default_round_dark_placeholder)
                }
                (findViewById<View>(R.id.tv_nick) as FilterSpecialCharTextView).text = user.name
            }

            // Runs in a coroutine scoped to this view, asking the player service about this one
            // user to decide whether the follow button shows.
            CoroutineExt.launch(this) {
                //协程异步的方法
                val ids: MutableList<Long> = arrayListOf(user.id)
                var rspPlayersResult = PlayerRequests.INSTANCE.getPlayerInfoList(ids, this@GiftReceiverSelectView)
                if (rspPlayersResult.isSuccess && rspPlayersResult.res != null) {
                    var players = rspPlayersResult.res!!.userInfos
                    if (!players.isEmpty()) {
                        var player = players[0]
                        var relation = player.relation

                        // Relation values 1 and 2 hide the follow button, and any other value
                        // shows it. If the request fails or returns no players, the button keeps
                        // its current visibility.
                        if (relation == 2 || relation == 1) {
                            findViewById<TextView>(R.id.tv_follow)?.visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_follow)?.visibility = View.VISIBLE

                        }


                    }
                }
                // The click handler is attached whatever the request returned. It sends
                // modifyFriendShip with 1 for this user and hides the button straight away,
                // without waiting for a result.
                findViewById<TextView>(R.id.tv_follow)?.setOnClickListener {
                    ServiceCenter.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl.modifyFriendShip(user.id, 1)
                    findViewById<TextView>(R.id.tv_follow)?.visibility = View.GONE

                }
            }
        } else {
            // The list layout is restored whenever the one-player panel does not apply.
            findViewById<LinearLayout>(R.id.fl_single).visibility = View.GONE
            findViewById<RecyclerView>(R.id.ry_receiver).visibility = View.VISIBLE
        }
    }
}
