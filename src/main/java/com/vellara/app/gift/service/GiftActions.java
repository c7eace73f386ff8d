package com.vellara.app.gift.service;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.bean.PlayerBean;

import java.util.List;

/**
 * What the parts of the gift panel tell each other over the event bus: the gift picked in the
 * grid, the count picked in the count popup, the receivers picked, and the first-recharge
 * countdown.
 */
public class GiftActions {

    public static class GiftSelectEvent {
        private final GiftsBean giftsBean;

        public GiftSelectEvent(GiftsBean giftsBean) {
            this.giftsBean = giftsBean;
        }

        public GiftsBean getGiftsBean() {
            return giftsBean;
        }
    }

    public static class SelectNumAction {
        public final int num;

        public SelectNumAction(int num) {
            this.num = num;
        }
    }

    public static class CountdownEvent {
        public final String time;

        public CountdownEvent(String time) {
            this.time = time;
        }
    }

    /** The receivers the picker offers. */
    public static class UpdateReceivers {
        public final List<PlayerBean> receivers;

        public UpdateReceivers(List<PlayerBean> receivers) {
            this.receivers = receivers;
        }
    }

    public static class SelectReceiver {
        public final PlayerBean player;

        public SelectReceiver(PlayerBean player) {
            this.player = player;
        }
    }

    public static class DeselectReceiver {
        public final PlayerBean player;

        public DeselectReceiver(PlayerBean player) {
            this.player = player;
        }
    }

    /** The picker's only receiver (a chosen user) is picked. */
    public static class SingleSelectReceiver {
        public final PlayerBean player;

        public SingleSelectReceiver(PlayerBean player) {
            this.player = player;
        }
    }

    public static class SingleDeselectReceiver {
        public final PlayerBean player;

        public SingleDeselectReceiver(PlayerBean player) {
            this.player = player;
        }
    }
}
