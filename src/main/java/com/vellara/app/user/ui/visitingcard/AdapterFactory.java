/*
 * Zero-argument function that builds a new FleetTeamAdapter on each invoke; its shared INSTANCE is
 * passed to LazyKt.lazy in VisitingFleetTeamView, so that view creates its adapter only on first
 * access.
 */
package com.vellara.app.user.ui.visitingcard;

import com.vellara.app.room.fleet.fleetteamview.FleetTeamAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<FleetTeamAdapter> implements Function0<FleetTeamAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public final FleetTeamAdapter newAdapter() {
        return new FleetTeamAdapter();
    }

    @Override
    public FleetTeamAdapter invoke() {
        return this.newAdapter();
    }

    AdapterFactory() {
        super(0);
    }
}
