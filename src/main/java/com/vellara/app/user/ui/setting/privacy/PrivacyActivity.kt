/*
 * Privacy settings screen where each switch click sends a numeric setting type and the switch's
 * checked state to the presenter, and results come back through applyPrivacySetting and
 * onPrivacyChanged. Both of these, and refreshAllSwitches, go through setSwitchState, which
 * records the latest status per type in switchStates and checks the matching switch. setView shows
 * or hides the love god, cupid and half-love sections from app on/off flags, the last one after a
 * HalfLoveProtocol call in a coroutine. The lateinit fields are set only by ButterKnife.bind in
 * findView, so any code that reads them must run after it.
 */
package com.vellara.app.user.ui.setting.privacy

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.UserEvent
import com.lansabex.utils.ActivityStatusBar
import com.fenlario.lib.push.PushClient
import com.vellara.app.modules.user.R
import com.vellara.app.widgets.view.SwitchButton
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import com.vellara.skin.R as SkinR
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.AppContext
import com.dalvenix.core.ui.baseview.launch

/**
 * ARouter path string under which other modules can open this activity.
 */
@Route(path = "/user/ui/setting/PrivacyActivity")
class PrivacyActivity : SplitSupportMVPActivity<PrivacyView, PrivacyPresenter>(), PrivacyView {
    @BindView(R.id.user_ibtn_return)
    lateinit var btnBack: View

    @BindView(R.id.privacy_invisible_sbtn)
    lateinit var mInvisibleSwitch: SwitchButton

    @BindView(R.id.privacy_visitor_sbtn)
    lateinit var mVisitorSwitch: SwitchButton

    @BindView(R.id.privacy_release_trend_sbtn)
    lateinit var mTrendSwitch: SwitchButton

    @BindView(R.id.privacy_trend_title_tv)
    lateinit var mTrendTitleTv: TextView

    @BindView(R.id.privacy_visible_tv)
    lateinit var mPrivacyVisibleTv: TextView


    @BindView(R.id.privacy_push_sbtn)
    lateinit var mTrendPushSwitch: SwitchButton
    @BindView(R.id.privacy_message_sbtn)
    lateinit var mTrendMessageSwitch: SwitchButton
    @BindView(R.id.privacy_message_rl)
    lateinit var mTrendMessageRl: RelativeLayout
    @BindView(R.id.privacy_release_trend_rl)
    lateinit var mTrendRl: RelativeLayout

    @BindView(R.id.txtTitle)
    lateinit var mTitleTv: TextView
    /**
     * Not driven by setSwitchState; only the permission result for request code 0 sets it.
     */
    @BindView(R.id.privacy_location_sbtn)
    lateinit var mLocationSwitch: SwitchButton

    @BindView(R.id.privacy_follow_sbtn)
    lateinit var mFollowSwitch: SwitchButton

    @BindView(R.id.friend_follow_sbtn)
    lateinit var friend_follow_sbtn: SwitchButton


    @BindView(R.id.privacy_accompany_sbtn)
    lateinit var mAccompanySwitch:SwitchButton

    /**
     * Last known status per privacy type, keyed by type number; a repeated type overwrites its
     * earlier value.
     */
    private val switchStates = SparseIntArray()

    override fun getContentViewId(): Int {
        return R.layout.user_activity_privacy
    }

    override fun createPresenter(): PrivacyPresenter {
        return PrivacyPresenter()
    }

    override fun findView() {
        ActivityStatusBar.setDrakStatusBar(this)
        ButterKnife.bind(this)
    }

