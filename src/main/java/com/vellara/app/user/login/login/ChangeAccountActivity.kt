/*
 * Lists the accounts the current session can switch to and starts a switch when a row is tapped.
 * setView sets up the title bar and builds the list, which then calls loadAccountList. That call
 * reads the session's phone token, fetches the accounts, refills the shared accountList and tells
 * the adapter to redraw. Tapping any account except the signed-in one shows a loading overlay and
 * passes the stored token and that row's userId to the presenter. showCaptcha and setLoading are
 * the view callbacks, and a passed captcha goes back to the presenter's submitCaptcha.
 */
package com.vellara.app.user.login.login

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.user.IUserService
import com.vellara.app.loading.LoadingHelper
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R
import com.vellara.app.utils.ViewUtils
import com.vellara.service.protocol.suspends.UAuthReq
import com.vellara.skin.R as SkinR
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.ClickThrottle
import kotlinx.android.synthetic.main.activity_change_account_layout.mRecyclerView
import kotlinx.coroutines.Job
import proto.user.account.AccountInfo
import proto.user.account.AccountListResult

/**
 * Registered with ARouter under the switch-account path, so it is opened by route lookup.
 */
@Route(path = PathData.SwitchAccountPageActivity)
class ChangeAccountActivity : SplitSupportMVPActivity<ChangeAccountView, ChangeAccountPresenter>(), ChangeAccountView {
    private val tag: String = "ChangeAccountActivity"

    /**
     * Filled by loadAccountList before the fetch starts, and reused by each switch request from
     * the click handler.
     */
    private var phoneToken = ""

    /**
     * Passed to AccountAdapter as its data; the click handler indexes it and loadAccountList
     * clears and refills it.
     */
    private val accountList: MutableList<AccountInfo> = mutableListOf()
    /**
     * Public to read, private to write; it is set only in setupRecyclerView, so it stays null
     * until setView runs.
     */
    var adapter: AccountAdapter? = null
        private set

