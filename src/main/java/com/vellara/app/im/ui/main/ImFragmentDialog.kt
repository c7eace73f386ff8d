package com.vellara.app.im.ui.main

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.bean.FriendBean
import com.garradex.miya.service.im.event.ImEvent
import com.garradex.miya.service.user.IUserService
import com.kerry.data.SharedData
import com.vellara.app.im.R
import com.vellara.app.im.util.SoftInputHelper
import com.vellara.app.im.ui.chat.fragment.ChatFragment
import com.vellara.app.im.ui.message.ChatPanelController
import com.vellara.app.im.ui.message.ImTabFragment
import com.vellara.app.im.ui.message.system.SysMsgFragment
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.view.FilterSpecialCharTextView
import com.vellara.skin.R as SkinR
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.BaseDialogFragment
import com.dalvenix.core.ui.baseview.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/im/ui/ImFragmentDialog")
class ImFragmentDialog : BaseDialogFragment() {

    var friend: FriendBean? = null

    override fun isCanBackDrawView(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            window?.let {
                val wlp = it.attributes
                wlp.gravity = Gravity.BOTTOM
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                wlp.height = ((0.60).times(ScreenUtils.getScreenHeight())).toInt()
                wlp.windowAnimations = SkinR.style.visitingAnim
                it.attributes = wlp

                //　设置window背景
                attachedContext?.let { ctx ->
                    val color = ContextCompat.getColor(ctx, android.R.color.transparent)
                    it.setBackgroundDrawable(ColorDrawable(color))
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(DialogFragment.STYLE_NO_TITLE, SkinR.style.fragment_dialog)
        if (friend == null && arguments != null) {
            friend = arguments!!.getSerializable("FriendBean") as? FriendBean
        }
    }

    private var attachedContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onResume() {
        super.onResume()
        EventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.unregister(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.im_dialog_fragment
    }

    override fun findView() {

    }

    private var presenter: ChatPanelController? = null
    private var keyboardListener: SoftInputHelper.SoftInputListener? = null

    override fun setView() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val imTabFragment =
            ImTabFragment()
        presenter = ChatPanelController()
        presenter?.setFriendInfoCallback(object : ChatPanelController.FriendInfoCallback {
            override fun onFriendInfoUpdated() {
                updateHeader()
            }
        })
        presenter?.setFriendId(friend?.id ?: 0L)

        imTabFragment.setChatPanel(presenter)
        showTab(imTabFragment)
        // 没有好友信息时显示系统消息
        if (friend != null) {
            if ((friend!!.id >0L) && (friend!!.name.isNullOrEmpty() || friend!!.iconPath.isNullOrEmpty())) {
                launch {
                    // 名称或头像为空时，先重新获取玩家信息再打开聊天页
                    var p = com.vellara.service.protocol.suspends.PlayerRequests.INSTANCE.getPlayer(
                        friend?.id ?: 0L,
                        context
                    )

                    if (p.isSuccess) {
                        friend = FriendBean.createSimpleBean(
                            friend?.id ?: 0L,
                            p.res?.player?.name,
                            p.res?.player?.icon
                        )
                    }
                    showContent(
                        ChatFragment.newInstance(
                            friend,
                            1,
                            0,
                            true,
                            false
                        )
                    )
                }
            } else {
                showContent(
                    ChatFragment.newInstance(
                        friend,
                        1,
                        0,
                        true,
                        false
                    )
                )
            }
        } else {
            val fragment = ARouter.getInstance().build("/im/ui/SysMsgFragment").navigation() as SysMsgFragment
            fragment.type = 1
            fragment.hasTitle = true
            showContent(fragment)
        }

        keyboardListener = object : SoftInputHelper.SoftInputListener {
            override fun onSoftInputChanged(softInputVisible: Boolean) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        backBlocked = softInputVisible
                    }
                }, 100)
            }
        }
        SoftInputHelper.addListener(activity, keyboardListener)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action != KeyEvent.ACTION_UP)
                return@setOnKeyListener false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (backBlocked)
                    return@setOnKeyListener true
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        //refresh red point
        refreshRedPoint()
    }

    var backBlocked = false

    private fun updateHeader() {
        val presenter = this.presenter ?: return

        if (presenter.hasRelation()) {
            requireView().findViewById<View>(R.id.tv_relation).visibility = View.VISIBLE
            if (presenter.getRelationId() > 0) {
                requireView().findViewById<TextView>(R.id.tv_relation)
                    .setOnClickListener(RelationClickListener(presenter))
            }
        } else
            requireView().findViewById<View>(R.id.tv_relation).visibility = View.GONE


        requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).text =
            presenter.getTitle()
        if (presenter.isOnline()) {
            requireView().findViewById<TextView>(R.id.txtOnline).text =
                getText(SkinR.string.common_player_online)
            requireView().findViewById<ImageView>(R.id.ivOnline)
                .setImageResource(SkinR.drawable.im_chat_online_dot)
        } else {
            requireView().findViewById<TextView>(R.id.txtOnline).text =
                getText(SkinR.string.common_player_offline)
            requireView().findViewById<ImageView>(R.id.ivOnline)
                .setImageResource(SkinR.drawable.im_chat_offline_dot)
        }
        if (presenter.getOnlineStatus() == 2) {
            ViewVisibilityUtils.show(requireView().findViewById<TextView>(R.id.txtOnline))
            ViewVisibilityUtils.show(requireView().findViewById<ImageView>(R.id.ivOnline))
        } else {
            ViewVisibilityUtils.hide(requireView().findViewById<TextView>(R.id.txtOnline))
            ViewVisibilityUtils.hide(requireView().findViewById<ImageView>(R.id.ivOnline))
        }
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_sys_notice)
            .setOnClickListener(SysNoticeClickListener)
    }

    object SysNoticeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Log2.info("im_log", "MessageFragment item click, type:TYPE_SYS")
            ARouter.getInstance().build("/im/ui/SysMsgController").navigation()
        }
    }

    class RelationClickListener(val presenter: ChatPanelController) : View.OnClickListener {
        override fun onClick(v: View?) {
            val friendCtrl = ServiceCenter.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl
            friendCtrl.modifyFriendShip(
                presenter.getRelationId(),
                1
            )
        }
    }


    override fun showNow(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed) {
            Log2.error(
                TAG,
                "activity is not valid when show called!"
            )
        } else {
            super.showNow(manager, tag)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (manager.isDestroyed) {
                Log2.error(
                    TAG,
                    "activity is not valid when show called!"
                )
            } else {
                super.show(manager, tag)
                Log2.info("im_log", "ImFragmentDialog show()")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log2.warn("im_log", "ImFragmentDialog has exception in show :" + e.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(btn: ImEvent.ClickImFragmentBackBtn) {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        Log2.info("im_log", "ImFragmentDialog dismissAllowingStateLoss()")
    }

    override fun onDestroy() {
        super.onDestroy()
        SoftInputHelper.removeListener(keyboardListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.post(ImEvent.UpdateMsgCountEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.AddFragmentToImFragmentDialogEvent) {
        val fragment = event.getFragment()
        showContent(fragment)
    }

    private fun showContent(fragment: Fragment) {
        if (!isAdded) {
            return
        }
        presenter?.resetPanel()
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        if (fragment is ChatPanelController.PresenterAware)
            fragment.setChatPanel(presenter)
        ft.replace(R.id.frameContent, fragment)
        ft.commitAllowingStateLoss()
    }

    /**
     * 子页面回退一层
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.OnBlackFragmentToImFragmentDialogEvent) {
        childFragmentManager.popBackStack()
    }

    private fun showTab(fragment: Fragment?) {
        if (fragment != null) {
            val fm = childFragmentManager
            val ft = fm.beginTransaction()
            ft.add(R.id.frameTab, fragment)
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    override fun initBefore() {

    }

    companion object {

        private val TAG = "ImFragmentDialog"
    }

    /**
     * 刷新小红点显示
     */
    private fun refreshRedPoint() {
        val systemTotalCount = SharedData.getInstance().getInt(
            "SYSTEM_MESSAGE_COUNT" + ServiceCenter.get(
                IUserService::class.java
            ).userSession.masterProfile.id,
            0
        )
        if (systemTotalCount > 0) {
            view?.findViewById<TextView>(R.id.redPointView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.redPointView)?.visibility = View.GONE

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun systemMsgChange(systemMsgEvent: ImEvent.SystemMsgEvent) {
        refreshRedPoint()
    }
}