    override fun setView() {
        mTitleTv.text = getString(SkinR.string.user_privacy_title)

        // Love god and cupid sections follow appSession flags 249 and 254, read once when the view
        // is set up.
        setLoveGodVisible(ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(249, true))

        setCupidVisible(ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(254, true))



        // Half-love rows are shown only when flag 301 is on, the call succeeds, res is non-null
        // with open true, and isFeatureOpen is true; any other outcome hides them. For example, a
        // successful result whose res.open is false leaves both views GONE.
        launch {
            val uid = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            val result = HalfLoveProtocol.INSTANCE.getFuncStatus(uid, this@PrivacyActivity)
            if (ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(301, false)
                && result.isSuccess && result.res != null && result.res!!.open && AppContext.isFeatureOpen()) {
                findViewById<RelativeLayout>(R.id.privacy_half_love_content_rl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.privacy_half_love_title_tv).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.privacy_half_love_content_rl).visibility = View.GONE
                findViewById<TextView>(R.id.privacy_half_love_title_tv).visibility = View.GONE
            }

        }
    }

    /**
     * These three switches are looked up by id instead of bound fields, and they send types 17, 18
     * and 19 with their isChecked value at click time.
     */
    override fun setListener() {
        findViewById<SwitchButton>(R.id.privacy_love_god_sbtn).setOnClickListener {
            presenter.changePrivacySetting(17, findViewById<SwitchButton>(
                R.id.privacy_love_god_sbtn).isChecked) }
        findViewById<SwitchButton>(R.id.privacy_cupid_sbtn).setOnClickListener {
            presenter.changePrivacySetting(18, findViewById<SwitchButton>(
                R.id.privacy_cupid_sbtn).isChecked) }
        findViewById<SwitchButton>(R.id.privacy_half_love_sbtn).setOnClickListener {
            presenter.changePrivacySetting(19, findViewById<SwitchButton>(
                R.id.privacy_half_love_sbtn).isChecked) }
    }


    /**
     * Each onOffList entry goes through setSwitchState, so unknown types are still stored.
     * visibleText replaces the label only when it is neither null nor empty, so otherwise the
     * previous text stays.
     */
    override fun applyPrivacySetting(event: UserEvent.UserPrivacySetting) {
        event.privacySettingRes.onOffList.forEach{
            setSwitchState(it.type,it.status)
        }
        if (!TextUtils.isEmpty(event.privacySettingRes.visibleText)) {
            mPrivacyVisibleTv.text = event.privacySettingRes.visibleText
        }
    }

    /**
     * Type 3 also turns PushClient on for status 1 and off for any other status before the switch
     * is updated.
     */
    override fun onPrivacyChanged(type: Int, status: Int) {
        if (type == 3) {
            PushClient.getInstance()
                .setEnabled(status == 1)
        }
        setSwitchState(type,status)
    }

    /**
     * Replays the stored states onto the switches. setSwitchState puts an existing key back into
     * the same array, which replaces the value without changing the size or order, so the loop
     * stays consistent.
     */
    override fun refreshAllSwitches() {
        for (i in 0 until switchStates.size()) {
            val type = switchStates.keyAt(i)
            val value = switchStates.valueAt(i)
            setSwitchState(type, value)
        }
    }

    /**
     * Stores first, then checks the switch only when i1 is 1; any other status unchecks it. Types
     * outside 1–3, 11 and 13–19 are only stored. Example: (14, 0) sets switchStates[14]=0 and
     * unchecks mTrendMessageSwitch.
     */
    private fun setSwitchState(i: Int, i1: Int) {
        switchStates.put(i, i1)
        when (i){
            1-> mInvisibleSwitch.setChecked(i1==1)
            2-> mVisitorSwitch.setChecked(i1==1)
            3-> mTrendPushSwitch.setChecked(i1==1)
            11-> mFollowSwitch.setChecked(i1==1)
            13 -> mTrendSwitch.setChecked(i1==1)
            14 -> mTrendMessageSwitch.setChecked(i1==1)
            15 -> friend_follow_sbtn.setChecked(i1==1)
            16 -> mAccompanySwitch.setChecked(i1==1)
            17 -> findViewById<SwitchButton>(
                R.id.privacy_love_god_sbtn).setChecked(i1==1)
            18 -> findViewById<SwitchButton>(
                R.id.privacy_cupid_sbtn).setChecked(i1==1)
            19 -> findViewById<SwitchButton>(
                R.id.privacy_half_love_sbtn).setChecked(i1==1)
        }
    }

    @OnClick(R.id.user_ibtn_return)
    fun onBack() {
        onBackPressed()
    }

    /**
     * Each handler below pairs a bound switch with its type (15, 11, 1, 2, 13, 14, 3, 16), and
     * these are the same numbers setSwitchState uses to pick the switch.
     */
    @OnClick(R.id.friend_follow_sbtn)
    fun onFriendFollow() {
        presenter.changePrivacySetting(15, friend_follow_sbtn.isChecked)
    }

    @OnClick(R.id.privacy_follow_sbtn)
    fun onFollowClick() {
        presenter.changePrivacySetting(11, mFollowSwitch.isChecked)
    }


    @OnClick(R.id.privacy_invisible_sbtn)
    fun onInvisibleClick() {
        presenter.changePrivacySetting(1, mInvisibleSwitch.isChecked)
    }


    @OnClick(R.id.privacy_visitor_sbtn)
    fun onVisitorClick() {
        presenter.changePrivacySetting(2, mVisitorSwitch.isChecked)
    }

    @OnClick(R.id.privacy_release_trend_sbtn)
    fun onTrendClick() {
        presenter.changePrivacySetting(13, mTrendSwitch.isChecked)
    }


    @OnClick(R.id.privacy_message_sbtn)
    fun onTrendMessageClick() {
        presenter.changePrivacySetting(14, mTrendMessageSwitch.isChecked)
    }


    @OnClick(R.id.privacy_push_sbtn)
    fun onPushClick() {
        presenter.changePrivacySetting(3, mTrendPushSwitch.isChecked)
    }


    @OnClick(R.id.privacy_accompany_sbtn)
    fun onAccompanyClick() {
        presenter.changePrivacySetting(16, mAccompanySwitch.isChecked)
    }


    @OnClick
    fun onLocationClick() {
    }

    /**
     * Title and content rows are toggled together, and GONE removes them from the layout rather
     * than leaving a gap.
     */
    override fun setLoveGodVisible(visible: Boolean) {
        findViewById<TextView>(R.id.privacy_love_god_title_tv).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.privacy_love_god_content_rl).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCupidVisible(visible: Boolean) {
        findViewById<TextView>(R.id.privacy_capid_title_tv).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.privacy_capid_content_rl).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The visible argument is honored only when isFeatureOpen is true; otherwise both rows are
     * hidden whatever is passed. Unlike the check in setView, flag 301 and the protocol result are
     * not consulted here.
     */
    override fun setHalfLoveVisible(visible: Boolean) {
        if (AppContext.isFeatureOpen()) {
            findViewById<RelativeLayout>(R.id.privacy_half_love_content_rl).visibility = if (visible) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.privacy_half_love_title_tv).visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.privacy_half_love_content_rl).visibility = View.GONE
            findViewById<TextView>(R.id.privacy_half_love_title_tv).visibility = View.GONE
        }
    }

    /**
     * Only request code 0 is handled: the location switch is checked when the first result is
     * granted. An empty grantResults, as on a cancelled request, leaves the switch unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0 ->  if (grantResults.isNotEmpty()) {
                mLocationSwitch.isChecked = grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    companion object {
    }
}