    /**
     * Row taps check this with a 600 ms window before doing anything.
     */
    private val clickFilter: ClickThrottle = ClickThrottle()
    private var loadingJob: Job? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_change_account_layout
    }

    override fun setView() {
        findViewById<ImageView>(com.vellara.app.R.id.btnBack)?.setOnClickListener { finish() }
        findViewById<TextView>(com.vellara.app.R.id.txtTitle)?.text = "切换账号"

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter = AccountAdapter(accountList)
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (clickFilter.isFastClick(600)) {
                return@setOnItemClickListener
            }
            // The bounds check stops a stale position from indexing past the list, for example
            // after a reload has emptied it.
            if (position < accountList.size) {
                val userService = ServiceCenter.get(IUserService::class.java) as IUserService
                val user = userService.userSession

                // Tapping the signed-in account only shows a toast. Any other row shows the
                // overlay first, so the timeout in setLoading is armed before the request goes
                // out.
                if (user.masterProfile.id == accountList[position].userId) {
                    Toast2.show("请选择其他账号")
                } else {
                    setLoading(true)
                    mPresenter?.switchAccount(phoneToken, accountList[position].userId.toLong())
                }
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter

        // Loading starts only after the adapter is attached, so the notify call in loadAccountList
        // reaches the RecyclerView.
        loadAccountList()
    }

    override fun createPresenter(): ChangeAccountPresenter {
        return newPresenter()
    }

    override fun loadAccountList() {
        val userService = ServiceCenter.get(IUserService::class.java) as IUserService
        val user = userService.userSession

        // Read synchronously before the coroutine starts, so the value is already stored for later
        // switch requests.
        phoneToken = user.getPhoneBigToken()
        launch {
            val res = UAuthReq.getSwitchAccountList(this, phoneToken)
            // The list is emptied on both paths; only a successful result refills it and notifies
            // the adapter.
            accountList.clear()
            if (res.isSuccess()) {
                // A null body passes this nullable cast and is then skipped by the check below.
                val list = res.getRes() as AccountListResult?
                if (list != null) {
                    accountList.addAll(list.items)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                Log2.log("getSwitchAccountList() fail,code:${res.code}!")
                Toast2.show(res.msg)
            }
        }
    }

    /**
     * A new captcha dialog is created for each call. Only a passing result forwards the ticket,
     * with the phone number, flags and event id from this call, to submitCaptcha; errors and
     * failed checks are only logged.
     */
    override fun showCaptcha(phoneNum: String, isNew: Boolean, type: Int, secondVerifyEventId: String) {
        val dialog = LoadCaptchaDialog(this)
        dialog.load(object : LoadCaptchaDialog.Callback {
            override fun onReady() {
                Log2.info(tag, "onReady")
            }

            override fun onError(ret: Int) {
                Log2.error(tag, "code ： $ret")
            }

            override fun onSuccess(tickey: CharSequence, isPass: Boolean) {
                Log2.debug(tag, "onSuccess rid: $tickey , pass : $isPass")
                if (isPass) {
                    presenter.submitCaptcha(phoneNum, isNew, type, secondVerifyEventId, tickey)
                }
            }
        })
    }

    protected fun newPresenter(): ChangeAccountPresenter {
        return ChangeAccountPresenter()
    }

    override fun setLoading(flag: Boolean) {
        if (flag) {
            Log2.log("loading测试：true")
            LoadingHelper.showLoading(this, dimAmount = 0f)

            // Cancelling the earlier timer means only the latest show arms a hide: two shows 4 s
            // apart hide 10 s after the second.
            loadingJob?.cancel()
            // Hide the loading dialog after 10 seconds in case no result arrives
            loadingJob = launch(initialDelay = 10000L) {
                Log2.log("loading测试：launch hide")
                LoadingHelper.hideLoading(this@ChangeAccountActivity)
            }
        } else {
            Log2.log("loading测试：false")
            LoadingHelper.hideLoading(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending hide so it does not run after the activity is destroyed.
        loadingJob?.cancel()
    }

    /**
     * Binds one row per AccountInfo, and each row checks the session to decide whether to mark it
     * as the signed-in account.
     */
    class AccountAdapter(list: MutableList<AccountInfo>) :
        BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.change_account_item_layout, list) {
        override fun convert(helper: BaseViewHolder, item: AccountInfo) {
            bindItem(helper, item)
        }

        protected fun bindItem(holder: BaseViewHolder, data: AccountInfo) {
            holder.itemView.findViewById<GlideImageView>(R.id.headIv)?.with(context)
                    ?.load(getHeadUrl(data.headUrl))

            holder.itemView.findViewById<TextView>(R.id.nameTv)?.text = data.nickname

            // Shows shownId when it is positive, otherwise userId; for example, shownId 0 and
            // userId 123 shows 123 after the prefix.
            holder.itemView.findViewById<TextView>(R.id.idIv)?.text = "ID：" +
                    if (data.shownId > 0) data.shownId.toString() else data.userId.toString()

            // A sex value of 2 picks the woman icon, and every other value gets the man icon.
            holder.itemView.findViewById<ImageView>(R.id.sexIv)?.setImageResource(
                if (data.sex == 2) SkinR.drawable.zone_icon_woman else SkinR.drawable.zone_icon_man
            )

            // Codes 2, 3 and 103 each pick their own login icon; any other code falls back to the
            // phone icon.
            when (data.loginType) {
                2 -> {
                    holder.itemView.findViewById<ImageView>(R.id.loginTypeIv)?.setImageResource(SkinR.drawable.change_account_icon_qq)
                }

                3 -> {
                    holder.itemView.findViewById<ImageView>(R.id.loginTypeIv)?.setImageResource(SkinR.drawable.change_account_icon_wechat)
                }

                103 -> {
                    holder.itemView.findViewById<ImageView>(R.id.loginTypeIv)?.setImageResource(SkinR.drawable.change_account_icon_apple)
                }

                else -> {
                    holder.itemView.findViewById<ImageView>(R.id.loginTypeIv)?.setImageResource(SkinR.drawable.change_account_icon_phone)
                }
            }

            // Visibility is set on both branches because recycled holders keep the previous row's
            // state.
            if (data.userId == (ServiceCenter.get(IUserService::class.java) as IUserService).userSession.masterProfile.id) {
                holder.itemView.findViewById<TextView>(R.id.curLoginTipTv)?.let {
                    ViewUtils.show(it)
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.curLoginTipTv)?.let {
                    ViewUtils.hide(it)
                }
            }
        }

        private fun getHeadUrl(icon: String): String {
            // Delegates to PathData, always passing 0 as the second argument.
            return PathData.getHeadImgUrl(icon, 0)
        }
    }
}
