/*
 * Chat screen that hosts a ChatFragment for one friend and attaches gift sub-modules to a shared
 * animation container. setView settles which friend to chat with, from the injected field or from
 * raw intent extras, and finishes the activity when none is found. It may also request the
 * friend's profile, which onProfileLoaded later applies. Sub-modules created in setView are
 * released in onWillDestroy. The gift board view is built lazily the first time it is shown.
 */
package com.vellara.app.im.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garradex.miya.service.gift.SubmoduleType;
import com.garradex.miya.service.im.bean.FriendBean;
import com.lansabex.utils.ActivityStatusBar;
import com.submodule.SubModule;
import com.submodule.SubModuleRegistry;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.gift.ui.display.GiftDisplayView;
import com.vellara.app.im.R;
import com.vellara.app.im.ui.chat.fragment.ChatFragment;
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.widget.BaseViewStub;

import proto.message.ProtoCommon;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/im/ui/ChatActivity")
public class ChatActivity extends SplitSupportMVPActivity<ChatView, ChatPresenter> implements ChatView {

    public FriendBean friend;
    public String fromMatch;
    ChatFragment chatFragment;
    /**
     * Defaults to 1 and is overwritten from the "type" extra only inside setView's fallback
     * branch.
     */
    private int chatType = 1;
    /**
     * Passed unchanged to ChatFragment.newInstance.
     */
    int chatSource;
    private View giftView;
    /**
     * Each sub-module receives whatever this field holds when initSubModules runs.
     */
    private FrameLayout giftAnimContainer;
    /**
     * Filled by initSubModules and emptied by destroySubModules.
     */
    private List<SubModule> subModules = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void findView() {
        super.findView();
        ActivityStatusBar.setDrakStatusBar(this);
        giftAnimContainer = findViewById(R.id.giftAnimContainer);
        ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).resetBigGift(SubmoduleType.CHAT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IGiftModuleService service = (IGiftModuleService) ServiceCenter.get(IGiftModuleService.class);
        // Chair gift animation is switched off for as long as this chat screen exists.
        service.setChairGiftAnimation(false);
    }

    @Override
    public void setView() {
        super.setView();
        // Fallback when injection left friend null. For example, with no FriendBean extra, uid=42
        // and nickName "Ann", friend becomes a simple bean with id "42", an empty icon and "Ann".
        // If uid is 0 or missing, friend stays null and the activity finishes below.
        if (friend == null && getIntent() != null) {
            friend = (FriendBean) getIntent().getSerializableExtra("FriendBean");
            long uid = getIntent().getLongExtra("uid", 0);
            String nickName = getIntent().getStringExtra("nickName");
            if (friend == null && uid > 0) {
                friend = FriendBean.SimpleBean.createSimpleBean(uid + "", "", nickName);
            }
            chatType = getIntent().getIntExtra("type", 1);
        }

        // The profile is fetched only when the icon is missing. onProfileLoaded then replaces
        // friend, but a ChatFragment created below has already received the earlier object.
        if (friend != null && friend.getId() > 0 && (friend.getIconPath() == null || friend.getIconPath().isEmpty())) {
            getPresenter().requestFriendProfile(friend.getId());
        }

        // Without a friend the activity finishes. A ChatFragment that is already attached is kept,
        // and sub-modules are created whenever a friend is present.
        if (findFragment(ChatFragment.class) == null && friend != null) {
            chatFragment = ChatFragment.newInstance(friend, chatType, chatSource, false, getIntent().getBooleanExtra("triggerSayHello", false));
            loadRootFragment(R.id.fragment_layout, chatFragment);
            initSubModules();
        } else if (friend != null) {
            initSubModules();
        } else {
            finish();
        }

    }

    /**
     * newInstance needs an accessible no-arg constructor. An exception stops the loop, but modules
     * added before it stay in subModules and are still released on destroy.
     */
    private void initSubModules() {
        try {
            for (Class subModuleClass : SubModuleRegistry.getInstance().getSubModuleClasses()) {
                SubModule subModule = (SubModule) subModuleClass.newInstance();
                subModule.init(giftAnimContainer, SubmoduleType.CHAT);
                subModules.add(subModule);
            }
        } catch (Exception e) {
            Log2.log("chatActivity initSubModule error", e);
            EventBus.reportException(e, "chatActivity initSubModule error");
        }
    }

    private void destroySubModules() {
        for (SubModule subModule : subModules) {
            // Clearing afterwards makes a repeated call release nothing twice.
            subModule.release();
        }
        subModules.clear();
    }

    @Override
    protected void onWillDestroy() {
        super.onWillDestroy();
        destroySubModules();
    }

    protected ChatPresenter newPresenter() {
        return new ChatPresenter();
    }

    protected int getContentViewId() {
        return R.layout.im_activity;
    }


    @Override
    public void showGiftBoard() {
        // The gift view is created once and reused. Every call rebinds it to the current friend
        // id, so friend must be non-null here.
        if (giftView == null) {
            giftView = ((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).createImGiftView(this, (BaseViewStub) findViewById(R.id.gift_board));
        }
        ((GiftDisplayView) giftView).bindFriend(friend.getId());
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Only the focused view's window token can close the soft keyboard, so nothing happens
        // without focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /******************************** UI回调 *****************************************/

    @Override
    public void onProfileLoaded(ProtoCommon.GetUserInfoRes profile) {
        // A null profile keeps the current friend unchanged.
        if (profile != null) {
            friend = FriendBean.createSimpleBean(profile.userInfo.id, profile.userInfo.icon, profile.userInfo.nickname);
        }
    }
}
