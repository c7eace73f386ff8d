/*
 * Click handler for a seated player's assist icon. Each click logs the player id and seat
 * position, then posts a RoomAssistEvent for that player with isAssist set to true on the app
 * EventBus. MateChairItemView creates one for each player whose assist icon is shown.
 */
package com.vellara.app.mate.view;

import android.view.View;

import com.vellara.app.room.base.event.RoomAssistEvent;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;

import proto.nano.ChairMessages;

final class AssistClickListener implements View.OnClickListener {
    final ChairMessages.PlayerInfo2 playerInfo;
    final int position;

    @Override
    public final void onClick(View it) {
        Log2.log("MateChairItemView", "assist click , playerId " + this.playerInfo.id + " , position: " + this.position);
        RoomAssistEvent event = new RoomAssistEvent(this.playerInfo);
        event.isAssist = true;
        EventBus.post(event);
    }

    AssistClickListener(ChairMessages.PlayerInfo2 playerInfo, int position) {
        this.playerInfo = playerInfo;
        this.position = position;
    }
}
