/*
 * Event payloads for gang-up rooms: three empty marker classes whose type alone signals a change,
 * a group status flag, and a bounty id and type pair. Every field is final, so an event cannot
 * change after it is built.
 */
package com.garradex.miya.service.gangup;

import com.dalvenix.core.util.DontProguardClass;

@DontProguardClass
public final class GangUpEvents {

    public static final class RoomGroupChangeEvent {
    }

    public static final class GameIdChangeEvent {
    }

    public static final class ChangeGroupStatus {

        private final boolean groupStatus;

        /**
         * The no-argument form passes false on, so the default group status is false.
         */
        public ChangeGroupStatus() {
            this(false);
        }

        public final boolean getGroupStatus() {
            return this.groupStatus;
        }

        public ChangeGroupStatus(boolean groupStatus) {
            this.groupStatus = groupStatus;
        }
    }

    public static final class RoomInfoEvent {
    }

    public static final class RoomGangUpBountyChangeEvent {

        private final long curBountyId;
        private final int curBountyType;

        public RoomGangUpBountyChangeEvent(long curBountyId, int curBountyType) {
            this.curBountyId = curBountyId;
            this.curBountyType = curBountyType;
        }

        public final long getCurBountyId() {
            return this.curBountyId;
        }

        public final int getCurBountyType() {
            return this.curBountyType;
        }
    }
}
