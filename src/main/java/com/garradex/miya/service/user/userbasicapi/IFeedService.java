package com.garradex.miya.service.user.userbasicapi;

/**
 * Sends the app's log file to the server when it asks for it.
 */
public interface IFeedService {
    void uploadLogFile(String reason, int type);

    void uploadLogFileNoAuth();
}
