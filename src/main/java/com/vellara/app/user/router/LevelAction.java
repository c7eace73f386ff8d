/*
 * Inherits PageAction's navigation: this route plus the link's query parameters as strings.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the level page. */
public class LevelAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.LevelConroller;
    }
}
