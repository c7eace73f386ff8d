/*
 * Asks the user service for a profile by ID and, when the matching response arrives on the main
 * thread, copies its ID, icon and name into a user info response for the chat view.
 */
package com.vellara.app.im.ui.chat;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventProfile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.message.ProtoCommon;

/**
 * Fetches the chat partner's profile when the chat was opened without it.
 */
public class ChatPresenter extends BasePresenter<ChatView> {
    /** The tag of this presenter's profile requests. */
    private static final int QUERY_FROM = 12;

    /**
     * The profile comes back as an event-bus response, not a return value, and QUERY_FROM is what
     * ties that response to this request.
     */
    public void requestFriendProfile(long id) {
        ServiceCenter.get(IUserService.class).getUserBasicMgr().getProfileManager().asyncGetProfile(QUERY_FROM, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventProfile.GetProfileRsp data) {
        // Responses to other queries are dropped, as are responses that arrive with no view
        // attached or with no profile.
        if (data.getQueryFrom() != QUERY_FROM || getView() == null || data.getUserProfile() == null) {
            return;
        }
        IUserBean user = data.getUserProfile();
        // The view takes the protocol type, so the three fields are copied from the bean into a
        // new instance.
        ProtoCommon.GetUserInfoRes profile = new ProtoCommon.GetUserInfoRes();
        profile.userInfo = new ProtoCommon.GetUserInfoRes.UserInfo();
        profile.userInfo.id = user.getId();
        profile.userInfo.icon = user.getIcon();
        profile.userInfo.nickname = user.getName();
        getView().onProfileLoaded(profile);
    }
}
