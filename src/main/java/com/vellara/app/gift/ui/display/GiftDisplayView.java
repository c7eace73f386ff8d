package com.vellara.app.gift.ui.display;

/**
 * A gift panel that sends to one chosen user.
 */
public interface GiftDisplayView {
    void bindFriend(long friendId);
}
