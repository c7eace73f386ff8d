package com.vellara.app.im.ui.chat.view;

import com.garradex.miya.service.user.event.EventProfile;

/**
 * The user info card head as its presenter sees it.
 */
public interface UserInfoCardHeadContract {
    UserInfoCardHeadPresenter newPresenter();

    /** A profile has arrived (the card's own or another's; the card picks its two). */
    void onProfileLoaded(EventProfile.GetProfileRsp rsp);
}
