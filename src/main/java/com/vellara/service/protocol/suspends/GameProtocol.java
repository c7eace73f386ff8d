/*
 * Sends game-service requests as suspending calls. Each public method builds a new protobuf-nano
 * request from its arguments, creates an empty response of the matching type and picks an RPC
 * method name, then hands all three to sendRequest. sendRequest passes them to a ReqBuilder tagged
 * with "game.GameExtObj" and suspends on a SafeContinuation until an RpcResult comes back. The
 * static $default companions take a bit mask and an unread marker. When obj's bit is set they
 * replace obj with null before calling the instance method; sendRequest$default does the same for
 * retry, setting it to true. Every public request method here passes retry as true.
 */
package com.vellara.service.protocol.suspends;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import com.google.protobuf.nano.MessageNano;
import proto.api.game.GameCreateRoomReq;
import proto.api.game.GameCreateRoomRsp;
import proto.api.game.GameHeartbeatReq;
import proto.api.game.GameHeartbeatRsp;
import proto.api.game.GameJoinOutReq;
import proto.api.game.GameJoinOutRsp;
import proto.api.game.GameJoinReq;
import proto.api.game.GameJoinRsp;
import proto.api.game.GameKickReq;
import proto.api.game.GameKickRsp;
import proto.api.game.GameListReq;
import proto.api.game.GameListRsp;
import proto.api.game.GameOpenIdCodeReq;
import proto.api.game.GameOpenIdCodeRsp;
import proto.api.game.GamePlayerInfoReq;
import proto.api.game.GamePlayerInfoRsp;
import proto.api.game.GameReadyCancelReq;
import proto.api.game.GameReadyCancelRsp;
import proto.api.game.GameReadyReq;
import proto.api.game.GameReadyRsp;
import proto.api.game.GameRoomInfoReq;
import proto.api.game.GameRoomInfoRsp;
import proto.api.game.GameRoomPkMatchReq;
import proto.api.game.GameRoomPkMatchRsp;
import proto.api.game.GameRoomPkPlayerActionReq;
import proto.api.game.GameRoomPkPlayerActionRsp;
import proto.api.game.GameServerCpRestartReq;
import proto.api.game.GameServerCpRestartRsp;
import proto.api.game.GameSetModeReq;
import proto.api.game.GameSetModeRsp;
import proto.api.game.GameStartReq;
import proto.api.game.GameStartRsp;
import proto.api.game.GameTransactionReq;
import proto.api.game.GameTransactionRsp;
import proto.api.game.GameUserExitReq;
import proto.api.game.GameUserExitRsp;
import proto.api.game.GetGameInfoByIdReq;
import proto.api.game.GetGameInfoByIdRsp;
import proto.api.game.GetPlayerGameGradesReq;
import proto.api.game.GetPlayerGameGradesRsp;
import proto.api.game.GetPlayerRecentLittleGameInfoReq;
import proto.api.game.GetPlayerRecentLittleGameInfoRsp;

public final class GameProtocol {
    /**
     * Shared singleton; the constructor is private and the class has no other fields, so callers
     * go through INSTANCE and no state is kept between requests.
     */
    public static final GameProtocol INSTANCE = new GameProtocol();

    private GameProtocol() {
    }

