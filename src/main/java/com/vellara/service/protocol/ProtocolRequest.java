package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;
import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

import proto.model.ProtoGame;

/**
 * Calls named by their request message alone: the request's type says which server object and
 * function answer it, and with which message.
 */
public final class ProtocolRequest {
    private static final Map<Class<?>, Object[]> ROUTES = new HashMap<>();

    static {
        ROUTES.put(ProtoGame.MatchGameReq.class, new Object[]{"game.GameExtObj", "MatchGame", ProtoGame.MatchGameRsp.class});
    }

    private ProtocolRequest() {
    }

    private static Object[] route(MessageNano req) {
        return ROUTES.get(req.getClass());
    }

    @SuppressWarnings("unchecked")
    private static <RSP> RSP response(MessageNano req) {
        try {
            return (RSP) ((Class<?>) route(req)[2]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call whose answer comes to onResponse, or its failure to onError. */
    public abstract static class Callback<RSP> extends DataRequest<MessageNano, RSP> {
        public Callback(MessageNano req) {
            super((String) route(req)[0], (String) route(req)[1], req, ProtocolRequest.<RSP>response(req));
        }
    }
}
