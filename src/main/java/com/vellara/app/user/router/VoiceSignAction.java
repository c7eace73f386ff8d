/*
 * Names the recorder route for PageAction, which adds the link's query parameters as string
 * extras.
 */
package com.vellara.app.user.router;

import com.garradex.miya.service.user.UserPageConstants;

/** Opens the voice sign recorder. */
public class VoiceSignAction extends PageAction {
    @Override
    protected String path() {
        return UserPageConstants.VoiceSignRecordActivityPath;
    }
}
