/*
 * Declares the room chat calls; all of them return void, and sendChat has two overloads, one
 * taking an extra long msqId next to the message.
 */
package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.bean.TalkMessage;

/**
 * Room chat: sending, local and notice messages, forbidding speech.
 */
public interface ITalkCtrl {
    void forbidSpeak(long playerId, int forbidTime);
    /**
     * quickSpeechMsgId travels with the text as a long.
     */
    void sendChatText(String text_content, long quickSpeechMsgId);
    void sendChat(TalkMessage ms);
    void sendChat(TalkMessage ms, long msqId);
    void sendEmotion(int index);
    void playDice();
    void addToLocalChat(TalkMessage ms);
    void addYellowNoticeChat(String content);
    void addNoticeChat(String content);
    void sendPersonalGreeting(long userId);
}
