/*
 * Same route as MiwoAction, and the link's query parameters pass on as string extras.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens a user's zone. */
public class UserPageAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.MyZonePagePath;
    }
}
