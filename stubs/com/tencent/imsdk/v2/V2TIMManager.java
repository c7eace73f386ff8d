// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): set-up, login and profile of the one user of this app, over the in-memory cloud.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The single instance keeps no state of its own: the logged-in user, the profiles and the SDK
 * listener live in V2TIMCloud under its LOCK, and initSDK must run before login is accepted.
 * Profile updates reach the listener as copies. Unlike the real SDK, nothing here contacts a
 * server, and getVersion gives a fixed string rather than the library's version.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    /** False for an app id that is not positive; the "server" is this process, so the connection succeeds at once. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, final V2TIMSDKListener listener) {
        if (sdkAppID <= 0) {
            return false;
        }
        synchronized (V2TIMCloud.LOCK) {
            V2TIMCloud.initialized = true;
            V2TIMCloud.sdkListener = listener;
        }
        if (listener != null) {
            V2TIMCloud.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnecting();
                    listener.onConnectSuccess();
                }
            });
        }
        return true;
    }

    public String getVersion() {
        return "0.0.0-stand-in";
    }

    /** Null while nobody is logged in. */
    public String getLoginUser() {
        synchronized (V2TIMCloud.LOCK) {
            return V2TIMCloud.loginUser;
        }
    }

    /** Any non-empty signature is taken; after login the user's kept conversations are announced. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            if (!V2TIMCloud.initialized) {
                V2TIMCloud.fail(callback, V2TIMCloud.ERR_NOT_INITIALIZED, V2TIMCloud.describe(V2TIMCloud.ERR_NOT_INITIALIZED));
                return;
            }
            if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                V2TIMCloud.fail(callback, V2TIMCloud.ERR_INVALID_PARAMETERS, V2TIMCloud.describe(V2TIMCloud.ERR_INVALID_PARAMETERS));
                return;
            }
            V2TIMCloud.loginUser = userID;
            V2TIMCloud.succeed(callback);
            List<String> peers = new ArrayList<>();
            for (V2TIMConversation c : V2TIMCloud.sortedConversations(userID)) {
                peers.add(c.userID);
            }
            if (!peers.isEmpty()) {
                V2TIMCloud.notifyConversations(userID, Collections.<String>emptyList(), peers);
            }
        }
    }

    public void logout(V2TIMCallback callback) {
        synchronized (V2TIMCloud.LOCK) {
            V2TIMCloud.loginUser = null;
        }
        V2TIMCloud.succeed(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        final V2TIMUserFullInfo saved;
        final V2TIMSDKListener listener;
        synchronized (V2TIMCloud.LOCK) {
            int error = V2TIMCloud.loginError();
            if (error == 0 && info == null) {
                error = V2TIMCloud.ERR_INVALID_PARAMETERS;
            }
            if (error != 0) {
                V2TIMCloud.fail(callback, error, V2TIMCloud.describe(error));
                return;
            }
            saved = info.copy();
            saved.userID = V2TIMCloud.loginUser;
            V2TIMCloud.PROFILES.put(saved.userID, saved);
            listener = V2TIMCloud.sdkListener;
        }
        V2TIMCloud.succeed(callback);
        if (listener != null) {
            V2TIMCloud.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSelfInfoUpdated(saved.copy());
                }
            });
        }
    }
}
