package com.vellara.app.gift.ui.send;

/**
 * Goes on with a send once the user has written its message.
 */
public interface SendCallback {
    void onSend(String msg);
}
