package com.vellara.app.room.service;

import android.app.Activity;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.room.api.IPkPluginService;
import com.vellara.app.room.api.bean.GreetMessage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Opens a room screen.
 */
public interface RoomEnterService {
    void enterRoom(long roomId, String password);

    void enterRoom(long roomId);

    /** Enters the room from a feature's link: type says which feature (106 the half-love rush). */
    void enterRoom(long roomId, boolean needVideo, android.os.Bundle bundle, int type, GreetMessage greetMessage);

    /** Leaves the room the user is in, if any, and enters roomId. */
    void jumpRoom(long roomId, GreetMessage greetMsg);

    void leaveRoom();

    IPkPluginService getPkPluginService();

    /** Enters the room a greeting came from, following the greeter (me: his id, name: the follow text). */
    void enterGreetRoom(long roomId, long me, String name, int num, GreetMessage greetMsg);

    /** Offers a recharge when the coins (money) fall short. */
    void toCharge(Activity activity, long userId, long money, boolean isCharge, boolean chargePrise, int i, Function0 agreeCharge, Function1<Integer, Integer> book);

    /** The gift last sent in the room (null: none), to send again as a combo. */
    void setLastSendGift(GiftsBean giftsBean, int sendTimes, long giftReceiverId);
}
