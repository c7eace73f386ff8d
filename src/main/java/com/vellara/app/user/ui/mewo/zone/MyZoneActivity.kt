/*
 * Shows one user's profile page: a cover-image banner, name, level, follow and visitor details, a
 * tabbed pager of fragments, and a bottom bar for chat and follow when the page is not the
 * viewer's own. ZonePresenter loads the data and calls back into the IMyZoneView methods here,
 * such as onUserLoaded, onVisitorCount, onSkillInfoLoaded, onAccompanyRank and onInviteEvent, and
 * these write to the views. Shared state ties the pieces together: playerId and the isSelfZone
 * check derived from it, mPlayerInfo, tabList, followStatus, bannerImages and the refresh flags.
 * tabList feeds the pager adapter, the tab navigator and every tab-name check, and it is rebuilt
 * whenever the ordering, community or best-friend switches no longer match the tabs shown. Pulling
 * down the refresh header scales the banner and may reload data, and scrolling the AppBarLayout
 * crossfades the two top bars. onDestroy detaches every listener before the views are unbound.
 */
package com.vellara.app.user.ui.mewo.zone

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dianyun.ui.indicateView.MagicIndicator
import com.nineoldandroids.animation.ValueAnimator as l_2
import com.google.android.material.appbar.AppBarLayout
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.community.ICommunitySvr
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.effect.IEffectService
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.bean.FriendBean
import com.garradex.miya.service.intimate.IntimateEvent
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserBean
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.bean.UserBean
import com.hs.app.featureApi.FeatureApi as IFlutterModule
import com.lansabex.utils.StatusBarUtil
import com.lansabex.utils.lottie.LottieUtils
import com.kerry.data.SharedData
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.vellara.app.activitys.webview.XWebViewActivity
import com.vellara.app.common.ColorDialog
import com.vellara.app.hall.hall.yule.customview.orderVoice.HallOrderVoicePlayManager as VoicePlayManager
import com.vellara.app.common.util.ColorParser
import com.vellara.app.glide.GlideImageView
import com.vellara.app.im.ImSessionManager
import com.kerry.image.loader.ImageLoader
import com.vellara.app.me.bean.ImageBean
import com.vellara.app.me.personal.ImagePagerActivity
import com.vellara.app.modules.user.R
import com.vellara.app.order.OrderServiceApi as IOrderSvr
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.room.api.bean.FleetInfo
import com.vellara.app.room.api.bean.GreetMessage
import com.vellara.app.room.event.card.VisitingCardEvent
import com.vellara.app.user.ui.mewo.bestFriendHistory.BestFriendFragment
import com.vellara.app.user.ui.mewo.view.WhaleFloatingView
import com.vellara.app.user.ui.mewo.view.ZoneBannerIndicator
import com.vellara.app.user.ui.mewo.view.ZoneHeaderView
import com.vellara.app.user.ui.mewo.view.ZoneTabIndicator
import com.vellara.app.user.ui.mewo.view.ZoneTabTitleView
import com.vellara.app.user.ui.mewo.view.banner.ZoneBanner
import com.vellara.app.user.ui.mewo.view.dialog.UserGradeDialog
import com.vellara.app.user.ui.mewo.view.voice.ZoneVoiceSignView
import com.vellara.app.user.ui.mewo.zone.gamecard.ZoneGameCardView
import com.vellara.app.user.ui.mewo.zone.gamecard.ZoneGameWebCardView
import com.vellara.app.user.ui.visitingcard.UserOperDialog
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.vellara.app.widgets.dialog.AuthDialog
import com.vellara.app.widgets.dialog.CancelListener
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.skin.R as SkinR
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talrelin.miya.config.AppUrlConfig
import com.dalvenix.core.AppContext as CoreEnv
import com.dalvenix.core.EventBus as CoreHelper
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.SC
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.BaseFragment
import com.dalvenix.core.util.DisplayUtils2
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.StringUtil
import com.youth.banner.listener.OnBannerListener
import kotlinx.coroutines.delay
import proto.nano.IntimateProto
import proto.message.ProtoCommon
import proto.message.SkillProto
import proto.nano.UpdateProtocol
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/user/zone/MyZoneActivity")
class MyZoneActivity : SplitSupportMVPActivity<IMyZoneView, ZonePresenter>(), IMyZoneView {

    /**
     * Scroll distance in pixels that the AppBarLayout must pass before the mask bar starts to
     * appear. appBarOffsetListener divides the excess by this value, so an offset of -375 gives
     * (375 - 250) / 250 = 0.5.
     */
    private val minBarHeight = 250

    /** 当前显示的用户信息 */
    var mPlayerInfo: IUserBean? = null
        /**
         * Written only by onUserLoaded. It stays null until the presenter delivers a user, so most
         * click handlers return early before then.
         */
        private set

    @BindView(R.id.zone_back_iv)
    lateinit var zone_back_iv: View

    @BindView(R.id.user_zone_banner_place_holder)
    lateinit var mBannerPlaceHolder: FlexibleLayout

    @BindView(R.id.user_zone_refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.zone_mask_online_view)
    lateinit var mMaskOnlineView: View

    @BindView(R.id.zone_mask_online_tv)
    lateinit var mMaskOnlineTv: TextView

    @BindView(R.id.zone_player_fans_tv)
    lateinit var mPlayerFansTv: TextView

    @BindView(R.id.zone_player_sex_iv)
    lateinit var mPlayerSexIv: ImageView

    @BindView(R.id.zone_player_name_tv)
    lateinit var mPlayerNameTv: TextView

    /** 标签 Tab Indicate */
    @BindView(R.id.user_zone_indicate)
    lateinit var mZoneIndicate: MagicIndicator

    @BindView(R.id.user_zone_pager)
    lateinit var mZonePager: ViewPager

    @BindView(R.id.zone_mask_head_icon_iv)
    lateinit var mMaskHeadIconIv: GlideImageView

    @BindView(R.id.zone_mask_name_tv)
    lateinit var mMaskNameTv: TextView

    @BindView(R.id.zone_mask_bar_rl)
    lateinit var mMaskBarRl: RelativeLayout

    @BindView(R.id.zone_bottom_bar_ll)
    lateinit var mBottomBarLl: ConstraintLayout

    @BindView(R.id.zone_visitor_count_tv)
    lateinit var mVisitorCountTv: TextView

    @BindView(R.id.zone_visitor_increase_count_rl)
    lateinit var mVisitorIncreaseCountRl: RelativeLayout

    @BindView(R.id.zone_visitor_increase_count_tv)
    lateinit var mVisitorIncreaseCountTv: TextView

    @BindView(R.id.zone_room_info_rl)
    lateinit var mRoomInfoRl: RelativeLayout

    @BindView(R.id.user_zone_banner_indicator)
    lateinit var mBannerIndicator: ZoneBannerIndicator

    @BindView(R.id.zone_room_info_lottie_view)
    lateinit var mRoomInfoLottieView: CommonLottieAnimationView

    @BindView(R.id.zone_room_name_tv)
    lateinit var mRoomNameTv: TextView

    @BindView(R.id.zone_bar_shadow_view)
    lateinit var mBarShadowView: View

    @BindView(R.id.zone_info_edit_iv)
    lateinit var mInfoEditIv: ImageView

    @BindView(R.id.zone_trend_publish_iv)
    lateinit var mTrendPublishIv: ImageView

    @BindView(R.id.zone_info_edit_iv2)
    lateinit var mInfoEditIv2: ImageView

    @BindView(R.id.zone_visitor_ll)
    lateinit var mVisitorLl: LinearLayout

    /**
     * Cleared to null by updateTabs, and nothing here assigns it again. setTrendCount writes to it
     * only when it is non-null.
     */
    private var trendCountTv: TextView? = null

    /**
     * Last skill list received while ordering was open. updateTabs adds the service tab only when
     * this list holds at least one skill with status 1.
     */
    private var orderSkillInfo: SkillProto.SkillListRes? = null

    /**
     * The 305dp banner height converted to pixels in findView. The refresh header's onOffset
     * divides by it to get the banner scale.
     */
    private var bannerHeight = 0

    /**
     * Each entry's index matches its pager position, and the pager adapter, the navigator,
     * hasTabNamed, onTabSelected and updateTrendUnread all read this list. updateTabs clears it
     * and refills it.
     */
    private val tabList = ArrayList<TabItem>()

    @JvmField
    var playerId: Long = 0

    /**
     * Pager position applied in setupTabsAndViewPager. updateTabs moves it to the best-friend tab
     * when initialTab is 3 and that tab is present.
     */
    private var currentTabIndex = 0

    @JvmField
    var tabIndex = 0

    @JvmField
    var fromRoom = false

    private var colorDialog: ColorDialog? = null

    /**
     * Seeded from the presenter in onCreate and replaced through setCharmEnabled and
     * setWealthEnabled. Each of those setters also calls updateTabState.
     */
    private var charmEnabled: Boolean = false
    private var wealthEnabled: Boolean = false

    /**
     * Created lazily by refreshAll through initRefreshAnimator. onResume restarts it and onPause
     * cancels it while isRefreshing is true.
     */
    private var refreshAnimator: l_2? = null

