/*
 * Navigation is inherited from PageAction, with the link's query parameters attached as strings.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the invite page. */
public class InvitePrizeAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.InviteActivity;
    }
}
