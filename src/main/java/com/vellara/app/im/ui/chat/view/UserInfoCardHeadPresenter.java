package com.vellara.app.im.ui.chat.view;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.user.event.EventProfile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hands the profiles that arrive to the user info card head while it is attached.
 */
public class UserInfoCardHeadPresenter extends BasePresenter<UserInfoCardHeadContract> {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventProfile.GetProfileRsp rsp) {
        if (getView() != null) {
            getView().onProfileLoaded(rsp);
        }
    }
}