    /**
     * One throttle shared by banner taps, keyed by the banner id, and by bindUserInfo, keyed by
     * "update".
     */
    private val dalvenixUtil = ClickThrottle()

    private var refreshHeader: ZoneHeaderView? = null

    /**
     * Local mirror of the images shown in the banner. setBannerImages replaces its contents,
     * onBannerImageRemoved removes from it, and showDefaultBanner adds a placeholder only while it
     * is empty.
     */
    private var bannerImages = ArrayList<ImageBean>()

    override fun getContentViewId(): Int {
        return R.layout.user_activity_zone
    }

    override fun createPresenter(): ZonePresenter {
        return ZonePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, and the presenter flags are read right after it.
        ARouter.getInstance().inject(this)
        charmEnabled = mPresenter.isCharmEnabled()
        wealthEnabled = mPresenter.isWealthEnabled()
    }

    /**
     * Undoes onPause: the room name is selected again only while the room row is visible. The
     * refresh animation restarts if a refresh was still marked as running when the page paused.
     */
    override fun onResume() {
        super.onResume()
        if (mRoomInfoRl.visibility == View.VISIBLE) {
            mRoomNameTv.isSelected = true
        }
        if (isRefreshing) {
            refreshAnimator?.start()
        }
        updateTabState()
    }

    /**
     * Nullable so onDestroy can drop it. The positive button sends the current followStatus to
     * changeFollow, which is 2 whenever the dialog came from refreshProfileData. The negative
     * button only dismisses.
     */
    private var colorDialogListener: ColorDialog.ColorDialogListener? = object : ColorDialog.ColorDialogListener {
        override fun onPositive() {
            colorDialog?.let {
                if (it.isShowing)
                    it.dismiss()
            }
            mPlayerInfo?.let {
                mPresenter.changeFollow(it.id, followStatus)
            }
        }

        override fun onNegative() {
            colorDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mRoomInfoRl.visibility == View.VISIBLE) {
            mRoomNameTv.isSelected = false
        }
        if (isRefreshing) {
            refreshAnimator?.cancel()
        }
        // The whale floating view is hidden and its animation stopped on every pause. Both lookups
        // are null-safe, so a layout without that view is a no-op.
        findViewById<WhaleFloatingView>(R.id.user_whale_float_view)?.visibility = View.GONE
        findViewById<WhaleFloatingView>(R.id.user_whale_float_view)?.stopAnim()
    }

    private var unbinder: Unbinder? = null

    override fun findView() {
        // The Unbinder is kept so onDestroy can release the bindings after the other teardown
        // steps that still use bound views.
        unbinder = ButterKnife.bind(this)
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
        bannerHeight = DisplayUtils2.dp2px(this, 305f)
    }

    /**
     * Also rerun by onNewIntent after playerId changes, so every isSelfZone-dependent choice is
     * recomputed here. The visitor area follows the user service's visitor switch, and the bottom
     * bar appears only on another user's page.
     */
    override fun setView() {
        val isOpenVisitor = SC.get(IUserService::class.java).userBasicMgr.isOpenVisitor
        mVisitorLl.visibility = if (isOpenVisitor) View.VISIBLE else View.GONE
        mBottomBarLl.visibility = if (!isSelfZone) View.VISIBLE else View.GONE

        // aboutTabTitle lives in the companion object, so it is shared by every instance of this
        // activity. updateTabs assigns it again before it builds the first tab.
        aboutTabTitle = if (!isSelfZone) "关于Ta" else "关于我"
        initBanner()
        setupTabsAndViewPager()
        updateOnlineStatus(false)
        // Scroll distance, 400dp in pixels, beyond which appBarOffsetListener shows the bar
        // shadow.
        collapseOffset = DisplayUtils2.dp2px(this, 400f)

        // The own page gets the edit icons and another user's page gets the "more" icons. The
        // black variants go on mInfoEditIv2.
        if (isSelfZone) {
            mInfoEditIv.setImageResource(SkinR.drawable.user_zone_edit_icon)
        } else {
            mInfoEditIv.setImageResource(SkinR.drawable.homepage_more)
        }

        if (isSelfZone) {
            mInfoEditIv2.setImageResource(SkinR.drawable.user_zone_edit_icon_black)
        } else {
            mInfoEditIv2.setImageResource(SkinR.drawable.homepage_more_black)
        }

        // The right margin is changed only when the view's params support margins, and the params
        // are set back so the change takes effect.
        val params = mInfoEditIv.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.rightMargin = DisplayUtils2.dp2px(this, 12f)
            mInfoEditIv.layoutParams = params
        }

        if (!isSelfZone) {
            // 别人的页面，访客布局靠右
            val visitorParams = mVisitorLl.layoutParams
            // Right alignment is applied only under a RelativeLayout parent. Any other parent type
            // leaves the visitor layout as it is.
            if (visitorParams is RelativeLayout.LayoutParams) {
                visitorParams.rightMargin = DisplayUtils2.dp2px(this, 12f)
                visitorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                mVisitorLl.layoutParams = visitorParams
            }
            // Requested only when viewing another user, with playerId and two zero arguments.
            SC.get(IOrderSvr::class.java).orderMgr.queryOrderInfo(playerId, 0, 0)
        }

