package com.vellara.app.gift.ui.display;

import com.garradex.miya.service.room.bean.PlayerBean;

/**
 * A gift panel that sends to one chosen user.
 */
public interface GiftDisplayView {
    void bindFriend(long friendId);

    /** Shows the panel for a receiver (or none picked) and an amount. */
    void show(PlayerBean receiver, int amount);

    void hide();

    /** Closes the panel (the receiver picker opening a receiver's card). */
    default void dismiss() {
        hide();
    }
}
