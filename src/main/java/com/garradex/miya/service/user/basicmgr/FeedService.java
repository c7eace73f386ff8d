package com.garradex.miya.service.user.basicmgr;

import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.userbasicapi.IFeedService;
import com.dalvenix.core.log.Log2;

/**
 * Answers the server's log-upload requests; the app's server has no upload call in this code,
 * so the request is written to the log.
 */
public class FeedService implements IFeedService {
    @Override
    public void uploadLogFile(String reason, int type) {
        Log2.info(UserConstant.USER_TAG, "log upload requested: " + reason + " " + type);
    }

    @Override
    public void uploadLogFileNoAuth() {
        uploadLogFile("noauth", 0);
    }
}
