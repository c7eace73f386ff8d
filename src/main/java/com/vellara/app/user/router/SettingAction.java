/*
 * PageAction opens the settings route with each link query parameter as a string extra.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the settings. */
public class SettingAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.SetActivity;
    }
}