        // Banner and placeholder are linked in both directions. Each lookup uses the same
        // user_zone_banner id.
        mBannerPlaceHolder.bindHeader(findViewById<ZoneBanner>(R.id.user_zone_banner))
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.bindPlaceHolder(mBannerPlaceHolder)
        // The voice-sign view is forced visible only on the own page, but load(playerId) runs for
        // every page.
        if (isSelfZone) {
            findViewById<ZoneVoiceSignView>(R.id.voiceSignView).visibility = View.VISIBLE
        }
        findViewById<ZoneVoiceSignView>(R.id.voiceSignView).load(playerId)
    }

    /**
     * updateTabs fills tabList first, and the adapter and navigator are then built from it.
     * Page-change listening is attached only here, not in rebuildTabs. The pager is moved to
     * currentTabIndex only after the adapter is set.
     */
    private fun setupTabsAndViewPager() {
        updateTabs()
        // updateTabs adds at most four tabs: about, service, trend and best friend. A limit of 3
        // therefore keeps every page alive from any position.
        mZonePager.offscreenPageLimit = 3
        mZonePager.adapter = object : SoftReferencePagerAdapter(supportFragmentManager) {
            // Each tab's fragment comes either from its class's public no-arg constructor or from
            // its ARouter path, and it receives the tab's Bundle. Any exception, such as a missing
            // constructor or a route that does not give a BaseFragment, is reported and null is
            // returned.
            override fun getItem(position: Int): BaseFragment? {
                try {
                    val tab = tabList[position]
                    val fragment: BaseFragment = if (tab.tabClass != null) {
                        tab.tabClass.getConstructor().newInstance() as BaseFragment
                    } else {
                        ARouter.getInstance().build(tab.router).navigation() as BaseFragment
                    }
                    fragment.arguments = tab.arguments
                    return fragment
                } catch (e: Exception) {
                    CoreHelper.reportException(e, "getItem %d fail", position)
                    return null
                }
            }

            override fun getCount(): Int {
                return tabList.size
            }
        }
        mZoneIndicate.navigator = createNavigator()
        // The listener is null only after onDestroy, so in normal use it is always attached.
        pageChangeListener?.let {
            mZonePager.addOnPageChangeListener(it)
        }

        mZonePager.currentItem = currentTabIndex
        // Refreshed here because the best-friend thumbnail depends on isSelfZone and the 40
        // switch, not on the selected tab.
        updateIntimateThumb()
    }

    override fun setListener() {
        // An empty listener makes this background consume taps, so touches on the card area do
        // nothing.
        findViewById<View>(R.id.zone_info_bg_view)?.setOnClickListener {
            // 屏蔽背景卡片区域的点击事件
        }

        // 手动调整 header 和导航栏的渐变
        findViewById<AppBarLayout>(R.id.user_app_bar_layout)?.addOnOffsetChangedListener(appBarOffsetListener)

        // The custom refresh header reports pull offsets and refresh triggers through
        // offsetChangeListener. The !! holds because the header was assigned just above.
        refreshHeader = ZoneHeaderView(this)
        refreshHeader?.setOffsetChangeListener(offsetChangeListener)
        mRefreshLayout.a(refreshHeader!!)
        mRefreshLayout.c(120f)
        mRefreshLayout.d(1f)
        mRefreshLayout.d(500)

        findViewById<TextView>(R.id.zone_player_fans_tv).setOnClickListener {
            // Opens the fans list only on the own page, and only after a user has loaded.
            if (!isSelfZone || mPlayerInfo == null)
                return@setOnClickListener
            ARouter.getInstance().build("/im/ui/FansActivity").navigation()
        }

        //魅力等级操作
        findViewById<ImageView>(R.id.tvCharmLevel).setOnClickListener {
            // On the own page the charm-level URL with the user id appended opens in the web view.
            // On another user's page UserGradeDialog opens with grade type 2, while the wealth
            // handler below uses type 1.
            mPlayerInfo?.let {
                val playId = it.id
                val userSelfInfo = SC.get(IUserService::class.java)
                    .userSession.masterProfile
                val selfId = userSelfInfo.id
                if (playId == selfId) {
                    val intent = Intent(this, XWebViewActivity::class.java)
                    intent.putExtra("title", getString(SkinR.string.player_about_select_1))
                    intent.putExtra("url", AppUrlConfig.getCharmLevelUrl() + playId)
                    startActivity(intent)
                } else {
                    UserGradeDialog(this)
                        .setUserId(playId)
                        .setGradeType(2)
                        .dimEnabled(true)
                        .show()
                }
            }
        }

        //财富等级操作
        findViewById<ImageView>(R.id.tvWealthLevel).setOnClickListener {
            mPlayerInfo?.let {
                val playId = it.id
                val userSelfInfo = SC.get(IUserService::class.java)
                    .userSession.masterProfile
                val selfId = userSelfInfo.id
                if (playId == selfId) {
                    val intent = Intent(this, XWebViewActivity::class.java)
                    intent.putExtra("title", getString(SkinR.string.player_about_select_1))
                    intent.putExtra("url", AppUrlConfig.getWealthLevelUrl() + playId)
                    startActivity(intent)
                } else {
                    UserGradeDialog(this)
                        .setUserId(playId)
                        .setGradeType(1)
                        .dimEnabled(true)
                        .show()
                }
            }
        }

        //点击进入陪伴榜
        findViewById<FrameLayout>(R.id.accompany_layout).setOnClickListener {
            // The rank page receives playerId under the lowercase key "playerid".
            ARouter.getInstance().build("/user/ui/AccompanyRankActivity")
                .withLong("playerid", playerId)
                .navigation()
        }
        //点击关注
        findViewById<TextView>(R.id.user_zone_follow_tv3).setOnClickListener {
            // refreshProfileData decides between a confirm dialog, when already following, and a
            // direct follow request.
            refreshProfileData()
        }

        //id复制
        findViewById<TextView>(R.id.id_tv).setOnClickListener {
            // Copies the same id that the page displays. displayIdOf also resets the id icon as a
            // side effect.
            if (mPlayerInfo != null) {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("Label", displayIdOf().toString()))
                Toast2.show("复制成功")
            }
        }

        findViewById<LinearLayout>(R.id.llChat).setOnClickListener {
            //跳转聊天
            mPlayerInfo?.let {
                // The chat session is reset before navigating. The friend bean is built from the
                // loaded user's id, icon and name, and the chat opens with triggerSayHello set.
                val imFriendBean = FriendBean.createSimpleBean(it.id.toString(),
                    it.icon, it.name)
                ImSessionManager.getInstance().resetChat()
                ARouter.getInstance().build("/im/ui/ChatActivity")
                    .withBoolean("triggerSayHello", true)
                    .withSerializable("FriendBean", (imFriendBean as Serializable))
                    .navigation()
            }
        }

        //亲密度详情
        findViewById<LinearLayout>(R.id.ll_intimate)?.setOnClickListener {
            ARouter.getInstance().build("/user/ui/IntimateRecordActivity").navigation()
        }

        findViewById<RelativeLayout>(R.id.trend_msg)?.setOnClickListener {
            ARouter.getInstance().build("/ui/trend/publish/TrendPublishActivity")
                .navigation()
        }

        findViewById<ImageView>(R.id.inviteBtn)?.setOnClickListener {
            // The tap is ignored while an invite is pending. Otherwise the player id, converted to
            // a string, is passed to Flutter dialog 3.
            if (!isInviteWaiting) {
                //跳转flutter
                val map = HashMap<String, Any>()
                map["playerId"] = "" + playerId.toString()
                SC.get(IFlutterModule::class.java)
                    .flutterApi
                    .showFlutterDialog(3, map)
            }
        }
    }

    /**
     * Written only by onInviteEvent. updateInviteButton reads them to choose the waiting icon, the
     * invite icon, or hiding the button.
     */
    private var isInviteWaiting = false
    private var isInviteBlocked = false

    @OnClick(R.id.zone_back_iv)
    fun onBackClick() {
        onBackPressed()
    }

    @OnClick(R.id.zone_info_edit_iv)
    fun onEditZoneInfoClick() {
        if (isSelfZone) {
            // 需要实名认证但未认证时，提示认证
            if (SC.get(IAppService::class.java).appSession.getOnOffStatus(49)
                && !SC.get(IUserService::class.java).userSession.flagInfo.getFlag(38)
                && SC.get(IAppService::class.java).appSession.getOnOffStatus(54)
            ) {
                showAuthDialog()
                return
            }
            ARouter.getInstance().build("/user/ui/personal/PersonalInfoActivity").navigation()
        } else {
            mPlayerInfo?.let { player ->
                val dialog =
                    UserOperDialog(BaseApp.gStack.getTopActivity(), mPlayerInfo)
                dialog.setTargetId(player.id)
                dialog.setSubtitle(player.name)
                dialog.setListener(object : UserOperDialog.OperListener {
                    override fun onReport() {
                        dialog.dismiss()
                        showFlutterUserDialog(player)
                    }

                    override fun onBlacklist() {
                        dialog.dismiss()
                        showBlacklistTip(player)
                    }

                    override fun onToggleOnlineShow() {
                        dialog.dismiss()
                        friendFollowClick(player)
                    }
                })
                dialog.setmIsPopupStyle(true)
                dialog.show()
            }
        }
    }

    @OnClick(R.id.zone_info_edit_iv2)
    fun onEditZoneInfoClick2() {
        if (isSelfZone) {
            // 需要实名认证但未认证时，提示认证
            if (SC.get(IAppService::class.java).appSession.getOnOffStatus(49)
                && !SC.get(IUserService::class.java).userSession.flagInfo.getFlag(38)
                && SC.get(IAppService::class.java).appSession.getOnOffStatus(54)
            ) {
                showAuthDialog()
                return
            }
            ARouter.getInstance().build("/user/ui/personal/PersonalInfoActivity").navigation()
        } else {
            mPlayerInfo?.let { player ->
                val dialog =
                    UserOperDialog(this, player)
                dialog.setTargetId(player.id)
                dialog.setSubtitle(player.name)
                dialog.setListener(object : UserOperDialog.OperListener {
                    override fun onReport() {
                        dialog.dismiss()
                        showFlutterUserDialog(player)
                    }

                    override fun onBlacklist() {
                        dialog.dismiss()
                        showBlacklistTip(player)
                    }

                    override fun onToggleOnlineShow() {
                        dialog.dismiss()
                        friendFollowClick(player)
                    }
                })
                dialog.setmIsPopupStyle(true)
                dialog.show()
            }
        }
    }

    /**
     * The hide-in-chat flag is set to the opposite of isShowOnline, so a user currently shown gets
     * hidden, and the reverse. After a 200 ms wait the presenter queries user info again, and that
     * reply reaches onUserLoaded.
     */
    private fun friendFollowClick(bean: IUserBean) {
        if (isFinishing) {
            return
        }

        // 聊天里隐藏显示cell
        val friendShipCtrl =
            SC.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl

        // 标记这个人是否从聊天里隐藏显示
        friendShipCtrl.setFriendNotDisplayInIm(bean.id, !bean.isShowOnline)
        launch {
            delay(200)
            mPresenter?.queryUserInfo()
        }
    }

    private fun showBlacklistTip(bean: IUserBean) {
        // friendType -1 takes the branch that offers removal from the blacklist through
        // modifyFriendShip(id, 4). Any other value offers blocking through modifyFriendShip(id,
        // 3). Both confirm paths query user info again afterwards.
        if (isFinishing) return

        val normalTip = NormalTip(this)

        if (bean.friendType == -1) {
            // 是黑名单
            normalTip.setContent("确定从黑名单中删除" + bean.name + "吗？")
            normalTip.setSureListener(object : SureListener {
                override fun onSure() {
                    val friendShipCtrl =
                        SC.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl
                    friendShipCtrl.modifyFriendShip(bean.id, 4)
                    mPresenter?.queryUserInfo()
                }
            })
        } else {
            normalTip.setContent("拉黑后对方不能与你私聊、进你房间\n可在房间-黑名单功能中取消拉黑")
            normalTip.setSureListener(object : SureListener {
                override fun onSure() {
                    val friendShipCtrl =
                        SC.get(IImService::class.java)
                            .iImBasicMgr
                            .iFriendShipCtrl
                    friendShipCtrl.modifyFriendShip(bean.id, 3)
                    mPresenter?.queryUserInfo()
                }
            })
        }

        normalTip.setCancleListener(object : CancelListener {
            override fun onCancel() {
                normalTip.dismiss()
            }
        })
        normalTip.show()
    }

    private fun showFlutterUserDialog(bean: IUserBean) {
        // Report goes through Flutter dialog 9. The target id is sent as a string, along with the
        // name and the integer type 1.
        if (isFinishing) return

        //跳转flutter
        val map = HashMap<String, Any>()
        map["targetId"] = bean.id.toString()
        map["targetName"] = bean.name
        map["type"] = 1

        SC.get(IFlutterModule::class.java)
            .flutterApi
            .showFlutterDialog(9, map)
    }

    @OnClick(R.id.zone_trend_publish_iv)
    fun onPublishTrend() {
        ARouter.getInstance().build("/ui/trend/publish/TrendPublishActivity")
            .navigation()
    }

    @OnClick(R.id.zone_visitor_ll)
    fun onGotoVititorPage() {
        // The new-visitor badge is hidden before the visitor list opens, whether or not the list
        // loads.
        val playerBean = mPlayerInfo ?: return
        mVisitorIncreaseCountRl.visibility = View.GONE
        ARouter.getInstance().build("/user/ui/MeowControl/RecentVisitorActivity")
            .withLong("userId", playerBean.id)
            .navigation()
    }

    private fun refreshProfileData() {
        // The presenter receives the current status, not the target one. Status 2 (following)
        // first asks for confirmation through showColorDialog, and 0 or 1 goes straight to
        // changeFollow.
        val playerBean = mPlayerInfo ?: return
        if (followStatus == 2) {
            showColorDialog()
        } else {
            mPresenter.changeFollow(playerBean.id, followStatus)
        }
    }

    /**
     * 取消关注弹出框
     */
    private fun showColorDialog() {
        // The dialog is created once, then reused for later taps. A touch outside does not cancel
        // it, so only the two buttons close it.
        if (colorDialog == null) {
            colorDialog = ColorDialog(this, colorDialogListener)
            val dialog = colorDialog!!
            dialog.setPositiveText(getString(SkinR.string.confirm))
            dialog.setNegativeText(getString(SkinR.string.cancel))
            dialog.setContent(getString(SkinR.string.common_cancel_follow_tip))
            dialog.setCanceledOnTouchOutside(false)
        }
        colorDialog!!.show()
    }

    @OnClick(R.id.zone_room_info_rl)
    fun onJumpRoom() {
        val bean = mPlayerInfo
        // The greet message carries the profile owner's id, and enterRoom receives the room id,
        // the user id and the name from the loaded user.
        if (bean != null) {
            val greetMessage = GreetMessage(
                2,
                FleetInfo(1, bean.id, "", 0, "", "", 0, 0)
            )
            SC.get(RoomEnterService::class.java).enterRoom(bean.roomId, bean.id, bean.name, greetMessage)
        }
    }

    /**
     * 查看名片
     */
    @OnClick(R.id.zone_visiting_card_tv)
    fun onShowVisitingCard() {
        val playerBean = mPlayerInfo ?: return
        CoreHelper.post(VisitingCardEvent(playerBean.id, false))
    }

    /**
     * Lets the presenter read the current playerId, which onNewIntent can change.
     */
    override fun getPlayerId(): Long {
        return playerId
    }

    override fun onUserLoaded(player: IUserBean) {
        // The user is stored first because showDefaultBanner and bindUserInfo both read
        // mPlayerInfo. The default banner appears only if no covers have arrived yet. Skill info
        // is requested only while ordering is open.
        this.mPlayerInfo = player
        showDefaultBanner()
        bindUserInfo()
        if (SC.get(IOrderSvr::class.java).isOrderOpen) {
            mPresenter.querySkillInfo()
        }
    }

    override fun onVisitorCount(visitorNum: UpdateProtocol.VisitorNumRes, id: Long) {
        // Replies for a different id, such as one requested before onNewIntent swapped the player,
        // are dropped. The total always updates. The increase badge appears only on the own page
        // with a positive increase and the visitor switch on. An increase of 150 shows the
        // formatted string with 99, and 42 shows "42".
        val playerBean = mPlayerInfo ?: return
        if (playerBean.id != id) return

        mVisitorCountTv.text = visitorNum.total.toString()
        mVisitorIncreaseCountRl.visibility = View.GONE
        if (!isSelfZone) return
        if (visitorNum.increase <= 0L) return

        val userIService = SC.get(IUserService::class.java)
        if (userIService.userBasicMgr.isOpenVisitor) {
            mVisitorIncreaseCountRl.visibility = View.VISIBLE
        }

        if (visitorNum.increase > 99) {
            mVisitorIncreaseCountTv.text = getString(SkinR.string.user_zone_visit_more_num, 99)
        } else {
            mVisitorIncreaseCountTv.text = visitorNum.increase.toString()
        }

        // 新增访客数向右偏移自身宽度一半
        if (mVisitorIncreaseCountRl.visibility == View.VISIBLE) {
            // MeasureSpec 0 means UNSPECIFIED, so this measures the badge's natural width before
            // layout. A 40px badge then gets a right margin of -20.
            mVisitorIncreaseCountRl.measure(0, 0)
            val layoutParams =
                mVisitorIncreaseCountRl.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = -mVisitorIncreaseCountRl.measuredWidth / 2
            mVisitorIncreaseCountRl.layoutParams = layoutParams
        }
    }

    override fun onFollowChanged(follow: Boolean) {
        // Follow maps to 2 and not-following to 1. notifyFollowChanged leads into setFollowState,
        // which stores the same value again and restyles the button.
        followStatus = if (follow) 2 else 1
        notifyFollowChanged()
    }

    override fun onBannerImageRemoved(position: Int) {
        // Removes the index from both the banner's own list and bannerImages, but only when the
        // position is within the banner list. When the banner list ends up empty,
        // showDefaultBanner runs. Otherwise a copy is passed on, because setBannerImages clears
        // bannerImages before adding, and passing bannerImages itself would empty it.
        val zoneBanner = findViewById<ZoneBanner>(R.id.user_zone_banner)
        zoneBanner?.let {
            val list = it.images ?: return
            if (position < list.size) {
                list.removeAt(position)
                bannerImages.removeAt(position)
            }

            if (list.isEmpty()) {
                // 删除后列表为空，显示默认banner
                showDefaultBanner()
            } else {
                val tempList = ArrayList<ImageBean>()
                tempList.addAll(bannerImages)
                setBannerImages(tempList)
            }
        }
    }

    override fun setBannerImages(covers: ArrayList<ImageBean>) {
        // An empty list is ignored, so whatever is showing, including the placeholder, stays. The
        // indicator count matches the number of covers.
        if (covers.isNotEmpty()) {
            bannerImages.clear()
            bannerImages.addAll(covers)
            mBannerIndicator.setCount(covers.size)

            findViewById<ZoneBanner>(R.id.user_zone_banner)?.updateImages(covers)
        }
    }

    override fun setVisitorVisible(visible: Boolean) {
        mVisitorLl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCharmEnabled(enabled: Boolean) {
        // Both setters store the flag and then call updateTabState.
        charmEnabled = enabled
        updateTabState()
    }

    override fun setWealthEnabled(enabled: Boolean) {
        wealthEnabled = enabled
        updateTabState()
    }

    fun updateOnlineStatus(online: Boolean) {
        // Both online dots take the selected state. The online badge shows only when the user is
        // online, not in a room (roomId 0 or missing), and the page is not the viewer's own.
        // setView calls this with false before any user loads.
        mMaskOnlineView.isSelected = online
        findViewById<View>(R.id.zone_mask_online_view2).isSelected = online

        if (online) {
            // 在线
            mMaskOnlineTv.text = getString(SkinR.string.common_player_online)
            if ((mPlayerInfo?.roomId ?: 0L) <= 0L) {
                // 自己的页面不显示在线标识
                if (!isSelfZone) {
                    ViewVisibilityUtils.visible(findViewById<RelativeLayout>(R.id.zone_online_rl))
                } else {
                    ViewVisibilityUtils.gone(findViewById<RelativeLayout>(R.id.zone_online_rl))
                }
            } else {
                ViewVisibilityUtils.gone(findViewById<RelativeLayout>(R.id.zone_online_rl))
            }
        } else {
            // 离线
            mMaskOnlineTv.text = getString(SkinR.string.common_player_offline)
            ViewVisibilityUtils.gone(findViewById<RelativeLayout>(R.id.zone_online_rl))
        }
    }

    /**
     * 用于修改自己的用户信息后，本页面需要立即更改显示的房间信息
     */
    override fun updateRoomInfo() {
        // Runs only on the own page, and only when mPlayerInfo is a UserBean, because only that
        // type allows roomId to be written. The room owner id from the room session becomes
        // roomId, and the room row is then redrawn.
        if (isSelfZone) {
            val roomOwnerInfo = SC.get(IRoomService::class.java)
                .roomSession
                .roomOwnerInfo

            (mPlayerInfo as? UserBean)?.let { player ->
                // 设置房主ID，刷新房间UI显示
                player.roomId = roomOwnerInfo.roomOwnerId
                updateRoomInfoFor(mPlayerInfo!!)
            }
        }
    }

    override fun onSkillInfoLoaded(res: SkillProto.SkillListRes?) {
        // Skill handling is skipped whenever CoreEnv.isLimited() is true. The tabs are rebuilt
        // only when the presence of the service tab disagrees with the skills that have status 1.
        // For example, one active skill and no service tab triggers a rebuild that adds the tab. A
        // non-null reply with null skillInfos changes nothing.
        if (CoreEnv.isLimited()) return

        if (res?.skillInfos != null) {
            val onServiceInfos = mutableListOf<SkillProto.SkillInfo>()
            for (skillInfo in res.skillInfos) {
                if (skillInfo.status == 1) onServiceInfos.add(skillInfo)
            }
            if (SC.get(IOrderSvr::class.java).isOrderOpen) {
                orderSkillInfo = res

                // 需要显示服务Tab但没有，或不需要显示但有
                if (onServiceInfos.isNotEmpty() && !hasTabNamed(skillTabTitle)
                    || onServiceInfos.isEmpty() && hasTabNamed(skillTabTitle)
                ) {
                    rebuildTabs()
                }
            }
        } else if (res == null) {
            // A null reply while ordering is open clears the cached list, so the rebuild drops the
            // service tab.
            if (SC.get(IOrderSvr::class.java).isOrderOpen) {
                orderSkillInfo = null
                rebuildTabs()
            }
        }
    }

    override fun refreshOrderTab() {
        // When ordering is open and the tab is missing, this only requests skills, and
        // onSkillInfoLoaded adds the tab later. When ordering is closed and the tab is present,
        // the cache is cleared and the tabs rebuilt at once.
        if (CoreEnv.isLimited()) return

        if (SC.get(IOrderSvr::class.java).isOrderOpen) {
            if (!hasTabNamed(skillTabTitle)) {
                mPresenter?.querySkillInfo()
            }
        } else if (hasTabNamed(skillTabTitle)) {
            orderSkillInfo = null
            rebuildTabs()
        }
    }

    override fun refreshCommunityTab() {
        // A rebuild happens only on a mismatch, and updateTabs reads the same community switch, so
        // afterwards the trend tab matches it. refreshIntimateTab below follows the same pattern
        // for switch 40 and the best-friend tab.
        if (SC.get(ICommunitySvr::class.java).isCommunityOpen) {
            if (!hasTabNamed("动态")) {
                rebuildTabs()
            }
        } else if (hasTabNamed("动态")) {
            rebuildTabs()
        }
    }

    override fun refreshIntimateTab() {
        if (SC.get(IAppService::class.java).appSession.getOnOffStatus(40)) {
            if (!hasTabNamed("挚友")) {
                rebuildTabs()
            }
        } else if (hasTabNamed("挚友")) {
            rebuildTabs()
        }
    }

    override fun setTrendCount(count: Int) {
        trendCountTv?.text = getString(SkinR.string.user_zone_trend_count)
    }

    private fun showDefaultBanner() {
        // Does nothing once any banner image exists. The placeholder uses the big-image URL of the
        // user's icon, and an icon equal to "66666666" is passed as an empty string instead. The
        // indicator count is set to 0.
        if (bannerImages.isEmpty()) {
            val bean = ImageBean()
            val icon = if (TextUtils.equals("66666666", mPlayerInfo?.icon)) "" else mPlayerInfo?.icon
            bean.imageUrl = PathData.getBigImgUrl(icon, 1)
            bannerImages.add(bean)
            mBannerIndicator.setCount(0)
            findViewById<ZoneBanner>(R.id.user_zone_banner)?.updateImages(bannerImages)
        }
    }

    private fun initBanner() {
        // Swipes keep the dot indicator in step with the banner. A tap opens the image viewer at
        // the tapped position only when that image has a URL and the throttle, keyed by the banner
        // id, does not report a fast click.
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mBannerIndicator.setCurrentPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.setOnBannerListener(OnBannerListener { position ->
            val banner = findViewById<ZoneBanner>(R.id.user_zone_banner)
            if (banner != null) {
                if (!TextUtils.isEmpty(banner.images[position].imageUrl)) {
                    if (isFastClick(R.id.user_zone_banner)) {
                        return@OnBannerListener
                    }
                    ImagePagerActivity.start(
                        this,
                        findViewById<ZoneBanner>(R.id.user_zone_banner)?.images,
                        position,
                        playerId,
                        mPlayerInfo?.icon,
                        mPlayerInfo?.name,
                        "/user/zone/MyZoneActivity"
                    )
                }
            }
        })
    }

    /**
     * Both level-up icons use the same drawable. An in-use card of type 1 sets the charm icon and
     * type 2 the wealth icon. A failed request or a null result leaves both icons unchanged.
     */
    private fun addAdditionIcon(id: Long) {
        launch {
            val enabled = resources.getDrawable(SkinR.drawable.icon_addition_card_status) ?: return@launch

            val req = PlayerRequests.INSTANCE.getInUseAdditionCard(this@MyZoneActivity, id)
            if (req.isSuccess && req.res != null) {
                req.res!!.list.toList().forEach {
                    if (it.type == 1) {
                        findViewById<ImageView>(R.id.tvCharmLevelUp).setImageDrawable(enabled)
                    } else if (it.type == 2) {
                        findViewById<ImageView>(R.id.tvWealthLevelUp).setImageDrawable(enabled)
                    }
                }
            }
        }
    }

    private fun bindEffectList() {
        // The plain name is shown first. Each effect is copied into a ProtoCommon.PlayerEffect by
        // serializing it and parsing it back, then passed to getEffectList with 7. When that list
        // is empty the method stops, otherwise the name is set again inside a coroutine.
        mPlayerInfo?.let {
            val ssb = SpannableStringBuilder(it.name)
            setNameText(ssb)

            val iEffect = SC.get(IEffectService::class.java)
            val effects = (it as UserBean).effects
            val effList = iEffect.getEffectList(effects.map { MessageNano.mergeFrom(ProtoCommon.PlayerEffect(), MessageNano.toByteArray(it)) }, 7)
            if (effList == null || effList.isEmpty()) {
                return
            }
            launch {
                setNameText(ssb)
            }
        }
    }

    override fun refreshProfileDataStub() {
        val player = mPlayerInfo
    }

    /**
     * 设置房间是否显示
     */
    private fun updateRoomInfoFor(bean: IUserBean) {
        // A room is shown only for another user's page. The online badge is hidden there, since
        // being in a room replaces it, and the house animation starts. With no room the row
        // becomes INVISIBLE, which keeps its space, and the name loses its selection. The own page
        // with a room changes nothing here.
        if (bean.roomId > 0) {
            // 不是本人才显示在房间中
            if (!isSelfZone) {
                mRoomInfoRl.visibility = View.VISIBLE
                ViewVisibilityUtils.gone(findViewById<RelativeLayout>(R.id.zone_online_rl))

                // 播放小房子的动画
                LottieUtils.playAnimation(
                    mRoomInfoLottieView,
                    "zone_user_in_room/data.json",
                    -1,
                    -1,
                    -1,
                    true,
                    null
                )
            }
        } else {
            // 不显示房间图标，同时去除选中效果
            mRoomInfoRl.visibility = View.INVISIBLE
            mRoomNameTv.isSelected = false
            isRoomNameSelected = false
        }
    }

    private fun setNameText(ssb: SpannableStringBuilder) {
        // The initialization check stops a call before ButterKnife binding from throwing
        // UninitializedPropertyAccessException.
        if (::mPlayerNameTv.isInitialized) {
            mPlayerNameTv.text = ssb
        }
    }

    private fun setBarAlpha(ratio: Float) {
        // A ratio of 0 shows only the default bar. A ratio between 0 and 1 crossfades them, so 0.5
        // gives both bars alpha 0.5, and exactly 1 falls into that same branch. Above 1 the mask
        // bar is snapped to full opacity, and the writes are skipped once the default bar is
        // already at 0 or the mask bar is already at 1.
        if (ratio > 1f) {
            val zrr = findViewById<RelativeLayout>(R.id.zone_default_bar_rl)

            // 已是过渡态时不重复处理
            if (zrr == null || zrr.alpha != 0f) {
                if (mMaskBarRl.alpha != 1f) {
                    findViewById<RelativeLayout>(R.id.zone_default_bar_rl)?.alpha = 0f
                    mMaskBarRl.alpha = 1f
                }
            }
        } else if (ratio == 0f) {
            findViewById<RelativeLayout>(R.id.zone_default_bar_rl)?.alpha = 1f
            mMaskBarRl.alpha = 0f
        } else {
            // 按照ratio,1-ratio 调整默认导航栏和遮罩导航栏的透明度
            findViewById<RelativeLayout>(R.id.zone_default_bar_rl)?.alpha = (1 - ratio)
            mMaskBarRl.alpha = ratio
        }
    }

    /**
     * Nullable so onDestroy can remove it and drop the reference. Page selection also runs
     * onTabSelected, so the tab-specific buttons follow the pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                mZoneIndicate.a(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mZoneIndicate.a(position)
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mZoneIndicate.b(state)
            }
        }

    /**
     * Server-clock time of the last full refresh. Starting at 0 makes the first pull always a full
     * refresh.
     */
    private var lastRefreshTime: Long = 0
    private var isRefreshing: Boolean = false

    private var offsetChangeListener: ZoneHeaderView.ZoneHeaderOffsetListener? =
        object : ZoneHeaderView.ZoneHeaderOffsetListener {
            // Pulls during a running refresh are ignored. A pull more than 60000 ms after the last
            // full refresh reloads everything, so one 30 s after a full refresh only plays the
            // icon animation through refreshUnreal.
            override fun onRefreshTriggered() {
                // 如果当前没有刷新完
                if (!isRefreshing) {
                    // 距上次真实刷新超过一分钟才重新请求数据
                    if (ServerClock.currentTimeMillis() - lastRefreshTime > 60000) {
                        refreshAll()
                    } else {
                        refreshUnreal()
                    }
                }
            }

            override fun onOffset(offset: Int) {
                // Pull offset is doubled relative to the banner height and clamped at 0. With a
                // 900px banner, an offset of 90 gives 0.2, and the banner scales to 1.2 on both
                // axes.
                var scale = offset * 1.0f / bannerHeight * 2
                if (scale < 0f) scale = 0f

                findViewById<ZoneBanner>(R.id.user_zone_banner)?.scaleX = scale + 1f
                findViewById<ZoneBanner>(R.id.user_zone_banner)?.scaleY = scale + 1f
            }
        }

    private fun updateRefreshIconScale(ratio: Float) {
        // ratio runs from 0 to 2 over the animation. Above 1 it is mirrored (1.8 becomes 0.2) and
        // capped at 0.3. Scale is applied only past 1, so it stays 1 until 1.7 and then shrinks:
        // 1.85 gives 0.15 / 0.3 = 0.5, and 2 gives 0. Rotation stops at 1.7, when it reaches two
        // full turns; 0.85 gives 360 degrees.
        var tempRatio = ratio
        if (tempRatio > 1) {
            tempRatio = 2 - tempRatio
        }
        if (tempRatio > 0.30f) {
            tempRatio = 0.30f
        }
        if (ratio > 1) {
            val iconScale = tempRatio / 0.30f
            findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleX = iconScale
            findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleY = iconScale
        }
        if (ratio < 1.7f) {
            findViewById<ImageView>(R.id.user_zone_refresh_iv)?.rotation = ratio * 360 * (2f / 1.7f)
        }
    }

    private fun initRefreshAnimator() {
        // Three values, 0, 1 and 2, over 2000 ms with a linear interpolator drive
        // updateRefreshIconScale through both its spin phase and its shrink phase.
        refreshAnimator = l_2()
        val animator = refreshAnimator!!
        animator.setFloatValues(0f, 1f, 2f)
        animator.duration = 2000L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(object : l_2.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: l_2) {
                if (animation.animatedValue is Float) {
                    updateRefreshIconScale(animation.animatedValue as Float)
                }
            }
        })
    }

    private fun onTabSelected(position: Int) {
        // The best-friend row is hidden first, so only the own page's best-friend tab shows it
        // again. The trend tab on the own page shows the publish icon and the unread badge. The
        // invite button is recomputed for every tab.
        ViewVisibilityUtils.gone(findViewById<LinearLayout>(R.id.ll_intimate))
        if (StringUtil.isEqual(tabList[position].tabName, "动态") && isSelfZone) {
            mTrendPublishIv.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.trend_msg)?.let { ViewVisibilityUtils.visible(it) }
            updateTrendUnread()
        } else {
            mTrendPublishIv.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.trend_msg)?.let { ViewVisibilityUtils.gone(it) }
            if (StringUtil.isEqual(tabList[position].tabName, "挚友") && isSelfZone) {
                findViewById<LinearLayout>(R.id.ll_intimate)?.let { ViewVisibilityUtils.visible(it) }
                updateIntimateThumb()
            } else {
                findViewById<LinearLayout>(R.id.ll_intimate)?.let { ViewVisibilityUtils.gone(it) }
            }
        }

        updateInviteButton(position)
    }

    private fun updateInviteButton(position: Int) {
        // The button is shown only on the best-friend tab of another user's page: the waiting icon
        // while an invite is pending, the invite icon when not blocked, and hidden when blocked.
        // If tabList[position] throws, for example while the tabs are being rebuilt, the button is
        // hidden.
        try {
            if (StringUtil.isEqual(tabList[position].tabName, "挚友") && !isSelfZone) {
                if (isInviteWaiting) {
                    findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.visible(it) }
                    findViewById<ImageView>(R.id.inviteBtn).setImageResource(SkinR.drawable.zone_best_friend_waiting)
                } else if (!isInviteBlocked) {
                    findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.visible(it) }
                    findViewById<ImageView>(R.id.inviteBtn).setImageResource(SkinR.drawable.zone_best_friend_invite)
                } else {
                    findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.gone(it) }
                }
            } else {
                findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.gone(it) }
            }
        } catch (e: Exception) {
            findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.gone(it) }
        }
    }

    override fun onInviteEvent(event: IntimateProto.InviteState) {
        // Both flags are stored before the button is redrawn for whatever tab the pager currently
        // shows.
        isInviteWaiting = event.waiting
        isInviteBlocked = event.blocked
        updateInviteButton(mZonePager.currentItem)
    }

    override fun updateTrendUnread() {
        // Acts only while the current tab is the own page's trend tab. A count above 99 shows the
        // time_more string, a count from 1 to 99 shows the number, and 0 or less hides the badge.
        if (StringUtil.isEqual(tabList[mZonePager.currentItem].tabName, "动态") && isSelfZone) {
            val num =
                SC.get(ICommunitySvr::class.java).communitySession.communityMsgRedPoint.num

            if (num > 0) {
                findViewById<TextView>(R.id.trend_unread_msg)?.visibility = View.VISIBLE
                var content = num.toString()
                if (num > 99) {
                    content = resources.getString(SkinR.string.time_more)
                }
                findViewById<TextView>(R.id.trend_unread_msg)?.text = content
            } else {
                findViewById<TextView>(R.id.trend_unread_msg)?.visibility = View.GONE
            }
        }
    }

    override fun updateFriendNoRead() {
        // The no-read dot is visible only on the own page, and only when the stored
        // "best_friend_no_read" flag, which defaults to false, is set. When switch 40 is off, the
        // dot is left as it is.
        val bestFlag = SC.get(IAppService::class.java).appSession.getOnOffStatus(40)
        if (bestFlag) {
            val isNoRead =
                SharedData.getBoolean(this, "best_friend_no_read", false)
            val isShow: Boolean = isNoRead && isSelfZone && bestFlag
            findViewById<ImageView>(R.id.iv_friend_no_read).visibility =
                if (isShow) View.VISIBLE else View.GONE
        }
    }

    fun updateIntimateThumb() {
        // The detail icon and the thumbnail appear only on the own page with switch 40 on. The
        // click listener is replaced on each call. A tap on a visible dot persists false, hides
        // the dot, and posts IntimateRead before the record page opens.
        val isOpen = SC.get(IAppService::class.java).appSession.getOnOffStatus(40)

        findViewById<ImageView>(R.id.iv_intimate_detail).visibility = if (isSelfZone && isOpen) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val thumbLayout = findViewById<RelativeLayout>(R.id.intimateThumbLayout)
        if (isSelfZone && isOpen) {
            ViewVisibilityUtils.visible(findViewById<RelativeLayout>(R.id.intimateThumbLayout))
            findViewById<RelativeLayout>(R.id.intimateThumbLayout).setOnClickListener {
                val isNoRead = findViewById<ImageView>(R.id.iv_friend_no_read).visibility == View.VISIBLE
                if (isNoRead) {
                    SharedData.putBoolean(this, "best_friend_no_read", false)
                    findViewById<ImageView>(R.id.iv_friend_no_read).visibility = View.INVISIBLE
                    CoreHelper.post(IntimateEvent.IntimateRead())
                }
                ARouter.getInstance().build("/user/ui/IntimateRecordActivity").navigation()
            }
            thumbLayout.visibility = View.VISIBLE
        } else {
            thumbLayout.visibility = View.GONE
        }
    }

    private fun refreshAll() {
        // The flag is set before anything else so new pulls are ignored. The animator is created
        // on first use and the icon's scale is reset. All profile queries go out, and the icon
        // stops after 2000 ms whatever state the replies are in. The refresh time is recorded when
        // the refresh starts, not when the replies arrive.
        isRefreshing = true
        if (refreshAnimator == null) {
            initRefreshAnimator()
        }
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleX = 1f
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleY = 1f
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.visibility = View.VISIBLE
        refreshAnimator!!.start()

        mPresenter.queryUserInfo()
        mPresenter.queryVisitorNum()
        mPresenter.queryAccompanyRank(playerId)
        mPresenter.queryCovers()

        if (SC.get(IOrderSvr::class.java).isOrderOpen) {
            mPresenter.querySkillInfo()
        }
        launch(delayMillis = 2000L) {
            stopRefreshIcon()
        }
        lastRefreshTime = ServerClock.currentTimeMillis()
    }

    private fun refreshUnreal() {
        // Plays only the icon animation, sends no queries, and leaves lastRefreshTime unchanged.
        // It relies on refreshAnimator, which only refreshAll creates.
        isRefreshing = true
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleX = 1f
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.scaleY = 1f
        findViewById<ImageView>(R.id.user_zone_refresh_iv)?.visibility = View.VISIBLE
        refreshAnimator!!.start()
        launch(delayMillis = 2000L) {
            stopRefreshIcon()
        }
    }

    private fun stopRefreshIcon() {
        // The isRefreshing check means the delayed stop can run more than once without effect.
        if (isRefreshing) {
            isRefreshing = false
            refreshAnimator?.cancel()

            findViewById<ImageView>(R.id.user_zone_refresh_iv)?.visibility = View.GONE
        }
    }

    /**
     * 关注状态：2 为已关注
     */
    private var followStatus: Int = 0

    /**
     * 现在是否是自己的zone页
     */
    private val isSelfZone: Boolean
        get() {
            // Evaluated on every access, so it follows playerId after onNewIntent. It compares
            // against the logged-in profile's id each time.
            val selfId = SC.get(IUserService::class.java).userSession.masterProfile.id
            return playerId == selfId
        }

    /**
     * 是否有某个名称的tab
     */
    override fun hasTabNamed(name: String): Boolean {
        // Linear scan comparing titles. The service title is read from the companion object, so it
        // matches the title updateTabs used.
        for (tab in tabList) {
            if (StringUtil.isEqual(name, tab.tabName)) {
                return true
            }
        }
        return false
    }

    private fun showAuthDialog() {
        // The dialog is built with 54, the same switch number checked before it opens, and is not
        // limited to a single confirm button.
        val authDialog = AuthDialog(this, 54)
        authDialog.setContent(getString(SkinR.string.user_info_should_auth))
        authDialog.setOnlySure(false)
        authDialog.show()
    }

    private fun isFastClick(tag: Any): Boolean {
        return dalvenixUtil.isFastClick(tag)
    }

    private fun notifyFollowChanged() {
        // Only status 2 counts as following, so both 0 (not set yet) and 1 show the follow button.
        if (followStatus == 2) {
            setFollowState(true)
        } else {
            setFollowState(false)
        }
    }

    override fun onAccompanyRank(resp: IntimateProto.GetPlayerAccompanyRankResp?) {
        // A null reply changes nothing. A non-empty list uses the head1 background and the first
        // entry's avatar. An empty list uses head2, with "陪伴榜" on the own page; otherwise "陪伴他"
        // for sex 1 and "陪伴她" for any other value or a missing user.
        if (resp != null) {
            if (resp.list != null && resp.list.isNotEmpty()) {
                findViewById<FrameLayout>(R.id.accompany_layout).background =
                    ResourcesCompat.getDrawable(resources, SkinR.drawable.accompany_head1, null)
                findViewById<TextView>(R.id.accompany_text).text = "陪伴榜"
                ImageLoader.loadImage(this, PathData.getHeadImgUrl(resp.list[0].player.icon, 0),
                    findViewById<GlideImageView>(R.id.accompany_player_head), true)
                return
            }
            findViewById<FrameLayout>(R.id.accompany_layout).background =
                ResourcesCompat.getDrawable(resources, SkinR.drawable.accompany_head2, null)
            if (isSelfZone) {
                findViewById<TextView>(R.id.accompany_text).text = "陪伴榜"
            } else {
                if (mPlayerInfo != null && mPlayerInfo!!.sex == 1) {
                    findViewById<TextView>(R.id.accompany_text).text = "陪伴他"
                } else {
                    findViewById<TextView>(R.id.accompany_text).text = "陪伴她"
                }
            }
        }
    }

    override fun hideRoomInfo() {
        // Uses GONE, unlike the INVISIBLE in updateRoomInfoFor, so the row also gives up its
        // space.
        mRoomNameTv.isSelected = false
        mRoomInfoRl.visibility = View.GONE
    }

    /**
     * 展示用的ID：有短号时用短号
     */
    private fun displayIdOf(): Long {
        // The id icon is swapped as a side effect. An id2 above 0 (for example 12345) is returned
        // with the short-id icon; otherwise playerId is returned with the normal icon. It is
        // called from the copy handler, from bindUserInfo and from updateTabs.
        val id: Long
        if ((mPlayerInfo?.id2 ?: 0L) > 0L) {
            findViewById<ImageView>(R.id.id_iv)?.setImageResource(SkinR.drawable.zone_icon_id_short)
            id = mPlayerInfo!!.id2
        } else {
            findViewById<ImageView>(R.id.id_iv)?.setImageResource(SkinR.drawable.zone_icon_id)
            id = playerId
        }
        return id
    }

    private var collapseOffset: Int = 0

    override fun setFollowState(follow: Boolean) {
        // Ignored once the activity is finishing. It stores 2 or 1, restyles the button text,
        // background and color, and makes the button visible in either state.
        if (isFinishing) return
        followStatus = if (follow) 2 else 1
        if (follow) {
            findViewById<TextView>(R.id.user_zone_follow_tv3).setBackgroundResource(SkinR.drawable.shape_zone_focus_btn_bg_unsel)
            findViewById<TextView>(R.id.user_zone_follow_tv3).text = "已关注"
            findViewById<TextView>(R.id.user_zone_follow_tv3).setTextColor(ColorParser.parse("#CCCCCC"))
        } else {
            findViewById<TextView>(R.id.user_zone_follow_tv3).setBackgroundResource(SkinR.drawable.shape_zone_focus_btn_bg_sel)
            findViewById<TextView>(R.id.user_zone_follow_tv3).text = "+关注"
            findViewById<TextView>(R.id.user_zone_follow_tv3).setTextColor(ColorParser.parse("#FFFFFF"))
        }
        ViewVisibilityUtils.visible(findViewById<TextView>(R.id.user_zone_follow_tv3))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity is reused for a new player: playerId is replaced, with 0 when the extra is
        // missing, and setView rebuilds from it. mPlayerInfo keeps the old user until the next
        // onUserLoaded, which is why onVisitorCount checks the id.
        playerId = intent.getLongExtra("playerid", 0L)
        setView()
    }

    private fun bindUserInfo() {
        // A call that the throttle, keyed by "update", reports as a fast click is skipped
        // entirely. Sex 2 gets the female icon and pink age text, and any other value the male
        // icon and blue text.
        val bean = mPlayerInfo ?: return
        // 防止短时间内重复刷新
        if (isFastClick("update")) return

        bindEffectList()
        // 显示性别，年龄
        findViewById<ImageView>(R.id.zone_player_sex_iv).setImageResource(if (bean.sex == 2) SkinR.drawable.zone_icon_woman else SkinR.drawable.zone_icon_man)
        findViewById<TextView>(R.id.zone_player_age_ly).setTextColor(if (bean.sex == 2) ColorParser.parse("#F58ABC") else ColorParser.parse("#65C0F9"))
        // A negative age is clamped to 0 on the bean itself, not only in the display.
        if (bean.age < 0) bean.age = 0
        findViewById<TextView>(R.id.zone_player_age_ly).text = bean.age.toString() + "岁"

        // 粉丝
        mPlayerFansTv.text = " | 粉丝:" + bean.fansNum

        val charmLev = bean.charmLevel
        // The level row is hidden only when charm and wealth are both 0. Otherwise each icon's
        // image level is set to its level number, and addition-card icons are fetched.
        if (charmLev == 0 && bean.wealthLevel == 0) {
            //魅力等级和财富等级都为0,隐藏
            findViewById<LinearLayout>(R.id.llUserLevelIcon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llUserLevelIcon).visibility = View.VISIBLE

            launch {
                // 财富等级图标
                findViewById<ImageView>(R.id.tvWealthLevel)?.setImageLevel(bean.wealthLevel)
            }

            launch {
                // 魅力等级图标
                findViewById<ImageView>(R.id.tvCharmLevel)?.setImageLevel(bean.charmLevel)
            }

            addAdditionIcon(bean.id)
        }

        refreshProfileDataStub()

        // 名字
        mMaskNameTv.text = bean.name
        // Mask-bar avatar and header thumbnail load the same head image URL.
        mMaskHeadIconIv.loader().load(PathData.getHeadImgUrl(bean.icon, 0))
        findViewById<GlideImageView>(R.id.zone_player_thumb_iv).loader().load(PathData.getHeadImgUrl(bean.icon, 0))

        updateRoomInfoFor(bean)

        val player = mPlayerInfo
        // Only a UserBean sets followStatus, from isFollowed; other bean types keep the previous
        // value. Effects are converted the same way as in bindEffectList and passed to getEffect
        // with 3.
        if (player is UserBean) {
            followStatus = if (!player.isFollowed) 1 else 2
            // 拉取外观列表
            val iEffect = SC.get(IEffectService::class.java)
            iEffect.getEffect(player.effects?.map { MessageNano.mergeFrom(ProtoCommon.PlayerEffect(), MessageNano.toByteArray(it)) }, 3)
        }

        notifyFollowChanged()
        updateOnlineStatus(bean.isOnline)

        // 设置id数字
        findViewById<TextView>(R.id.id_tv).text = displayIdOf().toString()

        //游戏名片信息加载
        findViewById<ZoneGameCardView>(R.id.gameCardView)?.loadData(bean.id)
        // The web game card receives 0 on the own page and the user's id otherwise.
        if (isSelfZone) {
            findViewById<ZoneGameWebCardView>(R.id.webGameCardView)?.updateView(0L)
        } else {
            findViewById<ZoneGameWebCardView>(R.id.webGameCardView)?.updateView(bean.id)
        }
    }

    private var isRoomNameSelected = false

    /**
     * AppBarLayout offsets are 0 or negative. Any scroll past minBarHeight feeds setBarAlpha and
     * switches the status bar to dark mode, and anything less resets to the default bar and light
     * mode. The shadow shows beyond collapseOffset. The banner is translated by the same offset so
     * it moves with the bar.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? =
        AppBarLayout.OnOffsetChangedListener { _, offset ->

            val ratio = Math.abs(offset) - minBarHeight
            if (ratio > 0) {
                setBarAlpha(ratio.toFloat() / minBarHeight)
                //切换状态栏为深色
                StatusBarUtil.setDarkMode(this)
            } else {
                setBarAlpha(0f)
                //切换状态栏为浅色
                StatusBarUtil.setLightMode(this)
            }

            if (Math.abs(offset) > collapseOffset) {
                // 显示阴影
                mBarShadowView.visibility = View.VISIBLE
            } else {
                // 隐藏阴影
                mBarShadowView.visibility = View.GONE
            }

            val view = findViewById<ZoneBanner>(R.id.user_zone_banner)
            view?.translationY = offset.toFloat()
        }

    @JvmField
    var isSkillTab = false

    @JvmField
    var initialTab: Int? = 0

    /**
     * tabClass set means the fragment is built through reflection. A null tabClass means it comes
     * from the router path.
     */
    private class TabItem(
        val tabClass: Class<*>?,
        val arguments: Bundle,
        val tabName: String,
        val router: String = ""
    )

    private fun updateTabState() {
    }

    private fun updateTabs() {
        // Tabs are added in a fixed order: about, service, trend, best friend. The about and
        // best-friend tabs use the key "playerId", while service and trend use "playerid". The
        // service tab also carries the display id and the whole skill list as protobuf bytes. For
        // another user with switch 40 on, the invite state is requested, and it arrives through
        // onInviteEvent.
        val basicArg = Bundle()

        tabList.clear()
        basicArg.putLong("playerId", playerId)
        basicArg.putBoolean("isSkillTab", isSkillTab)
        aboutTabTitle = if (!isSelfZone) "关于Ta" else "关于我"
        tabList.add(TabItem(ZoneFragment::class.java, basicArg, aboutTabTitle))

        val oInfo = orderSkillInfo
        if (oInfo != null) {
            val onServiceInfos = mutableListOf<SkillProto.SkillInfo>()
            for (skillInfo in oInfo.skillInfos) {
                if (skillInfo.status == 1) onServiceInfos.add(skillInfo)
            }
            if (onServiceInfos.isNotEmpty()) {
                if (SC.get(IOrderSvr::class.java).isOrderOpen) {
                    val orderArg = Bundle()

                    orderArg.putLong("playerid", playerId)
                    orderArg.putLong("playerid2", displayIdOf())
                    orderArg.putByteArray("playerBean", MessageNano.toByteArray(oInfo))
                    tabList.add(
                        TabItem(
                            null,
                            orderArg,
                            skillTabTitle,
                            "/order/zone/OrderSkillFragment"
                        )
                    )
                }
            }
        }

        if (SC.get(ICommunitySvr::class.java).isCommunityOpen) {
            val bundle = Bundle()
            bundle.putLong("playerid", playerId)
            tabList.add(
                TabItem(null, bundle, "动态", "/community/trend/ZoneTrendFragment")
            )
        }

        trendCountTv = null
        if (SC.get(IAppService::class.java).appSession.getOnOffStatus(40)) {
            val arg = Bundle()
            arg.putLong("playerId", playerId)
            arg.putBoolean("isSelf", isSelfZone)
            tabList.add(TabItem(BestFriendFragment::class.java, arg, "挚友"))
            initialTab?.let {
                if (it == 3) {
                    currentTabIndex = tabList.size - 1
                }
            }
        }

        if (isSelfZone) {
            //自己的页面不显示挚友邀请按钮
            findViewById<ImageView>(R.id.inviteBtn)?.let { ViewVisibilityUtils.gone(it) }
        } else {
            if (SC.get(IAppService::class.java).appSession.getOnOffStatus(40)) {
                mPresenter.queryIntimateInvite(playerId)
            }
        }
    }

    private fun rebuildTabs() {
        // The new adapter and navigator both read the rebuilt tabList. The page listener from
        // setupTabsAndViewPager stays attached to the pager, and currentItem is not set here.
        updateTabs()

        mZonePager.offscreenPageLimit = 3
        mZonePager.adapter = object : SoftReferencePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): BaseFragment? {
                try {
                    val tab = tabList[position]
                    val fragment: BaseFragment = if (tab.tabClass != null) {
                        tab.tabClass.getConstructor().newInstance() as BaseFragment
                    } else {
                        ARouter.getInstance().build(tab.router).navigation() as BaseFragment
                    }
                    fragment.arguments = tab.arguments
                    return fragment
                } catch (e: Exception) {
                    CoreHelper.reportException(e, "getItem %d fail", position)
                    return null
                }
            }

            override fun getCount(): Int {
                return tabList.size
            }
        }
        mZoneIndicate.navigator = createNavigator()
    }

    override fun onDestroy() {
        // Voice playback stops first. Everything after it uses bound views such as mZonePager and
        // mZoneIndicate, so ButterKnife is unbound last, just before super.onDestroy.
        VoicePlayManager.getInstance().stop()

        // 主页 TAB 切换
        mZonePager.adapter = null
        pageChangeListener?.let {
            mZonePager.removeOnPageChangeListener(it)
            pageChangeListener = null
        }
        refreshHeader?.setOffsetChangeListener(null)
        refreshHeader = null
        offsetChangeListener = null
        colorDialog?.setCallback(null)
        colorDialog?.dismissWithoutAnimation()
        colorDialogListener = null
        colorDialog = null

        // 主页 TAB指示器
        mZoneIndicate.navigator = null

        // Banner图
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.setOnBannerListener(null)
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.setOnPageChangeListener(null)
        findViewById<ZoneBanner>(R.id.user_zone_banner)?.release()

        // AppBarLayout
        findViewById<AppBarLayout>(R.id.user_app_bar_layout)?.removeOnOffsetChangedListener(appBarOffsetListener)
        appBarOffsetListener = null

        // ButterKnife
        unbinder?.unbind()
        unbinder = null

        super.onDestroy()
    }

    private fun createNavigator(): com.dianyun.ui.indicateView.b_2 {
        // The adapter reads tabList live for its count and builds a title view and an indicator
        // for each position. After a rebuild the navigator has to be replaced, as rebuildTabs
        // does.
        val commonNavigator = com.dianyun.ui.indicateView.a.a.a_2(this)
        commonNavigator.setAdapter(object : com.dianyun.ui.indicateView.a.a.a.a() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): com.dianyun.ui.indicateView.a.a.a.d {
                return createTitleView(index)
            }

            override fun getIndicator(context: Context): com.dianyun.ui.indicateView.a.a.a.c_2 {
                return createTabIndicator()
            }
        })
        return commonNavigator
    }

    private fun createTitleView(index: Int): com.dianyun.ui.indicateView.a.a.a.d {
        // Selected titles use size 21 and unselected ones size 16. Tapping a title moves the pager
        // to that index, and pageChangeListener handles the rest.
        val colorTransitionPagerTitleView = ZoneTabTitleView(this)
        colorTransitionPagerTitleView.setText(tabList[index].tabName)
        colorTransitionPagerTitleView.setTextSelectSize(21f)
        colorTransitionPagerTitleView.setTextNormalSize(16f)

        colorTransitionPagerTitleView.setNormalColor(ColorParser.parse("#666666"))
        colorTransitionPagerTitleView.setSelectedColor(ColorParser.parse("#333333"))

        colorTransitionPagerTitleView.setPadding(
            DisplayUtils2.dp2px(this, 10f),
            DisplayUtils2.dp2px(this, 2f),
            DisplayUtils2.dp2px(this, 10f),
            0)

        colorTransitionPagerTitleView.setOnClickListener {
            mZonePager.currentItem = index
        }

        return colorTransitionPagerTitleView
    }

    private fun createTabIndicator(): com.dianyun.ui.indicateView.a.a.a.c_2 {
        // The indicator is a 12dp by 4dp image with no vertical offset.
        val cTabIndicator = ZoneTabIndicator(this)
        cTabIndicator.setIndicatorSize(
            DisplayUtils2.dp2px(BaseApp.getContext(), 12f),
            DisplayUtils2.dp2px(BaseApp.getContext(), 4f)
        )
        cTabIndicator.setYOffset(DisplayUtils2.dp2px(BaseApp.getContext(), 0f))
        cTabIndicator.setImgResId(SkinR.drawable.zone_icon_tab_top)
        return cTabIndicator
    }

    /**
     * These titles are shared by every instance. getSkillTabTitle exposes the service title to
     * code outside this class.
     */
    companion object {
        private var skillTabTitle = "服务"
        private var aboutTabTitle = "关于我"

        fun getSkillTabTitle(): String {
            return skillTabTitle
        }
    }
}
