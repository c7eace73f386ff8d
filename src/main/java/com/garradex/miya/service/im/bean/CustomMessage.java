package com.garradex.miya.service.im.bean;

import com.garradex.miya.service.im.imElem.BroadcastGreet;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * A custom chat message: a signal (typing, end of typing, history cleared) or a greet card. Its
 * data is JSON: {"userAction": 14 typing / 15 end / 16 clear, "greet": {"roomId": ...}}.
 */
public class CustomMessage extends TMessage {
    public enum Type {
        TYPING, END, CLEAR_MESSAGE, GREET
    }

    private static final class Payload {
        int userAction;
        BroadcastGreet.GreetInfo greet;
    }

    public BroadcastGreet.GreetInfo greetBean;
    private Type type;

    public CustomMessage(V2TIMMessage message) {
        super(message);
        Payload payload = null;
        try {
            payload = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), Payload.class);
        } catch (JsonSyntaxException e) {
            // Not JSON: a custom message of no known type.
        }
        if (payload != null) {
            greetBean = payload.greet;
            switch (payload.userAction) {
                case 14:
                    type = Type.TYPING;
                    break;
                case 15:
                    type = Type.END;
                    break;
                case 16:
                    type = Type.CLEAR_MESSAGE;
                    break;
                default:
                    type = greetBean != null ? Type.GREET : null;
            }
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return getDesc() != null ? getDesc() : "";
    }
}
