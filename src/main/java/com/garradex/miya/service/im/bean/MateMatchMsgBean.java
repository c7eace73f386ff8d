package com.garradex.miya.service.im.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A system message's mate-match reward, its accessory as JSON: {"type": 1 a bijou to receive,
 * 2 the bijou received, "bijou": count}.
 */
public class MateMatchMsgBean {
    private static final int TYPE_ONLY_BIJOU = 1;
    private static final int TYPE_ONLY_BIJOU_RECEIVE = 2;

    private int type;
    private long bijou;

    public long getBijou() {
        return bijou;
    }

    /** The reward still to receive, or null. */
    public static MateMatchMsgBean parseMateMatchOnlyBijouMessage(String accessory) {
        return parse(accessory, TYPE_ONLY_BIJOU);
    }

    /** The reward already received, or null. */
    public static MateMatchMsgBean parseMateMatchOnlyBijouReceiveMessage(String accessory) {
        return parse(accessory, TYPE_ONLY_BIJOU_RECEIVE);
    }

    private static MateMatchMsgBean parse(String accessory, int type) {
        if (TextUtils.isEmpty(accessory)) {
            return null;
        }
        try {
            MateMatchMsgBean bean = new Gson().fromJson(accessory, MateMatchMsgBean.class);
            return bean != null && bean.type == type ? bean : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
