/*
 * Shows the chat partner's header card: their avatar and, when the partner came from a match, both
 * avatars and a match rate. setFriendBean drives the flow. It stores the friend id and loads the
 * avatar, then either fetches match data in a coroutine or looks up the friend's profile. Profiles
 * come from a local cache, and on a miss an async fetch is started whose result arrives later
 * through onProfileLoaded. Each time onMatchInfoGet fires it is cleared. In match mode it receives
 * the match info and both profiles; otherwise it receives only the friend's profile. Taps only
 * open the friend's zone after bindClickListeners has been called.
 */
package com.vellara.app.im.ui.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.im.bean.FriendBean
import com.garradex.miya.service.user.IUserBean
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventProfile
import com.vellara.app.glide.GlideImageView
import com.vellara.app.im.R
import com.vellara.service.protocol.suspends.RecommendApi
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import proto.nano.MatchProto

class UserInfoCardHeadView : MvpBaseView<UserInfoCardHeadContract, UserInfoCardHeadPresenter>,
    UserInfoCardHeadContract {
    /**
     * Each constructor inflates the same layout into this view, so every findViewById below
     * searches that inflated content.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_info_card_head, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_user_info_card_head, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_user_info_card_head, this, true)
    }

    private val logTag = "UserInfoCardHeadView"

    /**
     * Stays 0 until setFriendBean gets a bean; openMyZone does nothing while it is 0 or below.
     */
    private var friendId:Long = 0

    /**
     * Set true only when match data has a detail id above 0; onProfileLoaded then waits for both
     * profiles before firing.
     */
    private var fromMatch = false

    override fun createPresenter(): UserInfoCardHeadPresenter {
        return newPresenter()
    }

    /**
     * Each invocation sets this to null, so a caller gets one result per assignment. In the
     * non-match path the info and me arguments are null.
     */
    var onMatchInfoGet:((info:MatchProto.MatchInfo?, me:IUserBean?, friend:IUserBean?)->Unit)? = null

    private var myUserBean: IUserBean? = null

    private var friendUserBean: IUserBean? = null

    /**
     * Both lookups are nullable, so a view missing from the layout just gets no listener; both
     * targets open the zone for friendId.
     */
    fun bindClickListeners(){
        findViewById<LinearLayout?>(R.id.llToUserZone)?.setOnClickListener {
            openMyZone()
        }
        findViewById<GlideImageView?>(R.id.givUserIcon3)?.setOnClickListener {
            openMyZone()
        }

    }

    private var matchInfo: MatchProto.MatchInfo? = null

    /**
     * On a cache hit myUserBean is filled right away. On a miss an async fetch starts and
     * myUserBean keeps its old value until onProfileLoaded sets it.
     */
    private fun loadMyInfo(){
        val userService: IUserService = ServiceCenter.get(IUserService::class.java)
        val masterId = userService.userSession.masterProfile.id
        val userId = masterId
        val userInfo = ServiceCenter.get(IUserService::class.java).userInfoMgr.getUserInfo(userId)
        Log2.log(logTag,
            "myInfo == null? -> ${userInfo == null}")
        if (userInfo == null) {
            ServiceCenter.get(IUserService::class.java)
                .userBasicMgr.profileManager.asyncGetProfile(
                    5,
                    userId
                )
        } else {
            myUserBean = ServiceCenter.get(IUserService::class.java)
                .userBasicMgr.profileManager.convertUserInfo(userInfo)
        }
    }

    /**
     * Reads the friendId field, so it must run after setFriendBean has set it. Like loadMyInfo, a
     * cache miss leaves friendUserBean unset until onProfileLoaded.
     */
    private fun loadFriendInfo(){
        val userId = friendId
        val userInfo = ServiceCenter.get(IUserService::class.java).userInfoMgr.getUserInfo(userId)
        Log2.log(logTag,
            "userInfo == null? -> ${userInfo == null}")
        if (userInfo == null) {
            ServiceCenter.get(IUserService::class.java)
                .userBasicMgr.profileManager.asyncGetProfile(
                    5,
                    userId
                )
        } else {
            friendUserBean = ServiceCenter.get(IUserService::class.java)
                .userBasicMgr.profileManager.convertUserInfo(userInfo)
        }
    }

    private var friendBean: FriendBean? = null
    /**
     * A null bean is stored and nothing else happens; friendId keeps its previous value.
     */
    fun setFriendBean(bean: FriendBean?) {
       friendBean = bean
       bean?.let{
           friendId = bean.id
           findViewById<GlideImageView>(R.id.givUserIcon3)
               .newLoadRequest()
               .load(PathData.getHeadImgUrl(bean.getIconPath(), 0))

           val userService: IUserService = ServiceCenter.get(IUserService::class.java)
           // The match section becomes visible before the match data arrives, and loadMatchData
           // hides it again if the result has no detail id.
           if (userService.userSession.isMatchUser(friendId)) {
               findViewById<ConstraintLayout>(R.id.ctlFromMatch).visibility = View.VISIBLE
               loadMatchData(it.id)
           }else{
               loadFriendInfo()
               // friendUserBean is non-null here only after a cache hit or an earlier profile
               // load; otherwise the callback waits for onProfileLoaded.
               friendUserBean?.let {
                   onMatchInfoGet?.invoke(null, null, it)
                   onMatchInfoGet = null
               }
           }


       }

    }

    private fun openMyZone(){
        if (friendId > 0) {
            ARouter.getInstance()
                .build("/user/zone/MyZoneActivity")
                .withLong(
                    "playerid",
                    friendId
                )
                .navigation()
        }
    }

    /**
     * The parameter shadows the field but receives the same value from setFriendBean.
     */
    private fun loadMatchData(friendId: Long) {
        launch {
            val apiResp = RecommendApi.INSTANCE.getRecommendMatchResult(friendId, null)
            // The result is applied only if the match section is still found in this view.
            if (findViewById<ConstraintLayout>(R.id.ctlFromMatch) != null){
                val rsp = apiResp.res as MatchProto.MatchInfo?
                if ((rsp?.detail?.id ?: 0L) > 0L) {
                    // Set before the profile loads so that a later onProfileLoaded knows both
                    // beans are needed.
                    fromMatch = true
                    matchInfo = rsp
                    val userService: IUserService = ServiceCenter.get(IUserService::class.java)
                    val userSession = userService.userSession
                    val me =  userSession.masterProfile
                    findViewById<GlideImageView>(R.id.givUserIcon1)
                        .newLoadRequest()
                        .load(PathData.getHeadImgUrl(me.icon, 0))
                    findViewById<GlideImageView>(R.id.givUserIcon2)
                        .newLoadRequest()
                        .load(PathData.getHeadImgUrl(rsp?.detail?.icon, 0))
                    // Falls back to "60%" when the detail or its matchRate is null.
                    findViewById<TextView?>(R.id.tvMatchRate)?.text = rsp?.detail?.matchRate ?: "60%"
                            // If both profiles were cache hits, the callback fires right here;
                            // otherwise onProfileLoaded fires it once the missing profile arrives.
                            loadFriendInfo()
                            loadMyInfo()
                            if (friendUserBean != null && myUserBean != null) {
                                onMatchInfoGet?.invoke(rsp, myUserBean, friendUserBean)
                                onMatchInfoGet = null
                            }
                } else {
                    // A missing response or a detail id of 0 or below hides the section and falls
                    // back to the friend-only callback.
                    findViewById<ConstraintLayout>(R.id.ctlFromMatch).visibility = View.GONE
                    loadFriendInfo()
                    friendUserBean?.let{
                        onMatchInfoGet?.invoke(null, null, it)
                        onMatchInfoGet = null
                    }

                }


            }

        }
    }

    override fun newPresenter(): UserInfoCardHeadPresenter {
        return UserInfoCardHeadPresenter()
    }

    /**
     * Responses for other ids are ignored; with myId 10 and friendId 20, a profile with id 30
     * changes nothing.
     */
    override fun onProfileLoaded(rsp: EventProfile.GetProfileRsp?) {
        val userService: IUserService = ServiceCenter.get(IUserService::class.java)
        val userSession = userService.userSession
        val me =  userSession.masterProfile
        val myId = me.id
        if (rsp != null && (rsp.id == myId || rsp.id == friendId)) {
            // If myId equals friendId, only myUserBean is set, because the my-id test comes first.
            if (rsp.id == myId) {
                myUserBean = rsp.getUserProfile()
            } else if (rsp.id == friendId) {
                friendUserBean = rsp.getUserProfile()
            }
            // In match mode the callback needs both beans. The return skips the friend-only call
            // below. If only one bean is ready, it waits for the other profile.
            if (fromMatch){
                myUserBean?.let {
                    friendUserBean?.let {
                        onMatchInfoGet?.invoke(matchInfo,myUserBean,it)
                        onMatchInfoGet = null
                        return
                    }
                }
                return
            }

            // Outside match mode, the friend's profile alone is enough to fire the callback.
            friendUserBean?.let{
                onMatchInfoGet?.invoke(null, null, it)
                onMatchInfoGet = null
            }

        }

    }

}
