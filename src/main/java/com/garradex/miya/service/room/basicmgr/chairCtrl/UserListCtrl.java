/*
 * Keeps the room session's player cache in step with server broadcasts and profile events, and
 * posts RoomEvent objects so other listeners can react to each change. When a player enters, it
 * also builds local chat lines and hands them to the TalkCtrl it was constructed with. It also
 * makes protocol calls to look up a single player, to page the player list with or without robots,
 * to find the room a player is really in, and to cancel receiving. All of these share the
 * RoomSession set through setRoomSession, which must be set before any subscribed event or query
 * reaches this controller.
 */
package com.garradex.miya.service.room.basicmgr.chairCtrl;

import com.garradex.miya.service.effect.IEffectEvent;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.RoomSession;
import com.garradex.miya.service.room.basicmgr.BaseCtrl;
import com.garradex.miya.service.room.basicmgr.IUserListCtrl;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.basicmgr.TalkCtrl;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventProfile;
import com.vellara.service.protocol.ProtocolCalls;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Bus subscriber that turns chair, VIP, admin, president and profile messages into cache updates
 * on the session's user list, chair info and master info.
 */
public class UserListCtrl extends BaseCtrl implements IUserListCtrl {
    private String TAG = "RoomService_userListLog";

    //跟随方式的标识
    private static final int FOLLOW_GREET = 1; //通过招呼的方式 跟随

    private static final int FOLLOW_HALL = 3; //从大厅跟随

    private static final int FOLLOW_DEFAULT = 0;

    /**
     * Set only by setRoomSession; every handler except updateRoomIntimateInfo dereferences it
     * without a null check.
     */
    private RoomSession mRoomSession;

    /**
     * Receives every local chat message built by showEnterMsg and sendChat, added without delay.
     */
    private TalkCtrl mTalkCtrl;

    public UserListCtrl(TalkCtrl talkCtrl) {
        mTalkCtrl = talkCtrl;
    }

    @Override
    public void onEnterRoom(ChairMessages.EnterRoomRsp info) {
        super.onEnterRoom(info);
        Log2.log("RoomService_enterRoomLog", "onEnterRoom");
    }

    @Override
    public void onLeaveRoom() {
        super.onLeaveRoom();
    }

    /**
     * On a cache miss this returns null at once and starts an asynchronous GetScenePlayer request.
     * A caller that got null can take the player from the later ScenePlayerEvent, or query again
     * once the response has been added to the cache.
     */
    @Override
    public ChairMessages.PlayerInfo2 queryPlayer(long playerId) {
        ChairMessages.PlayerInfo2 playerInfo = mRoomSession.getUserListInfo().queryPlayerQuick(playerId);
        if (playerInfo == null) {
            getScenePlayerById(playerId);
        }
        return playerInfo;
    }

    /**
     * Cache-only lookup that never starts a network request.
     */
    @Override
    public ChairMessages.PlayerInfo2 queryPlayerOnly(long playerId) {
        return mRoomSession.getUserListInfo().queryPlayerQuick(playerId);
    }

    @Override
    public void setRoomSession(RoomSession roomSession) {
        mRoomSession = roomSession;
    }

    @Subscribe
    public void changePlayerEffect(IEffectEvent.PlayerEffectEvent effect) {
        // Null or empty effect lists are ignored, so an empty list never clears a player's cached
        // effects.
        if (effect != null && effect.getEffects() != null && effect.getEffects().size() > 0) {
            mRoomSession.getUserListInfo().updatePlayerEffect(effect.getPlayerId(), effect.getEffects());
        }
    }

    @Subscribe
    public void onBroadcastPlayerVipUpgrade(ChairMessages.VipUpgradeMsg msg) {
        if (msg != null) {
            // Stores the VIP info under the player's uid whatever its level, unlike onPlayerEnter,
            // which stores it only when vipLevel > 0.
            mRoomSession.getUserListInfo().getRoomVipMap().put(msg.player.uid, msg.vipInfo);
            EventBus.post(new RoomEvent.OnShowRoomVipCardEvent(msg.player, msg.vipInfo));
        }
    }

