package com.vellara.app.room.home.talk.talkinput;

/** What the chat text input's presenter asks of its view. */
public interface IRoomTalkTextInputView {
    void setPhotoButtonVisible(boolean visible);

    void onMessageSent();

    void insertText(String text);

    void deleteLastChar();

    void onInputDismissed();
}
