package com.vellara.app.mate.view

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.api.mate.data.event.MateRefreshEvent
import com.vellara.app.mate.service.MateService
import com.vellara.service.protocol.suspends.RpcResult
import com.vellara.service.protocol.suspends.MakeFriendApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.MakeFriendExt

/**
 * The mate room's stage bar: the round's config from the mate session (asked for when the session
 * has none), shown again when it changes; the room's owner and admins move the round on or add time.
 */
class MateStateOperatePresenter : BasePresenter<MateStateOperateContract>() {
    private val mateService: MateService
        get() = ServiceCenter.get(MateService::class.java)

    override fun onCreate() {
        super.onCreate()
        if (getConf() == null) {
            mateService.requestMakeFriendConf()
        }
    }

    fun getConf(): MakeFriendExt.MakeFriendConf? = mateService.mateSession.conf

    /** The room's owner and admins run the round. */
    fun canExpand(): Boolean {
        val master = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo
        return master.isMeRoomOwner || master.isSelfAdmin
    }

    fun nextStep() {
        send { MakeFriendApi.INSTANCE.getMakeFriendNextStep(null) }
    }

    fun addTime() {
        send { MakeFriendApi.INSTANCE.getMakeFriendOvertime(null) }
    }

    /** The pair the round formed, from the server (null when it has none or the ask failed). */
    suspend fun getMateDetail(): MakeFriendExt.MatePlayerDetail? {
        val result = MakeFriendApi.INSTANCE.getMakeFriendFormFriend(null)
        return if (result.isSuccess) result.res?.detail else null
    }

    /** The server's new config comes as a push; a refusal is shown with the server's words. */
    private fun send(request: suspend () -> RpcResult<*>) {
        CoroutineLauncher.launch(this) {
            val result = request()
            if (!result.isSuccess) {
                Toast2.show(result.msg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateRefresh(event: MateRefreshEvent) {
        mView?.initStateInfo()
    }
}
