/*
 * Click handler that reads the fleet from the shared reference at click time and enters the room
 * given by its fleetRoomId through the RoomEnterService from ServiceCenter.
 */
package com.vellara.app.room.fleet.fleetteamview;

import android.view.View;

import com.vellara.app.room.service.RoomEnterService;
import com.dalvenix.core.service.ServiceCenter;

import kotlin.jvm.internal.Ref;

import proto.messages.FleetProto;

final class EnterRoomListener implements View.OnClickListener {
    private final Ref.ObjectRef<FleetProto.FleetInfo> $fleetRef;

    @Override
    public final void onClick(View it) {
        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(this.$fleetRef.element.fleetRoomId);
    }

    EnterRoomListener(Ref.ObjectRef<FleetProto.FleetInfo> fleetRef) {
        this.$fleetRef = fleetRef;
    }
}
