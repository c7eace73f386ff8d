/*
 * PageAction opens this constant's route, copying each query parameter as a string extra.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the intimate records. */
public class IntimateDetailAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.IntimateRecordActivity;
    }
}
