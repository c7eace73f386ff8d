package com.talrelin.miya.shumei;

/**
 * Keeps the Shumei device token that login requests carry.
 */
public final class ShuMeiConfig {
    private static volatile String sToken = "";

    private ShuMeiConfig() {
    }

    /**
     * The token handed out by the Shumei SDK; "" until it has answered (the first call asks it).
     */
    public static String getShumeiToken() {
        if (sToken.isEmpty()) {
            ShumeiVerifyManager.INSTANCE.requestDeviceId(new ShumeiVerifyManager.ShumeiCallback() {
                @Override
                public void onSuccess(String shumeiId) {
                    sToken = shumeiId;
                }
            });
        }
        return sToken;
    }
}
