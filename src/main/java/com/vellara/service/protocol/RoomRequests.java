/*
 * Wraps five chat-side calls of the room server object: forbidding speech, personal greetings,
 * dice, chat text and emotions. Each nested class passes SERVANT, its method name, the caller's
 * request and a new empty response message to DataRequest.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.ChairMessages;

/**
 * Room chat calls of the server's room object.
 */
public class RoomRequests {
    /**
     * This is the same object name as RoomProtocol.SERVANT. The two classes split one server
     * object's calls between them, so this string must stay equal to that one.
     */
    public static final String SERVANT = "room.RoomExtObj";

    public static class ForbidSpeak extends DataRequest<ChairMessages.ForbidSpeakReq, ChairMessages.ForbidSpeakRes> {
        public ForbidSpeak(ChairMessages.ForbidSpeakReq req) {
            // The response types here end in Res, not Rsp as in RoomProtocol.
            super(SERVANT, "ForbidSpeak", req, new ChairMessages.ForbidSpeakRes());
        }
    }

    public static class PersonalGreeting extends DataRequest<ChairMessages.PersonalGreetingReq, ChairMessages.PersonalGreetingRes> {
        public PersonalGreeting(ChairMessages.PersonalGreetingReq req) {
            super(SERVANT, "PersonalGreeting", req, new ChairMessages.PersonalGreetingRes());
        }
    }

    public static class PlayDice extends DataRequest<ChairMessages.PlayDiceReq, ChairMessages.PlayDiceRes> {
        public PlayDice(ChairMessages.PlayDiceReq req) {
            super(SERVANT, "PlayDice", req, new ChairMessages.PlayDiceRes());
        }
    }

    public static class SendChat extends DataRequest<ChairMessages.ChatReq, ChairMessages.ChatRes> {
        public SendChat(ChairMessages.ChatReq req) {
            super(SERVANT, "SendChat", req, new ChairMessages.ChatRes());
        }
    }

    public static class SendEmotion extends DataRequest<ChairMessages.SendEmotionReq, ChairMessages.SendEmotionRes> {
        public SendEmotion(ChairMessages.SendEmotionReq req) {
            super(SERVANT, "SendEmotion", req, new ChairMessages.SendEmotionRes());
        }
    }
}
