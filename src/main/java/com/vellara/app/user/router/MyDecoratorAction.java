/*
 * Only names the route; PageAction navigates and passes query parameters as string extras.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the decorations. */
public class MyDecoratorAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.DecoratorActivity;
    }
}
