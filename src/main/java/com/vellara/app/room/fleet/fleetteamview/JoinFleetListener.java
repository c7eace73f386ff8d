/*
 * Click handler that reads the fleet from the shared reference at click time and asks the
 * FleetService2 from ServiceCenter to join it by fleetId.
 */
package com.vellara.app.room.fleet.fleetteamview;

import android.view.View;

import com.vellara.app.room.api.FleetService2;
import com.dalvenix.core.service.ServiceCenter;

import kotlin.jvm.internal.Ref;

import proto.messages.FleetProto;

final class JoinFleetListener implements View.OnClickListener {
    private final Ref.ObjectRef<FleetProto.FleetInfo> $fleetRef;

    @Override
    public final void onClick(View it) {
        ((FleetService2) ServiceCenter.get(FleetService2.class)).joinFleet(this.$fleetRef.element.fleetId);
    }

    JoinFleetListener(Ref.ObjectRef<FleetProto.FleetInfo> fleetRef) {
        this.$fleetRef = fleetRef;
    }
}
