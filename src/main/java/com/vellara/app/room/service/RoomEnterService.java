/*
 * Declares the room entry contract that other modules look up through ServiceCenter. It covers a
 * family of enterRoom, enterGreetRoom and enterHallRoom overloads that differ in what they carry
 * (mode, password, invite, params, source, greeting), room jumps, leaving, top-up, the plug-in
 * managers, and a record of the last gift sent. The room link handler is one caller: it looks the
 * service up by this interface and picks between jumpRoom and enterRoom from the room state.
 */
package com.vellara.app.room.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalvenix.core.ui.widget.BaseViewStub;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.room.IChairPkMgr;
import com.vellara.app.room.api.IPkPluginService;
import com.vellara.app.room.api.bean.GreetMessage;
import com.vellara.app.room.plugin.cake.CakeMgr;
import com.vellara.app.room.plugin.wishgifts.RoomWishGiftMgr;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Enters and leaves rooms (the room screen opens for an entry), and keeps the room plug-ins and
 * the last gift sent. RoomModuleService implements it.
 */
public interface RoomEnterService {
    RoomWishGiftMgr getRoomWishGiftMgr();

    CakeMgr getCakeMgr();

    IChairPkMgr getChairPkMgr();

    View createCakeDialog(Context context, BaseViewStub dialogVs);

    void enterRoomFromTemp(long roomId);

    /**
     * The plain entry by id, which the room link handler uses when the room state is anything but
     * 1.
     */
    void enterRoom(long roomId);

    void enterRoomInBackGround(long roomId);

    void enterRoom(long roomId, GreetMessage greetMsg);

    void enterRoom(long roomId, int roomMode, GreetMessage greetMsg);

    void enterMyRoom();

    void jumpRoom(long roomId, GreetMessage greetMsg);

    /**
     * The room link handler calls this with fromJump true and a null greeting while the room state
     * manager reports state 1, so the link answers the pending request instead of starting a fresh
     * entry.
     */
    void jumpRoom(long roomId, boolean fromJump, GreetMessage greetMessage);

    void enterRoom(long roomId, long me, String name, GreetMessage greetMsg);

    void enterGreetRoom(long roomId, long me, String name, int num, GreetMessage greetMsg);

    void enterGreetRoom(long roomId, long me, String name, String json, int num, String type, GreetMessage greetMsg);

    void enterHallRoom(long roomId, long me, String name, String modeName, int roomMode, String password, String invite, String params, int from, int source, GreetMessage greetMsg);

    void enterHallRoomFromReq(long roomId, long me, String name, String modeName, int roomMode, String password, String invite, String params, int from, int source, GreetMessage greetMsg);

    void enterHallRoom(long roomId, long me, String name, int from, GreetMessage greetMsg);

    void enterRoom(long roomId, boolean needVideo, Bundle bundle, int type, GreetMessage greetMessage);

    void leaveRoom();

    void toCharge(Activity activity, long userId, long money, boolean isCharge, boolean chargePrise, int i, Function0 agreeCharge, Function1<Integer, Integer> book);

    IPkPluginService getPkPluginService();

    void saveInviteDialogTime();

    Pair<Long, GiftsBean> getLastSendGift();

    void setLastSendGift(GiftsBean giftsBean, int sendTimes, long giftReceiverId);

    void sendLastGiftAgain();

    int curGiftSendTimes();
}
