/*
 * Event classes for bag changes. Five of them carry no data, and the other two hold final values
 * set at construction.
 */
package com.garradex.miya.service.bag;

import java.util.ArrayList;

/**
 * Bag events posted by BagService.
 */
public interface IBagEvent {

    class BagUpdateEvent {
    }

    class LimitTimeGiftUpdateEvent {
    }

    class LimitTimeAdditionCardUpdateEvent {
    }

    class AssetsConfUpdateEvent {
    }

    class NewUserGiftAlreadyGetEvent {
        public final long registeredTime;
        public final ArrayList<Integer> gifts;

        /**
         * The gifts list is stored as passed, not copied, so later changes to that list show
         * through the event.
         */
        public NewUserGiftAlreadyGetEvent(long registeredTime, ArrayList<Integer> gifts) {
            this.registeredTime = registeredTime;
            this.gifts = gifts;
        }
    }

    class NewUserGiftAlreadyGetErrorEvent {
    }

    /**
     * Unlike the events without data, this one carries success, a message and the gift type
     * together.
     */
    class GetNewUserRewardResultEvent {
        public final boolean success;
        public final String msg;
        public final int giftType;

        public GetNewUserRewardResultEvent(boolean success, String msg, int giftType) {
            this.success = success;
            this.msg = msg;
            this.giftType = giftType;
        }
    }
}
