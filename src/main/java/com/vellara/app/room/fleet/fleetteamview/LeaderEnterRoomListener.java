/*
 * Click handler for the leader avatar that reads the referenced fleet at click time and enters its
 * fleetRoomId through RoomEnterService, just as EnterRoomListener does for the room button.
 */
package com.vellara.app.room.fleet.fleetteamview;

import android.view.View;

import com.vellara.app.room.service.RoomEnterService;
import com.dalvenix.core.service.ServiceCenter;

import kotlin.jvm.internal.Ref;

import proto.messages.FleetProto;

final class LeaderEnterRoomListener implements View.OnClickListener {
    private final Ref.ObjectRef<FleetProto.FleetInfo> $fleetRef;

    @Override
    public final void onClick(View it) {
        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(this.$fleetRef.element.fleetRoomId);
    }

    LeaderEnterRoomListener(Ref.ObjectRef<FleetProto.FleetInfo> fleetRef) {
        this.$fleetRef = fleetRef;
    }
}
