package com.vellara.app.im.ui.chat;

import proto.message.ProtoCommon;

/**
 * The chat screen as its presenter sees it.
 */
public interface ChatView {
    void showGiftBoard();

    void onProfileLoaded(ProtoCommon.GetUserInfoRes profile);
}
