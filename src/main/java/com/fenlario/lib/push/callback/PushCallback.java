package com.fenlario.lib.push.callback;

/**
 * Receives what the push SDK reports, forwarded by PushClient.PushHandler.
 */
public interface PushCallback {
    void onClientIdReceived(String clientId);

    void onMessageReceived(String message);

    void onTagsResult(String result);

    void onAliasResult(String result);

    void onOnlineStateChanged(String state);
}