    /**
     * 玩家进入房间
     */
    @Subscribe
    public void onPlayerEnter(ChairMessages.PlayerEnterMsg msg) {
        Log2.logFormat(TAG, " onPlayerEnter uid: %d ", new Object[]{msg.player.uid});
        // In a temp room, an entering player whose flags have bit 30 set is dropped entirely. The
        // viewer count, VIP map and cache stay untouched and no event is posted.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom()
                && ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getFlagInfo().getFlag(msg.player.flags, 30L)) {
            Log2.logFormat(TAG, "in temp room , uid : %d is super manager  return ", new Object[]{msg.player.uid});
            return;
        }
        mRoomSession.getRoomBaseInfo().setViewerNum(msg.viewerNum);
        if (msg.vipInfo != null && msg.vipInfo.vipLevel > 0) {
            mRoomSession.getUserListInfo().getRoomVipMap().put(msg.player.uid, msg.vipInfo);
        }
        ChairMessages.PlayerInfo2 info = msg.player;
        // The player is cached before the room-pattern check. In pattern 106 (logged as a halfLove
        // room) the player therefore appears in the list, but gets no chat line and no
        // OnPlayerEnter event.
        mRoomSession.getUserListInfo().onPlayerEnter(info);
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
            Log2.logFormat(TAG, "in halfLove room , uid : %d   return ", new Object[]{msg.player.uid});
            return;
        }
        // Chat lines are built only for a positive uid, while OnPlayerEnter is still posted for a
        // uid of 0 or below.
        if (info.uid > 0) addPlayer(msg);
        EventBus.post(new RoomEvent.OnPlayerEnter(msg));
    }

    /**
     * 玩家离开房间
     */
    @Subscribe
    public void onPlayerLeave(ChairMessages.PlayerLeaveMsg msg) {
        Log2.logFormat(TAG, " onPlayerLeave uid: %d ", new Object[]{msg.uid});
        // The same leaveFlag goes to the cache and to UpdateRoomUserEvent, so listeners see the
        // flag the cache acted on.
        mRoomSession.getUserListInfo().onPlayerLeave(msg.uid, msg.leaveFlag);
        mRoomSession.getRoomBaseInfo().setViewerNum(msg.viewerNum);
        EventBus.post(new RoomEvent.UpdateRoomUserEvent(msg.leaveFlag));
    }

    /**
     * 玩家坐上麦
     */
    @Subscribe
    public void onPlayerSitChair(ChairMessages.SitChairMsg msg) {
        // Reads msg.chairInfo.index, so the message must carry chairInfo. The refresh event is
        // always posted with false.
        mRoomSession.getUserListInfo().onPlayerChairChange(msg.uid, msg.chairInfo.index);
        EventBus.post(new RoomEvent.UpdateRoomUserEvent(false));
    }

    /**
     * 玩家管理员状态变化
     */
    @Subscribe
    public void adminChangeEvent(ChairMessages.AdminChangeMsg msg) {
        // Order is cache, then this client's own admin type if the uid is ours, then the chair
        // occupant, then the event, so AdminChange listeners read state that is already updated.
        mRoomSession.getUserListInfo().updateAdminInfo(msg.uid, msg.adminType);
        //更新自己在房间内管理员状态
        if (msg.uid == mRoomSession.getMasterInfo().getMyId()) {
            mRoomSession.getMasterInfo().setAdminType(msg.adminType);
        }
        mRoomSession.getChairsInfo().setPlayerOnChairAdminType(msg.uid, msg.adminType);
        EventBus.post(new RoomEvent.AdminChange(msg.adminType, msg.uid));
    }

    /**
     * 玩家name变化
     */
    @Subscribe
    public void onUserInRoomNameChange(RoomEvent.RoomPlayerNameRefresh refresh) {
        // Patches the cached object in place. Players missing from the cache are skipped and no
        // refresh event is posted.
        long userid = refresh.getMsg().playerId;
        ChairMessages.PlayerInfo2 info = mRoomSession.getUserListInfo().queryPlayerQuick(userid);
        if (info != null) {
            info.name = refresh.getMsg().name;
        }
    }

    /**
     * 玩家icon变化
     */
    @Subscribe
    public void onUserInRoomIconChange(RoomEvent.RoomPlayerIconRefresh refresh) {
        // Same in-place rule as the name change: only a cached player's icon is replaced.
        long userid = refresh.getMsg().playerId;
        ChairMessages.PlayerInfo2 info = mRoomSession.getUserListInfo().queryPlayerQuick(userid);
        if (info != null) {
            info.icon = refresh.getMsg().icon;
        }
    }

    /**
     * 给定Charm Level的玩家, 更新到userlist的缓存里.
     */
    @Subscribe
    public void OnCharmLevelChange(EventProfile.CharmLevelChange c) {
        mRoomSession.getUserListInfo().updateCharmlevel(c.getEvent().uid, c.getEvent().level);
    }

    /**
     * 给定Wealth Level的玩家, 更新到userlist的缓存里.
     */
    @Subscribe
    public void OnWealthLevelChange(EventProfile.WealthLevelChange c) {
        mRoomSession.getUserListInfo().updateWealthlevel(c.getEvent().uid, c.getEvent().level);
    }


    //房主变更的广播
    @Subscribe
    public void broadcastPresenterChange(ChairMessages.PresidentChangeMsg msg) {
        // presidentType 1 sets the flag; any other value clears it, for example 0 or 2 both give
        // false.
        mRoomSession.getUserListInfo().updatePresident(msg.uid, msg.presidentType == 1);
        if (msg.uid == mRoomSession.getMasterInfo().getMyId()) {
            mRoomSession.getMasterInfo().setIsPresident(msg.presidentType == 1);
        }

        // The chair occupant object is changed directly. PresidentChangeEvent is posted only when
        // a chair index of 0 or more is found for that uid.
        ChairMessages.PlayerInfo2 playerInfo = mRoomSession.getChairsInfo().findPlayerOnChairs(msg.uid);
        if (playerInfo != null) {
            playerInfo.isPresident = msg.presidentType == 1;
            int chairId = mRoomSession.getChairsInfo().findChairIdByPlayerId(playerInfo.uid);
            if (chairId >= 0) {
                EventBus.post(new RoomEvent.PresidentChangeEvent(chairId));
            }
        }
    }

    /**
     * Fills a single cache miss. A response without a player is ignored, and errors get only the
     * default handling, so the player stays uncached until a later query retries.
     */
    public void getScenePlayerById(long uid) {
        ChairMessages.GetScenePlayerReq req = new ChairMessages.GetScenePlayerReq();
        req.uid = uid;
        new ProtocolCalls.GetScenePlayerCall(req) {
            @Override
            public void onResponse(ChairMessages.GetScenePlayerRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (null == response.player) {
                    return;
                }
                mRoomSession.getUserListInfo().addInMap(response.player);
                EventBus.post(new RoomEvent.ScenePlayerEvent(response.player));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
            }
        }.execute();

    }

    /**
     * 处理用户进场通知
     */
    public void addPlayer(ChairMessages.PlayerEnterMsg msg) {
        // The enter line is added before the followed-player tip, so the tip appears after it in
        // the chat.
        Log2.log("addPlayer, player = " + msg.player);
        showEnterMsg(msg);
        playerIntoTip(msg.player);
    }

    /**
     * 显示被关注用户进入房间的提醒
     */
    private void playerIntoTip(ChairMessages.PlayerInfo2 playerInfo) {
        IntimateProto.FriendItem2 item;
        // Scans the intimate friend list for an entry whose friendId equals the entering uid. An
        // empty list or a null playerInfo leaves uNickName null, so nothing is sent.
        List<IntimateProto.FriendItem2> friendList = ((IIntimateService) ServiceCenter.get(IIntimateService.class)).getIntiFriendList();
        int size = friendList.size();
        String uNickName = null;
        for (int i = 0; i < size; i++) {
            item = friendList.get(i);
            if (playerInfo == null) {
                break;
            }
            //进场非自己并且是特别关注的人
            if (playerInfo.uid != mRoomSession.getMasterInfo().getMyId()
                    && item.friendId == playerInfo.uid) {
                uNickName = playerInfo.name;
                break;
            }
        }
        // The tip is skipped as well when the matched player's name is null.
        if (uNickName != null) {
            sendChat(playerInfo.uid, uNickName, 100);
        }
    }

    /**
     * Drops any uid of 0 or below. The type argument is stored as the bean's value, while the
     * message type is fixed at 1.
     */
    public void sendChat(long uid, String uName, int type) {
        if (uid <= 0) {
            return;
        }
        TalkMessage message = new TalkMessage(uid);
        message.setContent(uName);
        TalkBean bean = new TalkBean();
        bean.setValue(type);
        message.setData(bean);
        message.setType(1);
        mTalkCtrl.addToLocalChatWithNodelay(message);
    }

    /**
     * 显示进场信息
     */
    private void showEnterMsg(ChairMessages.PlayerEnterMsg msg) {
        // Builds a type-10 chat message that copies identity, levels, follow details and mode name
        // from the enter message, with content left empty.
        ChairMessages.PlayerInfo2 player = msg.player;
        TalkMessage message = new TalkMessage(player.uid);
        message.setContent("");
        TalkBean bean = new TalkBean();
        message.setId2(player.displayId);
        // Intimacy type of the entering player as seen from this client, from getIntoType.
        message.setIntoType(getIntoType(player.uid));
        bean.setCreateAt(player.createAt);
        bean.isFirstEnterRoom = msg.isFirstEnterRoom;
        bean.setEnterMsg(msg.enterMsg);
        bean.setName(player.name);
        bean.setIcon(player.icon);

        bean.setWealthLevel(player.wealthLevel);
        bean.setCharmLevel(player.charmLevel);
        bean.setFollowId(msg.followId);
        bean.setFollowType(msg.followType);
        bean.setFollowName(msg.followName);
        bean.setFollowMsg(msg.followMsg);

        bean.setModeName(msg.modeName);
        message.setData(bean);
        message.setFlags(player.flags);
        message.setFlags2(player.flags2);
        message.setType(10);
        // Effects are copied only when present and non-empty; otherwise the bean keeps its
        // default.
        if (player.effects != null && player.effects.length > 0) {
            bean.setEffects(Arrays.asList(player.effects));
        }
        mTalkCtrl.addToLocalChatWithNodelay(message);
    }


    /**
     * Returns 0 for this client's own id and for users with no intimate-friend entry; otherwise
     * returns that entry's intimateType.
     */
    private int getIntoType(long userId) {
        int type = 0;
        if (userId == mRoomSession.getMasterInfo().getMyId()) {
            return type;
        }
        IntimateProto.FriendItem2 item = ((IIntimateService) ServiceCenter.get(IIntimateService.class)).getIntimateFriend(userId);
        if (item != null) {
            return item.intimateType;
        }
        return type;
    }

    /**
     * Joins with commas and no trailing separator. For example ["a","b"] gives "a,b", an empty
     * list gives "" and a null list gives null.
     */
    private String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一条记录不加","号
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * The request is built and sent from a Runnable posted to getHandler(). isExcludeRobot picks
     * the path. With false, the VIP list and players are loaded and GetPlayerListSuccess carries
     * the players. With true, the real-player list is loaded and GetRealPlayerListSuccess is
     * posted. A failure on either path posts GetPlayerListFail(-1).
     */
    public void queryPlayerList(final int startIndex, final int size, final boolean isExcludeRobot) {
        getHandler().post(new Runnable() {
            @Override
            public void run(){
                ChairMessages.GetBlackListReq req = new ChairMessages.GetBlackListReq();
                req.startIndex = startIndex;         // 开始位置
                req.size = size;          // 获取数据大小
                req.excludeRobot = isExcludeRobot;    // 是否排除机器人
                new ProtocolCalls.GetBlackListCall(req) {
                    @Override
                    public void onResponse(ChairMessages.GetBlackListRsp response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        if(!isExcludeRobot) {
                            mRoomSession.getUserListInfo().initRoomVipList(response.vipList);
                            mRoomSession.getUserListInfo().initPlayers(response);
                            EventBus.post(new RoomEvent.GetPlayerListSuccess(Arrays.asList(response.players)));
                        }else{
                            mRoomSession.getUserListInfo().initRealPlayerList(response);
                            EventBus.post(new RoomEvent.GetRealPlayerListSuccess());
                        }
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        super.onError(error, fromCache);
                        EventBus.post(new RoomEvent.GetPlayerListFail(-1));
                    }
                }.execute();
            }
        });
    }

    @Override
    public void updatePlayerList(int startIndex, int size) {
        // Pages the full list, robots included, so the VIP list and the player cache are replaced
        // from the response.
        queryPlayerList(startIndex, size, false);
    }

    @Override
    public void getRealPlayerList() {
        // Fetches the first 50 entries with robots excluded and fills only the real-player list.
        queryPlayerList(0, 50, true);
    }

    // 获取用户真实所在房间后在当前房间跳往另一个房间
    private void getPlayerRealRoomId(long playerid, String name, int modId, String modeName, int followType, String followName) {
        // Local final copies are captured by the anonymous callback. Success posts
        // EnterRealRoomEvent(true) with the server's roomId; an error posts it with false and room
        // id 0L, other fields unchanged.
        final int modid = modId;
        final long userId = playerid;
        final String userName = name;
        final int type = followType;
        final String followMsg = followName;
        final String modeName2 = modeName;
        ChairMessages.GetRoomIdReq req = new ChairMessages.GetRoomIdReq();
        req.playerId = playerid;
        new ProtocolCalls.GetRoomIdCall(req) {
            @Override
            public void onResponse(ChairMessages.GetRoomIdRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                EventBus.post(new RoomEvent.EnterRealRoomEvent(true, modid, userId, response.roomId, userName, modeName2, type, followMsg));
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> errorInfo) {
                super.onError(error, errorInfo);
                EventBus.post(new RoomEvent.EnterRealRoomEvent(false, modid, userId, 0L, userName, modeName2, type, followMsg));
            }
        }.execute();
    }


    @Override
    public void followEnterShow(ChairMessages.PlayerInfo2 playerInfo, long hostId, String hostName, String hostIcon, String modeName,
                                int followType) {
    }

    @Override
    public void enterEffectShow(ChairMessages.PlayerInfo2 playerInfo, String modeEnterMsg) {
    }

    //只从排行榜列表action进入
    @Override
    public void followRoomFromRank(long pId, String roomId) {
        // Uses mode id 0, an empty mode name and follow message, and FOLLOW_DEFAULT as the follow
        // type.
        getPlayerRealRoomId(pId, roomId, 0, "", FOLLOW_DEFAULT, "");
    }

    //从大厅助理招呼界面进入
    @Override
    public void followRoomFromHall(long pId, String roomId, int modeId, String modeName, String followName) {
        // Passes the caller's mode and follow name, with FOLLOW_HALL as the follow type.
        getPlayerRealRoomId(pId, roomId, modeId, modeName, FOLLOW_HALL, followName);
    }

    @Override
    public void cancelReceiveWindow() {
        // Sends an empty CancelReceiveReq. Neither success nor failure updates state or posts an
        // event.
        ChairMessages.CancelReceiveReq req = new ChairMessages.CancelReceiveReq();
        new ProtocolCalls.CancelReceiveCall(req) {
            @Override
            public void onResponse(ChairMessages.CancelReceiveRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> errorInfo) {
                super.onError(error, errorInfo);
            }
        }.execute();
    }

    /**
     * The only method here that tolerates a null session. It sends the room intimate's name as a
     * local chat line from this client's own id with value 100, and does nothing when the intimate
     * info or its intimate entry is absent.
     */
    public void updateRoomIntimateInfo() {
        if (mRoomSession == null) {
            return;
        }
        ChairMessages.RoomIntimateInfo intimateList = mRoomSession.getRoomIntimateInfo();
        if ((intimateList != null) && (intimateList.intimate != null)) {
            List<String> list = new ArrayList<>();
            list.add(intimateList.intimate.name);
            // With a single element, listToString returns that element unchanged, with no comma
            // added.
            String info = listToString(list);
            sendChat(mRoomSession.getMasterInfo().getMyId(), info, 100);
        }
    }
}
