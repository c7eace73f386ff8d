/*
 * Through PageAction, the link's query parameters reach the zone page as strings.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens one's own zone. */
public class MiwoAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.MyZonePagePath;
    }
}
