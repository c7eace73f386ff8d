package com.vellara.app.gift.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.core.ui.widget.BaseViewStub;
import com.garradex.miya.service.gift.SubmoduleType;
import com.garradex.miya.service.room.bean.ChairCoordinateBean;

import proto.nano.ChairMessages;

import proto.nano.ChairMessages;

/**
 * The gift panel and gift effects of the room and the chat.
 */
public interface IGiftModuleService {
    /** The chat's gift panel, put in place of the placeholder. */
    View createImGiftView(Context context, BaseViewStub placeholder);

    /** The room's gift panel, put in place of the placeholder. */
    View createGiftView(Context context, BaseViewStub placeholder);

    /** The seat player the room's gift panel sends to. */
    void setGiftReceiver(ChairMessages.PlayerInfo2 sendTo);

    /** Lets the next big gift of that screen start. */
    void resetBigGift(SubmoduleType type);

    /** Whether gifts fly to the seats. */
    void setChairGiftAnimation(boolean chairGiftAnimation);

    ChairMessages.PlayerInfo2 getGiftReceiver();

    boolean isChairGiftAnimation();

    ViewGroup getRootViewGroup();

    /** Where a seat sits on the screen (null: not known yet). */
    ChairCoordinateBean getChairCoordinates(int chairIndex);

    ChairCoordinateBean getScreenBottoomCoordinate();

    void showNoticeCardDialog(int giftId, String message, String fromName, String toName, long fromId, long toId);
}
