/*
 * Lists the calls the seat grid's presenter makes on its view. The presenter passes the session's
 * seats through setChairList when the room is joined or a seat's player, lock or mic ban changes.
 * It sends a seat tap to showChairMenu or postPlayerJoinEvent, and once the room's players arrive
 * it calls showHoldDialog.
 */
package com.vellara.app.room.home.chair.userchair;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.data.EmojiConfigData;

import java.util.List;

import proto.message.ProtoCommon;
import proto.nano.ChairMessages;

/** What the seat grid's presenter asks of its view. */
public interface RoomChairsContract {
    /**
     * The presenter calls this on joining, just before it sets the seat list again.
     */
    void onEnterRoomSuccess();

    void setChairList(List<ChairBean> chairList);

    /**
     * On an admin's tap, the first flag is whether the seat's status is 1, and the second is a
     * seated player's mic ban. operationType is 1 for an occupied seat and 0 for a free one.
     */
    void showChairMenu(boolean isEmpty, boolean isMicDisable, int chairPosition, int operationType);

    void showChairEmoji(EmojiConfigData.EmojiBean emojiBean, int emojiResult, int chairPosition);

    void showChairEffect(ChairMessages.EffectData effectData, ChairMessages.RoomKeyInfo roomKeyInfo, int chairPosition);

    void setGvPlayersVisibility(boolean isGvPlayersVisibility);

    void updateChairInfo(ChairMessages.ShareRoomZeroChair info);

    void updateChairEffect(long userId, List<ProtoCommon.EffectItem> effects, int chairPosition);

    void refreshChairItem(int chairPosition, boolean isFlagPos);

    void refreshAllChairs();

    void notifyChairsChanged();

    void refreshChairCharm(int chairPosition);

    void showTip(String message);

    void dismissPlayerPopup(int position);

    void setChairMicEnabled(boolean isMicEnable, int chairPosition);

    void postPlayerJoinEvent(int chairPosition, long chairPlayer);

    /**
     * The list holds only the room players who are not on any seat.
     */
    void showHoldDialog(int chairPosition, List<ChairMessages.PlayerInfo2> players);
}
