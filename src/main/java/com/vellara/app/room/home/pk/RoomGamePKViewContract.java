package com.vellara.app.room.home.pk;

import proto.nano.PkMessages;
import proto.nano.RoomPkExt;

/**
 * The room's PK panel as the PK plug-in and its repository reach it: the full panel shows the PK
 * info and fetches it again on a PK request; the small panel is told of a reset or new PK data.
 * Each panel takes what it shows.
 */
public interface RoomGamePKViewContract {
    default void showPkInfo(RoomPkExt.PkInfo pkInfo) {
    }

    default void fetchPkConfig() {
    }

    default void resetPk() {
    }

    default void updatePkData(PkMessages.PkInfo pkInfo) {
    }
}
