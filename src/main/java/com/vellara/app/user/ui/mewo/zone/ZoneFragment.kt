/*
 * Fills the page in two rounds. setView shows the signature, city and tags from the cached user
 * bean, if there is one, and asks the gift service for the gift wall and the gray wall. The
 * main-thread event handlers then redraw from the profile and gift answers. Profile and gift-wall
 * events for other players are dropped by comparing ids with playerId. The fragment stays
 * registered on the event bus from setView to onDestroyView, and every view lookup uses ?., so a
 * missing view is skipped.
 */
package com.vellara.app.user.ui.mewo.zone

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.baseview.BaseFragment
import com.garradex.miya.service.gift.IGiftEvent
import com.garradex.miya.service.gift.IGiftService
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventProfile
import com.vellara.app.modules.user.R
import com.vellara.app.user.ui.mewo.adapter.GrayGiftAdapter
import com.vellara.app.user.ui.mewo.tag.UserTagView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.message.gift.GiftItem

/**
 * The zone's "about" page: the player's signature, city and tags, as their profile gives them, and their
 * gift wall: the gifts they received with how many, and in gray the ones they have not.
 */
class ZoneFragment : BaseFragment() {
    override fun getContentViewId() = R.layout.user_zone_fragment_about

    /**
     * Read from the arguments on every access. With no arguments it is 0, and Bundle.getLong also
     * returns 0 for a missing key.
     */
    private val playerId get() = arguments?.getLong("playerId") ?: 0L

    private val grayGifts = GrayGiftAdapter()

    override fun setView() {
        EventBus.register(this)
        SC.get(IUserService::class.java).userSession.getUserBean(playerId)?.let { show(it.signature, it.city) }
        mContentView?.findViewById<UserTagView>(R.id.zone_about_tag_view)?.let {
            // Tags can be changed only when playerId equals the master profile's id.
            it.setCanModify(playerId == SC.get(IUserService::class.java).userSession.masterProfile.id)
            // With no cached bean, or a bean without tag text, the empty string is passed.
            it.showTags(SC.get(IUserService::class.java).userSession.getUserBean(playerId)?.tagInfo ?: "")
        }
        mContentView?.findViewById<RecyclerView>(R.id.zone_about_gray_gifts_rv)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = grayGifts
        }
        // Both answers come back as events, handled by onGiftWall and onGrayGiftWall below.
        SC.get(IGiftService::class.java).getGiftWall(playerId, 1)
        SC.get(IGiftService::class.java).getGrayGiftWall(playerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfile(event: EventProfile.GetProfileRsp) {
        // Profile answers for other players are ignored.
        if (event.id != playerId) return
        show(event.userProfile.signature, event.userProfile.city)
        mContentView?.findViewById<UserTagView>(R.id.zone_about_tag_view)?.showTags(event.userProfile.tagInfo ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftWall(event: IGiftEvent.GetGiftWallEvent) {
        // Failed answers and walls of other players are ignored.
        if (!event.isSuccess || event.playerId != playerId) return
        val gifts = SC.get(IGiftService::class.java).giftDataManager
        // Only lit entries are listed, each as name×amount, joined by two spaces. An id the gift
        // data manager doesn't know gives an empty name. For example, lit gifts A with amount 2
        // and B with amount 7 show "A×2  B×7".
        mContentView?.findViewById<TextView>(R.id.zone_about_gifts_tv)?.text = event.giftWallList
            .filter { it.isLit }
            .joinToString("  ") { (gifts.getGiftItem(it.giftId)?.name ?: "") + "×" + it.amount }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrayGiftWall(event: IGiftEvent.GetGrayGiftWallEvent) {
        // Each gray entry becomes a GiftItem that carries only its giftId, which is what
        // GrayGiftAdapter receives.
        grayGifts.setItems(event.giftWallList.map { item -> GiftItem().also { it.giftId = item.giftId } })
    }

    private fun show(signature: String?, city: String?) {
        // A null signature or city shows as empty text.
        mContentView?.findViewById<TextView>(R.id.zone_about_signature_tv)?.text = signature ?: ""
        mContentView?.findViewById<TextView>(R.id.zone_about_city_tv)?.text = city ?: ""
    }

    override fun onDestroyView() {
        // Unregistering here stops events from reaching the fragment after its views are gone.
        EventBus.unregister(this)
        super.onDestroyView()
    }
}
