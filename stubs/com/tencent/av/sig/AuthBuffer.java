// Stand-in for Tencent GME's room ticket maker (not served): an HMAC-SHA256 ticket over app id, room and user, signed with the app key.
package com.tencent.av.sig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthBuffer {
    private static final AuthBuffer INSTANCE = new AuthBuffer();

    private AuthBuffer() {
    }

    public static AuthBuffer getInstance() {
        return INSTANCE;
    }

    /** Null when the key is empty or no HMAC is to be had. */
    public byte[] genAuthBuffer(int appId, long roomId, String openId, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal((appId + "|" + roomId + "|" + openId).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
