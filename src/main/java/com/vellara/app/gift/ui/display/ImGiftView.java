package com.vellara.app.gift.ui.display;

import android.content.Context;

/**
 * The chat's gift panel: its gifts go to the friend of the chat.
 */
public class ImGiftView extends GiftView {
    public ImGiftView(Context context) {
        super(context);
        sendView.setImSendMode(true);
    }

    @Override
    public void bindFriend(long friendId) {
        sendView.setImPlayerId(friendId);
        show(null, 0);
    }

    @Override
    protected void setGiftShowing(boolean showing) {
    }
}
