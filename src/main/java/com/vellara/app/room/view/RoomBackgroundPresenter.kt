package com.vellara.app.room.view

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.source.NetDataSource
import com.vellara.app.modules.room.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The room background's presenter: the background is shown when the view starts and again when a
 * room is joined. A room's background url names a picture, or an mp4 that plays as an animation
 * over it.
 */
class RoomBackgroundPresenter : BasePresenter<RoomBackgroundContract>() {
    override fun onCreate() {
        super.onCreate()
        mView?.showBackground()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        mView?.showBackground()
    }

    /** Shows the room's picture on the image; returns the animation to play for an mp4 background, else null. */
    fun loadBackground(image: ImageView): AnimView? {
        val url = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomBgUrl
        image.setImageResource(R.drawable.room_default_bg)
        if (url.isNullOrEmpty()) {
            return null
        }
        if (url.endsWith(".mp4")) {
            return AnimView(image.context).apply {
                setLoop(Int.MAX_VALUE)
                startPlay(NetDataSource(url))
            }
        }
        Glide.with(image).load(url).placeholder(R.drawable.room_default_bg).into(image)
        return null
    }
}
