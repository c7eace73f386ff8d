/*
 * Supplies PageAction with the privacy route, and the link's query parameters follow as string
 * extras.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the privacy settings. */
public class PrivacyAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.PrivacySettingActivity;
    }
}