    /**
     * Bit 16 of mask belongs to the retry argument. When it is set, retry becomes true whatever
     * value was passed in, so a call with retry false and mask 16 still sends with retry true. The
     * marker parameter is never read.
     */
    static Object sendRequest$default(GameProtocol protocol, Object obj, MessageNano req, MessageNano rsp, String method, boolean retry, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            retry = true;
        }
        return protocol.sendRequest(obj, req, rsp, method, retry, continuation);
    }

    /**
     * Bridges ReqBuilder's callback to a suspend call. The caller's continuation is intercepted so
     * that resumption goes through its dispatcher, then wrapped in a SafeContinuation, which
     * throws if it is resumed a second time. The suspended caller receives the RpcResult<RSP> that
     * ReqBuilder resumes it with.
     */
    final <REQ extends MessageNano, RSP extends MessageNano> Object sendRequest(Object tag, REQ req, RSP rsp, String method, boolean retry, Continuation<? super RpcResult<RSP>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // The builder is configured in one chain with the tag, the request, the empty response
        // object, the RPC method name, the extension object name and the retry flag. It is then
        // sent through send$default with mask 1 and a null marker. The SafeContinuation must be
        // created before this call, because ReqBuilder may resume it during send.
        ReqBuilder.send$default(new ReqBuilder(tag, safeContinuation).request(req).response(rsp).method(method).extObj("game.GameExtObj").retry(retry), null, 1, null);
        // This value is returned unchanged. If it is identical to IntrinsicsKt.getCOROUTINE_SUSPENDED(), the caller's
        // continuation is also passed to DebugProbesKt.probeCoroutineSuspended first.
        Object result = safeContinuation.getOrThrow();
        // getOrThrow gives back COROUTINE_SUSPENDED only if ReqBuilder has not resumed the
        // continuation yet. If the reply already arrived, the value comes back directly, and if it
        // was resumed with an exception, that exception is thrown here.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Bit 16 marks obj as omitted. For example, userExit$default(p, 1, 2, 3, false, tag, c, 16,
     * null) calls userExit(1, 2, 3, false, null, c), so the tag is dropped.
     */
    public static Object userExit$default(GameProtocol protocol, long gameID, long roomID, long arg, boolean offline, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            obj = null;
        }
        return protocol.userExit(gameID, roomID, arg, offline, obj, continuation);
    }

    /**
     * All four values are copied into GameUserExitReq without checks; offline goes through as the
     * boolean it was given.
     */
    public final Object userExit(long gameID, long roomID, long arg, boolean offline, Object obj, Continuation<? super RpcResult<GameUserExitRsp>> continuation) {
        GameUserExitReq req = new GameUserExitReq();
        req.arg = arg;
        req.roomId = roomID;
        req.gameId = gameID;
        req.offline = offline;
        return sendRequest(obj, req, new GameUserExitRsp(), "GameUserExit", true, continuation);
    }

    /**
     * Here obj is the third parameter, so its bit is 4: a mask of 4 replaces obj with null, and
     * any mask without bit 4 keeps the caller's obj.
     */
    public static Object getGameList$default(GameProtocol protocol, int pageNum, int pageSize, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            obj = null;
        }
        return protocol.getGameList(pageNum, pageSize, obj, continuation);
    }

    /**
     * pageNum and pageSize have no range checks, so zero or negative values reach the request
     * unchanged.
     */
    public final Object getGameList(int pageNum, int pageSize, Object obj, Continuation<? super RpcResult<GameListRsp>> continuation) {
        GameListReq req = new GameListReq();
        req.pageNum = pageNum;
        req.pageSize = pageSize;
        return sendRequest(obj, req, new GameListRsp(), "GameList", true, continuation);
    }

    /**
     * Bit 16 clears obj, the fifth parameter; the four ids are never defaulted.
     */
    public static Object getOpenIdCode$default(GameProtocol protocol, long gameID, long tempOpenID, long gameUid, long playerId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            obj = null;
        }
        return protocol.getOpenIdCode(gameID, tempOpenID, gameUid, playerId, obj, continuation);
    }

    /**
     * gameID, tempOpenID, gameUid and playerId are copied into fields of the same meaning, in the
     * order the parameters are declared.
     */
    public final Object getOpenIdCode(long gameID, long tempOpenID, long gameUid, long playerId, Object obj, Continuation<? super RpcResult<GameOpenIdCodeRsp>> continuation) {
        GameOpenIdCodeReq req = new GameOpenIdCodeReq();
        req.gameId = gameID;
        req.tempOpenId = tempOpenID;
        req.gameUid = gameUid;
        req.playerId = playerId;
        return sendRequest(obj, req, new GameOpenIdCodeRsp(), "GameOpenIdCode", true, continuation);
    }

    /**
     * A mask with bit 4 set nulls obj; gameID and room_id are always passed through.
     */
    public static Object getRoomInfo$default(GameProtocol protocol, long gameID, int room_id, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            obj = null;
        }
        return protocol.getRoomInfo(gameID, room_id, obj, continuation);
    }

    /**
     * room_id arrives as an int while gameID is a long; both are assigned directly to the request.
     */
    public final Object getRoomInfo(long gameID, int room_id, Object obj, Continuation<? super RpcResult<GameRoomInfoRsp>> continuation) {
        GameRoomInfoReq req = new GameRoomInfoReq();
        req.gameId = gameID;
        req.roomId = room_id;
        return sendRequest(obj, req, new GameRoomInfoRsp(), "GameRoomInfo", true, continuation);
    }

    /**
     * obj is the sixth parameter, so bit 32 clears it; skipPrepare, room_id, playerId and
     * isFoundDealer always keep their passed values.
     */
    public static Object createRoom$default(GameProtocol protocol, long gameID, long skipPrepare, long room_id, int playerId, boolean isFoundDealer, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 32) != 0) {
            obj = null;
        }
        return protocol.createRoom(gameID, skipPrepare, room_id, playerId, isFoundDealer, obj, continuation);
    }

    /**
     * skipPrepare is the second parameter and room_id the third, although the assignments below
     * set roomId first. Callers must keep the parameter order, because swapping the two longs
     * would still compile.
     */
    public final Object createRoom(long gameID, long skipPrepare, long room_id, int playerId, boolean isFoundDealer, Object obj, Continuation<? super RpcResult<GameCreateRoomRsp>> continuation) {
        GameCreateRoomReq req = new GameCreateRoomReq();
        req.gameId = gameID;
        req.roomId = room_id;
        req.skipPrepare = skipPrepare;
        req.playerId = playerId;
        req.isFoundDealer = isFoundDealer;
        return sendRequest(obj, req, new GameCreateRoomRsp(), "GameCreateRoom", true, continuation);
    }

    /**
     * Bit 8 clears obj, the fourth parameter, leaving the game, room and player ids untouched.
     */
    public static Object ready$default(GameProtocol protocol, long game_id, long room_id, long player_id, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 8) != 0) {
            obj = null;
        }
        return protocol.ready(game_id, room_id, player_id, obj, continuation);
    }

    /**
     * Sends the game, room and player id triple as GameReady; cancelReady sends the same triple in
     * the same order.
     */
    public final Object ready(long game_id, long room_id, long player_id, Object obj, Continuation<? super RpcResult<GameReadyRsp>>  continuation) {
        GameReadyReq req = new GameReadyReq();
        req.gameId = game_id;
        req.roomId = room_id;
        req.playerId = player_id;
        return sendRequest(obj, req, new GameReadyRsp(), "GameReady", true, continuation);
    }

    /**
     * Bit 8 nulls obj; name, remain and content are passed on in order.
     */
    public static Object cancelReady$default(GameProtocol protocol, long name, long remain, long content, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 8) != 0) {
            obj = null;
        }
        return protocol.cancelReady(name, remain, content, obj, continuation);
    }

    /**
     * As the assignments show, name carries the game id, remain the room id and content the player
     * id.
     */
    public final Object cancelReady(long name, long remain, long content, Object obj, Continuation<? super RpcResult<GameReadyCancelRsp>> continuation) {
        GameReadyCancelReq req = new GameReadyCancelReq();
        req.gameId = name;
        req.roomId = remain;
        req.playerId = content;
        return sendRequest(obj, req, new GameReadyCancelRsp(), "GameReadyCancel", true, continuation);
    }

    /**
     * Bit 32 nulls obj, the sixth parameter; the five request values are never defaulted.
     */
    public static Object startGame$default(GameProtocol protocol, long name, long remain, long value, boolean content, int name2, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 32) != 0) {
            obj = null;
        }
        return protocol.startGame(name, remain, value, content, name2, obj, continuation);
    }

    /**
     * name, remain and value fill the game, room and player ids; the boolean content becomes
     * req.flag and the int name2 becomes req.mode.
     */
    public final Object startGame(long name, long remain, long value, boolean content, int name2, Object obj, Continuation<? super RpcResult<GameStartRsp>> continuation) {
        GameStartReq req = new GameStartReq();
        req.gameId = name;
        req.roomId = remain;
        req.playerId = value;
        req.flag = content;
        req.mode = name2;
        return sendRequest(obj, req, new GameStartRsp(), "GameStart", true, continuation);
    }

    /**
     * Bit 16 clears obj; ntype and the three longs pass through.
     */
    public static Object joinGame$default(GameProtocol protocol, long game_id, long room_id, long game_mode, int ntype, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            obj = null;
        }
        return protocol.joinGame(game_id, room_id, game_mode, ntype, obj, continuation);
    }

    /**
     * game_mode fills req.gameMode and ntype fills req.type. Fields are set in reverse parameter
     * order, which does not change the message.
     */
    public final Object joinGame(long game_id, long room_id, long game_mode, int ntype, Object obj, Continuation<? super RpcResult<GameJoinRsp>> continuation) {
        GameJoinReq req = new GameJoinReq();
        req.type = ntype;
        req.gameMode = game_mode;
        req.roomId = room_id;
        req.gameId = game_id;
        return sendRequest(obj, req, new GameJoinRsp(), "GameJoin", true, continuation);
    }

    /**
     * Bit 8 nulls obj, the fourth parameter.
     */
    public static Object leaveGame$default(GameProtocol protocol, long gameId, long roomId, long playerId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 8) != 0) {
            obj = null;
        }
        return protocol.leaveGame(gameId, roomId, playerId, obj, continuation);
    }

    /**
     * Leaving is sent as the GameJoinOut RPC, with the same game, room and player id fields as
     * ready.
     */
    public final Object leaveGame(long gameId, long roomId, long playerId, Object obj, Continuation<? super RpcResult<GameJoinOutRsp>> continuation) {
        GameJoinOutReq req = new GameJoinOutReq();
        req.playerId = playerId;
        req.roomId = roomId;
        req.gameId = gameId;
        return sendRequest(obj, req, new GameJoinOutRsp(), "GameJoinOut", true, continuation);
    }

    /**
     * Bit 8 nulls obj; tempUid, eventId and object always pass through.
     */
    public static Object heartbeat$default(GameProtocol protocol, long tempUid, long eventId, long object, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 8) != 0) {
            obj = null;
        }
        return protocol.heartbeat(tempUid, eventId, object, obj, continuation);
    }

    /**
     * The three longs are copied to same-named request fields.
     */
    public final Object heartbeat(long tempUid, long eventId, long object, Object obj, Continuation<? super RpcResult<GameHeartbeatRsp>> continuation) {
        GameHeartbeatReq req = new GameHeartbeatReq();
        req.tempUid = tempUid;
        req.eventId = eventId;
        req.object = object;
        return sendRequest(obj, req, new GameHeartbeatRsp(), "GameHeartbeat", true, continuation);
    }

    /**
     * Bit 16 nulls obj, which follows the four longs.
     */
    public static Object kickPlayer$default(GameProtocol protocol, long gameID, long kickName, long kickTime, long operator_id, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 16) != 0) {
            obj = null;
        }
        return protocol.kickPlayer(gameID, kickName, kickTime, operator_id, obj, continuation);
    }

    /**
     * kickName and kickTime are longs copied as given, together with the game id and operator_id.
     */
    public final Object kickPlayer(long gameID, long kickName, long kickTime, long operator_id, Object obj, Continuation<? super RpcResult<GameKickRsp>> continuation) {
        GameKickReq req = new GameKickReq();
        req.gameId = gameID;
        req.kickName = kickName;
        req.kickTime = kickTime;
        req.operatorId = operator_id;
        return sendRequest(obj, req, new GameKickRsp(), "GameKick", true, continuation);
    }

    /**
     * obj is the second parameter, so bit 2 clears it.
     */
    public static Object getPlayerInfo$default(GameProtocol protocol, long id, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            obj = null;
        }
        return protocol.getPlayerInfo(id, obj, continuation);
    }

    /**
     * The single id is the only field set on GamePlayerInfoReq.
     */
    public final Object getPlayerInfo(long id, Object obj, Continuation<? super RpcResult<GamePlayerInfoRsp>> continuation) {
        GamePlayerInfoReq req = new GamePlayerInfoReq();
        req.id = id;
        return sendRequest(obj, req, new GamePlayerInfoRsp(), "GamePlayerInfo", true, continuation);
    }

    /**
     * Bit 8 clears obj; gameID, roomID and skipPrepare pass through.
     */
    public static Object restartServerCp$default(GameProtocol protocol, long gameID, long roomID, long skipPrepare, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 8) != 0) {
            obj = null;
        }
        return protocol.restartServerCp(gameID, roomID, skipPrepare, obj, continuation);
    }

    /**
     * The parameter order is game, room, skipPrepare, which differs from createRoom, where
     * skipPrepare comes second.
     */
    public final Object restartServerCp(long gameID, long roomID, long skipPrepare, Object obj, Continuation<? super RpcResult<GameServerCpRestartRsp>> continuation) {
        GameServerCpRestartReq req = new GameServerCpRestartReq();
        req.gameId = gameID;
        req.skipPrepare = skipPrepare;
        req.roomId = roomID;
        return sendRequest(obj, req, new GameServerCpRestartRsp(), "GameServerCpRestart", true, continuation);
    }

    /**
     * Bit 32 clears obj, the sixth parameter.
     */
    public static Object transaction$default(GameProtocol protocol, int gameID, int uid, long game_id, String name, String method, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 32) != 0) {
            obj = null;
        }
        return protocol.transaction(gameID, uid, game_id, name, method, obj, continuation);
    }

    /**
     * Two ids arrive with different types: the int gameID fills req.gameId and the long game_id
     * fills req.id. The method parameter fills a request field and is separate from the RPC name
     * "GameTransaction".
     */
    public final Object transaction(int gameID, int uid, long game_id, String name, String method, Object obj, Continuation<? super RpcResult<GameTransactionRsp>> continuation) {
        GameTransactionReq req = new GameTransactionReq();
        req.gameId = gameID;
        req.uid = uid;
        req.id = game_id;
        // Null strings become empty strings, so the request never holds null text. For example,
        // transaction(1, 2, 3L, null, "x", ...) sends name "" and method "x".
        req.name = name == null ? "" : name;
        req.method = method == null ? "" : method;
        return sendRequest(obj, req, new GameTransactionRsp(), "GameTransaction", true, continuation);
    }

    /**
     * The int gameID is the only request field; the matching $default companion appears further
     * down.
     */
    public final Object getGameInfoById(int gameID, Object obj, Continuation<? super RpcResult<GetGameInfoByIdRsp>> continuation) {
        GetGameInfoByIdReq req = new GetGameInfoByIdReq();
        req.gameId = gameID;
        return sendRequest(obj, req, new GetGameInfoByIdRsp(), "GetGameInfoById", true, continuation);
    }

    /**
     * toUid is an int while roomId, uid and gameId are longs; all four are copied unchanged.
     */
    public final Object setGameMode(long roomId, long uid, int toUid, long gameId, Object obj, Continuation<? super RpcResult<GameSetModeRsp>> continuation) {
        GameSetModeReq req = new GameSetModeReq();
        req.roomId = roomId;
        req.gameId = gameId;
        req.toUid = toUid;
        req.uid = uid;
        return sendRequest(obj, req, new GameSetModeRsp(), "GameSetMode", true, continuation);
    }

    /**
     * Bit 2 clears obj, the second parameter, and gameID always passes through.
     */
    public static Object getGameInfoById$default(GameProtocol protocol, int gameID, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            obj = null;
        }
        return protocol.getGameInfoById(gameID, obj, continuation);
    }

    /**
     * Sends an empty GameRoomPkMatchReq, since no fields are set, with a fresh GameRoomPkMatchRsp.
     */
    public final Object roomPkMatch(Object obj, Continuation<? super RpcResult<GameRoomPkMatchRsp>> continuation) {
        GameRoomPkMatchReq req = new GameRoomPkMatchReq();
        GameRoomPkMatchRsp rsp = new GameRoomPkMatchRsp();

        return sendRequest(obj, req, rsp, "GameRoomPkMatch", true, continuation);
    }

    /**
     * match becomes req.matchId and the boolean playerId becomes req.accept.
     */
    public final Object roomPkPlayerAction(long match, boolean playerId, Object obj, Continuation<? super RpcResult<GameRoomPkPlayerActionRsp>> continuation) {
        GameRoomPkPlayerActionReq req = new GameRoomPkPlayerActionReq();
        req.matchId = match;
        req.accept = playerId;
        GameRoomPkPlayerActionRsp rsp = new GameRoomPkPlayerActionRsp();

        return sendRequest(obj, req, rsp, "GameRoomPkPlayerAction", true, continuation);
    }

    /**
     * Bit 2 nulls obj; playerId always passes through.
     */
    public static Object getPlayerRecentLittleGameInfo$default(GameProtocol protocol, long playerId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            obj = null;
        }
        return protocol.getPlayerRecentLittleGameInfo(playerId, obj, continuation);
    }

    /**
     * playerId is the only field set before sending GetPlayerRecentLittleGameInfo.
     */
    public final Object getPlayerRecentLittleGameInfo(long playerId, Object obj, Continuation<? super RpcResult<GetPlayerRecentLittleGameInfoRsp>> continuation) {
        GetPlayerRecentLittleGameInfoReq req = new GetPlayerRecentLittleGameInfoReq();
        req.playerId = playerId;
        return sendRequest(obj, req, new GetPlayerRecentLittleGameInfoRsp(), "GetPlayerRecentLittleGameInfo", true, continuation);
    }

    /**
     * Bit 4 nulls obj, the third parameter; playerId and gameId are never defaulted.
     */
    public static Object getPlayerGameGrades$default(GameProtocol protocol, long playerId, long gameId, Object obj, Continuation continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            obj = null;
        }
        return protocol.getPlayerGameGrades(playerId, gameId, obj, continuation);
    }

    /**
     * Sets playerId and gameId on the request and asks for retry like every other method here.
     */
    public final Object getPlayerGameGrades(long playerId, long gameId, Object obj, Continuation<? super RpcResult<GetPlayerGameGradesRsp>> continuation) {
        GetPlayerGameGradesReq req = new GetPlayerGameGradesReq();
        req.playerId = playerId;
        req.gameId = gameId;
        return sendRequest(obj, req, new GetPlayerGameGradesRsp(), "GetPlayerGameGrades", true, continuation);
    }
}
