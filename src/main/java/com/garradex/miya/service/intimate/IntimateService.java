/*
 * Keeps the logged-in user's intimate-friend state and talks to the server about it: the friend
 * list with its slot counts, the relation configs and the level-based on/off configs. onLogin
 * registers push ids, then requests the friend list and both configs; onPush sorts each incoming
 * push to a handle method that logs it, raises an event, sometimes adds a room chat line, and for
 * some pushes asks the server again. Each public request builds a protobuf message and runs it
 * through a function object whose onResponse or onError fills caches, calls dispatchEvent or
 * EventBus.post, and posts a toast on errors. The cached list and maps are read by the getters,
 * and onFlutterApplyIntimateResult uses them to choose between a buy dialog, a direct apply
 * request and a confirm dialog.
 */
package com.garradex.miya.service.intimate;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.webkit.URLUtil;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.app.IAppService;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.room.util.FileManager;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventToast;
import com.hs.app.featureApi.FeatureApi;
import com.kerry.data.SharedData;
import com.vellara.app.common.FriendRepeatDialog;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.gift.view.GiftBuyDialog;
import com.vellara.service.protocol.ActionFunction;
import com.vellara.service.protocol.IntimateFunction;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleDependency;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.PopDialog;
import com.dalvenix.core.util.PopDialogFactory;
import com.dalvenix.core.util.PopManager;

import proto.nano.ActionProto;
import proto.nano.ChairMessages;
import pb.nano.GiftProto;
import proto.nano.IntimateProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State shared across methods: the friend list and two slot counters are only rewritten by a
 * queryIntimates response for the current user; the relation config map is rebuilt by
 * getIntimateNewConfig; the two on/off maps are rebuilt by getIntimateOnOffConfig. Getters hand
 * these live objects to callers.
 */
@ModuleDependency(IAppService.class)
public class IntimateService extends BaseService implements IIntimateService, PushListener {
    private static final String TAG = "IntimateService";
    private final int mPageSize = 20;
    /**
     * Holds only the current user's friends. A queryIntimates response replaces its contents in
     * place, logout and account change clear it, and getIntiFriendList returns this same object,
     * so a reference held by a caller sees those changes.
     */
    private List<IntimateProto.FriendItem2> mIntimateFriends = new ArrayList();

    /**
     * Keyed by the keys of the server's configs map, which getIntimateByRelationId and
     * getIntimateLevelUIConfig look up by relation id. addIntimateConfig clears it and refills it;
     * it is never merged.
     */
    private Map<Integer, IntimateProto.IntimateInfo> mIntimateConfMap = new ConcurrentHashMap();
    /**
     * Keyed by level. addIntimateOnOffConfig also puts the level gaps between configured levels
     * here, so a lookup for a level that has no config of its own can still find one.
     */
    private Map<Integer, IntimateProto.IntimateOnOffConfig> mIntimateOnOffConfMap = new ConcurrentHashMap();
    /**
     * Holds the switches map from the last on/off response that had a non-empty configs array,
     * keyed by the int that getIntimateOnOffByKey receives.
     */
    private Map<Integer, Integer> mIntimateOnOffConfMap2 = new ConcurrentHashMap();
    /**
     * Derived as total slots minus the size of the returned friend list; for example 6 slots with
     * 4 friends gives 2. Reset to 0 on logout and on account change.
     */
    private int mIntimateFriendEmtpySlot = 0;
    /**
     * Total slot count from the last queryIntimates response for the current user.
     */
    private int mIntimateFriendAllSlot = 0;

    @Override
    public void onLogin() {
        super.onLogin();
        // Ids 600001, 600002 and 600005 all decode to IntimateApplyMsg, so onPush tells them apart
        // only by push id, not by message class.
        TransmitService.getInstance().registerPush(this, 600001, IntimateProto.IntimateApplyMsg.class);
        TransmitService.getInstance().registerPush(this, 600002, IntimateProto.IntimateApplyMsg.class);
        TransmitService.getInstance().registerPush(this, 600003, IntimateProto.IntimateFriendPush.class);
        TransmitService.getInstance().registerPush(this, 600006, IntimateProto.IntimateExpValPush.class);
        TransmitService.getInstance().registerPush(this, 600007, IntimateProto.IntimateUpLevelPush.class);
        TransmitService.getInstance().registerPush(this, 600005, IntimateProto.IntimateApplyMsg.class);
        TransmitService.getInstance().registerPush(this, 100128, ChairMessages.ChairSeatData.class);
        TransmitService.getInstance().registerPush(this, 600008, IntimateProto.IntimateOnOffConfigRes.class);
        // Fills the friend cache and slot counters for the user who just logged in, using the id
        // read from the user session.
        queryIntimates(getUserId());
        // Also starts the on/off config request, because getIntimateNewConfig calls
        // getIntimateOnOffConfig first.
        getIntimateNewConfig();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Without this, getIntimateFriend and getIntimateFriendEmptySlot would return the previous
        // user's data until the next queryIntimates response arrives.
        this.mIntimateFriends.clear();
        this.mIntimateFriendEmtpySlot = 0;
    }

    @Override
    public void onChangeLogin() {
        super.onChangeLogin();
        // Same reset as on logout, so the next account does not match friends against the old
        // list.
        this.mIntimateFriends.clear();
        this.mIntimateFriendEmtpySlot = 0;
    }

    @Override
    public void onPush(int pushId, MessageNano messageNano, Map<String, String> map) {
        // The nested checks act as a switch on pushId: 100128 chair, 600001 apply, 600002 apply
        // result, 600003 friend, 600005 dismiss, 600006 exp value, 600007 level up, 600008 on/off
        // config. Any other id is only logged.
        Log2.info(TAG, "long push  id = " + pushId);
        if (messageNano != null) {
            Log2.info(TAG, messageNano.getClass().getName());
        }
        // some intimate pushes are ignored while in a room of pattern 106
        boolean isPattern106Room = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106;
        if (pushId == 100128) {
            if (!isPattern106Room) {
                handleIntimateChair(messageNano);
            }
        } else if (pushId != 600001) {
            if (pushId != 600002) {
                if (pushId == 600003) {
                    if (!isPattern106Room) {
                        handleIntimateFriend(messageNano);
                    }
                } else if (pushId == 600005) {
                    handleIntimateDismiss(messageNano);
                } else if (pushId == 600006) {
                    if (!isPattern106Room) {
                        handleIntimateExpVal(messageNano);
                    }
                } else if (pushId == 600007) {
                    if (!isPattern106Room) {
                        handleIntimateUpLevel(messageNano);
                    }
                } else if (pushId == 600008) {
                    // The pushed IntimateOnOffConfigRes is not read; the service asks for the
                    // on/off config again and takes the data from that response.
                    getIntimateOnOffConfig();
                }
            } else {
                handleApplyResult(messageNano);
            }
        } else {
            handleIntimateApply(messageNano);
        }
    }

    /**
     * Only the message type is checked; nothing is read from the dismiss payload. The whole list
     * is asked for again, which recomputes both slot counters and raises
     * OnPlayerIntimateFriendEvent.
     */
    private void handleIntimateDismiss(MessageNano messageNano) {
        if (messageNano != null && (messageNano instanceof IntimateProto.IntimateApplyMsg)) {
            queryIntimates(getUserId());
        }
    }

    private void handleIntimateUpLevel(MessageNano messageNano) {
        // Any other message type, including null, fails instanceof and is ignored.
        if (messageNano instanceof IntimateProto.IntimateUpLevelPush) {
            IntimateProto.IntimateUpLevelPush upLevelPush = (IntimateProto.IntimateUpLevelPush) messageNano;
            Log2.logFormat(TAG, "handleIntimateUpLevel data = %s", new Object[]{upLevelPush.toString()});
            // The chat line is added before the event is dispatched, so an event listener that
            // reads the room chat already finds the notice there.
            sendNoticeToChat(upLevelPush);
            dispatchEvent(new IntimateEvent.IntimateUpLevelEvent(upLevelPush));
        }
    }

    /**
     * Builds a local chat entry: the friend is the addressee, the pushing player is the named
     * sender, and the push value goes into the bean. The TalkMessage is created with the player id
     * and type 22 and is passed to the room talk controller's addToLocalChat.
     */
    private void sendNoticeToChat(IntimateProto.IntimateUpLevelPush upLevelPush) {
        TalkBean talkBean = new TalkBean();
        talkBean.setToId(upLevelPush.friendId);
        talkBean.setToName(upLevelPush.friendName);
        talkBean.setName(upLevelPush.playerName);
        talkBean.setValue(upLevelPush.value);
        TalkMessage talkMessage = new TalkMessage(upLevelPush.playerId);
        talkMessage.setType(22);
        talkMessage.setData(talkBean);
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addToLocalChat(talkMessage);
    }

    private void handleIntimateExpVal(MessageNano messageNano) {
        // Same pattern as the level-up handler: a chat notice first, then the event, and other
        // message types are dropped.
        if (messageNano instanceof IntimateProto.IntimateExpValPush) {
            IntimateProto.IntimateExpValPush expValPush = (IntimateProto.IntimateExpValPush) messageNano;
            Log2.logFormat(TAG, "handleIntimateExpVal val = %s", new Object[]{expValPush.toString()});
            sendValToChat(expValPush);
            dispatchEvent(new IntimateEvent.IntimateValEvent(expValPush));
        }
    }

    private void sendValToChat(IntimateProto.IntimateExpValPush expValPush) {
        // A null or empty content adds no chat line, but handleIntimateExpVal still dispatches the
        // event. String.replace swaps every occurrence of name; for content "A and B +10" with
        // name "B" the notice becomes "A and <font color='#8CE6FF'>B</font> +10". If name does not
        // appear, the content passes through unchanged.
        if (expValPush.content != null && !expValPush.content.isEmpty()) {
            ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getTalkCtrl().addNoticeChat(expValPush.content.replace(expValPush.name, String.format("<font color='#8CE6FF'>%s</font>", expValPush.name)));
        }
    }

    /**
     * Asks for the current user's list again each time a room is joined. BACKGROUND thread mode
     * means the event bus does not run this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess roomJoinSuccess) {
        Log2.info(TAG, "onRoomJoinSuccess");
        queryIntimates(getUserId());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSystemConfigUpdate(AppEvent.OnSystemUpdateEvent onSystemUpdateEvent) {
        // Only system config updates of type 13 reload the intimate configs; every other type is
        // ignored here.
        if (onSystemUpdateEvent.getSysConfUpdate().configType == 13) {
            Log2.info(TAG, "Intimate config update");
            getIntimateNewConfig();
        }
    }

    @Override
    public void queryIntimates(final long playerId) {
        Log2.logFormat(TAG, "queryIntimates list and slot playerId=%d", new Object[]{Long.valueOf(playerId)});
        IntimateProto.IntimateListReq intimateListReq = new IntimateProto.IntimateListReq();
        intimateListReq.playerId = playerId;
        new IntimateFunction.GetIntimateList(intimateListReq) {
            @Override
            public void onResponse(IntimateProto.IntimateListResp intimateListResp, boolean fromCache) {
                super.onResponse(intimateListResp, fromCache);
                StringBuilder sb = new StringBuilder();
                sb.append("queryIntimates success ");
                // Appends either the int slot value or the text " is null", so this log line shows
                // whether a response arrived.
                sb.append(intimateListResp == null ? " is null" : intimateListResp.slot);
                Log2.info(TAG, sb.toString());
                if (intimateListResp != null && intimateListResp.friends != null) {
                    // Arrays.asList is a fixed-size view over the response array; addAll below
                    // copies its elements into the cache, so later changes to the cache do not
                    // write back into the response.
                    List asList = Arrays.asList(intimateListResp.friends);
                    Log2.logFormat(TAG, "slot=%d, intimate friend size %d ", new Object[]{Integer.valueOf(intimateListResp.slot), Integer.valueOf(asList.size())});
                    // The current user id is read again when the response arrives, not when the
                    // request was made.
                    if (playerId == IntimateService.this.getUserId()) {
                        IntimateService.this.mIntimateFriends.clear();
                        IntimateService.this.mIntimateFriends.addAll(asList);
                        IntimateService.this.mIntimateFriendAllSlot = intimateListResp.slot;
                        IntimateService intimateService = IntimateService.this;
                        intimateService.mIntimateFriendEmtpySlot = intimateService.mIntimateFriendAllSlot - asList.size();
                        // The stored flag is rewritten on every response for the current user, so
                        // a zero unread count clears a flag that an earlier response had set.
                        if (intimateListResp.unreadCount > 0) {
                            SharedData.putBoolean(BaseApp.getContext(), "best_friend_no_read", true);
                        } else {
                            SharedData.putBoolean(BaseApp.getContext(), "best_friend_no_read", false);
                        }
                        IntimateService intimateService2 = IntimateService.this;
                        intimateService2.dispatchEvent(new IntimateEvent.OnPlayerIntimateFriendEvent(true, "请求成功", playerId, intimateService2.mIntimateFriends, IntimateService.this.mIntimateFriendEmtpySlot));
                        return;
                    }
                    IntimateService.this.dispatchEvent(new IntimateEvent.OnPlayerIntimateFriendEvent(true, "请求成功", playerId, Arrays.asList(intimateListResp.friends), intimateListResp.slot));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                // The failure event carries only the message and no player id, so listeners cannot
                // tell which player's request failed. A toast is also posted with the same
                // message.
                super.onError(error, fromCache);
                Log2.error(TAG, "queryIntimates error %s", new Object[]{error.getMessage()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.OnPlayerIntimateFriendEvent(false, error.getMessage()));
            }
        }.execute();
    }

    @Override
    public void queryIntimatesMemory(final long playerId) {
        Log2.logFormat(TAG, "queryIntimatesMemory list and slot playerId=%d", new Object[]{Long.valueOf(playerId)});
        new IntimateFunction.GetIntimateMemory(new IntimateProto.IntimateMemoryReq()) {
            @Override
            public void onResponse(IntimateProto.IntimateMemoryRes memoryRes, boolean fromCache) {
                super.onResponse(memoryRes, fromCache);
                StringBuilder sb = new StringBuilder();
                sb.append("queryIntimatesMemory success ");
                // Logs either the number of memories or the text " is null".
                sb.append(memoryRes.memories == null ? " is null" : Integer.valueOf(memoryRes.memories.length));
                Log2.info(TAG, sb.toString());
                if (memoryRes.memories != null) {
                    Log2.logFormat(TAG, "intimate Memory size %d ", new Object[]{Integer.valueOf(memoryRes.memories.length)});
                    // clone gives the event its own shallow copy of the array, so the list is not
                    // backed by the response's array.
                    IntimateService.this.dispatchEvent(new IntimateEvent.OnPlayerIntimateMemoryEvent(true, "请求成功", playerId, Arrays.asList(memoryRes.memories.clone())));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "queryIntimatesMemory error %s", new Object[]{error.getMessage()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.OnPlayerIntimateMemoryEvent(false, error.getMessage()));
            }
        }.execute();
    }

    @Override
    public void queryIntimateRelationWithMe(long targetId) {
        queryIntimateRelationWithUser(0, targetId);
    }

    @Override
    public void queryIntimateRelationWithUser(final long playerId, long targetId) {
        Log2.logFormat(TAG, "queryIntimateRelationWithMe playerId=%d", new Object[]{Long.valueOf(playerId)});
        IntimateProto.IntimateRelationReq relationReq = new IntimateProto.IntimateRelationReq();
        relationReq.playerId = playerId;
        relationReq.targetId = targetId;
        new IntimateFunction.GetIntimateRelation(relationReq) {
            @Override
            public void onResponse(IntimateProto.IntimateRelationWithMeRes relationRes, boolean fromCache) {
                super.onResponse(relationRes, fromCache);
                Log2.info(TAG, "queryIntimateRelationWithMe success");
                if (relationRes != null) {
                    EventBus.post(new IntimateEvent.IntimateRelationWithMe(relationRes, playerId));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "queryIntimateRelationWithMe error %s", new Object[]{error.getMessage()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    @Override
    public List<IntimateProto.FriendItem2> getIntiFriendList() {
        return this.mIntimateFriends;
    }

    @Override
    public void applyIntimate(final long playerId, final int bijouId, int relationId, boolean reverseRelation) {
        Log2.logFormat(TAG, "applyIntimate playerId= %d, type=%d", new Object[]{Long.valueOf(playerId), Integer.valueOf(bijouId)});
        IntimateProto.ApplyIntimateReq applyReq = new IntimateProto.ApplyIntimateReq();
        applyReq.playerId = playerId;
        applyReq.bijouId = bijouId;
        // The same id goes into both bijouId and giftId.
        applyReq.giftId = bijouId;
        applyReq.relationId = relationId;
        applyReq.reverseRelation = reverseRelation;
        new IntimateFunction.ApplyIntimate(applyReq) {
            @Override
            public void onResponse(IntimateProto.ApplyIntimateRes applyRes, boolean fromCache) {
                super.onResponse(applyRes, fromCache);
                Log2.info(TAG, "applyIntimate success");
                IntimateService.this.dispatchEvent(new IntimateEvent.ApplyIntimateEvent(true, "挚友宝石发送成功"));
                ((FeatureApi) ServiceCenter.get(FeatureApi.class)).getFlutterApi().broadcastToFlutter(11, 1);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "applyIntimate error %s", new Object[]{error.toString()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.ApplyIntimateEvent(false, error.getMessage(), error.getCode()));
                ((FeatureApi) ServiceCenter.get(FeatureApi.class)).getFlutterApi().broadcastToFlutter(11, 0);
            }
        }.execute();
    }

    @Override
    public void replyApplyIntimate(final long playerId, boolean isAgree, final int type) {
        Log2.logFormat(TAG, "replyApplyIntimate playerId= %d, isAgree=%b, type=%d", new Object[]{Long.valueOf(playerId), Boolean.valueOf(isAgree), Integer.valueOf(type)});
        IntimateProto.ReplyApplyIntimateReq replyReq = new IntimateProto.ReplyApplyIntimateReq();
        replyReq.playerId = playerId;
        replyReq.isAgree = isAgree;
        new IntimateFunction.ReplyApplyIntimate(replyReq) {
            @Override
            public void onResponse(IntimateProto.ReplyApplyIntimateRes replyRes, boolean fromCache) {
                super.onResponse(replyRes, fromCache);
                Log2.info(TAG, "replyApplyIntimate success");
                IntimateService.this.dispatchEvent(new IntimateEvent.ReplayApplyIntimateEvent(true, "接受成功"));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "replyApplyIntimate error %s", new Object[]{error.getMessage()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.ReplayApplyIntimateEvent(false, error.getMessage()));
            }
        }.execute();
    }

    @Override
    public void dismissIntimate(final long playerId, final int type) {
        Log2.logFormat(TAG, "dismissIntimate playerId = %d", new Object[]{Long.valueOf(playerId)});
        IntimateProto.DismissIntimateReq dismissReq = new IntimateProto.DismissIntimateReq();
        dismissReq.playerId = playerId;
        new IntimateFunction.DismissIntimate(dismissReq) {
            @Override
            public void onResponse(IntimateProto.DismissIntimateRes dismissRes, boolean fromCache) {
                super.onResponse(dismissRes, fromCache);
                Log2.info(TAG, "dismissIntimate success");
                IntimateService intimateService = IntimateService.this;
                // Starts a new list request for the current user before dispatching the event. The
                // refreshed data arrives later in its own OnPlayerIntimateFriendEvent.
                intimateService.queryIntimates(intimateService.getUserId());
                IntimateService.this.dispatchEvent(new IntimateEvent.DismissIntimateEvent(true, type, "申请成功"));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.logFormat(TAG, "dismissIntimate error %s", new Object[]{error.getMessage()});
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.DismissIntimateEvent(false, type, error.getMessage()));
            }
        }.execute();
    }

    private void handleIntimateApply(MessageNano messageNano) {
        // Forwarded as an event only; no cached state changes.
        if (messageNano != null && (messageNano instanceof IntimateProto.IntimateApplyMsg)) {
            IntimateProto.IntimateApplyMsg applyMsg = (IntimateProto.IntimateApplyMsg) messageNano;
            Log2.logFormat(TAG, "handleIntimateApply data = %s", new Object[]{applyMsg.toString()});
            dispatchEvent(new IntimateEvent.IntimateApplyEvent(applyMsg));
        }
    }

    private void handleApplyResult(MessageNano messageNano) {
        // A null or wrong-typed message is dropped here, so no result event is raised for it.
        if (messageNano != null && (messageNano instanceof IntimateProto.IntimateApplyMsg)) {
            IntimateProto.IntimateApplyMsg applyMsg = (IntimateProto.IntimateApplyMsg) messageNano;
            Log2.logFormat(TAG, "handleApplyResult data = %s", new Object[]{applyMsg.toString()});
            if (applyMsg.isAgree) {
                // Only an agreeing result asks for the list again, using the master profile id,
                // which is the same id getUserId returns. A refusal leaves the cache alone, and
                // the result event below is dispatched in both cases.
                queryIntimates(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId());
            }
            dispatchEvent(new IntimateEvent.IntimateApplyResultEvent(applyMsg));
        }
    }

    private void handleIntimateFriend(MessageNano messageNano) {
        // Steps run in this order: the friend event, then the gift lookup, then the animation
        // event, then a list refresh. A null data field stops before any event. A gift id missing
        // from the gift data manager returns after the friend event, which also skips the list
        // refresh.
        if (messageNano != null && (messageNano instanceof IntimateProto.IntimateFriendPush)) {
            IntimateProto.IntimateFriendPush friendPush = (IntimateProto.IntimateFriendPush) messageNano;
            if (friendPush.data == null) {
                Log2.info(TAG, "handleIntimateFriend data = is null");
                return;
            }
            Log2.logFormat(TAG, "handleIntimateFriend data = %s", new Object[]{friendPush.data.toString()});
            dispatchEvent(new IntimateEvent.IntimateFriendEvent(friendPush.data));
            GiftsBean giftItem = ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftDataManager().getGiftItem(friendPush.data.giftId);
            if (giftItem == null) {
                Log2.error(TAG, "No such gift resource id %d", new Object[]{Integer.valueOf(friendPush.data.giftId)});
                return;
            }
            GiftAnimBean intimateMsgToAnimBean = IntimateServiceUtils.intimateMsgToAnimBean(friendPush.data, giftItem);
            // A null animation bean only skips the animation event; the list refresh below still
            // runs.
            if (intimateMsgToAnimBean != null) {
                dispatchEvent(new IntimateEvent.IntimateAnimEvent(intimateMsgToAnimBean));
            }
            // Asks for the list of the player named in the push. It updates the cache only if that
            // id equals the current user; otherwise it only raises an event for that player.
            queryIntimates(friendPush.data.playerId);
        }
    }

    private void handleIntimateChair(MessageNano messageNano) {
        // Forwarded as IntimateChairEvent without any other processing.
        if (messageNano != null && (messageNano instanceof ChairMessages.ChairSeatData)) {
            ChairMessages.ChairSeatData intimateChair = (ChairMessages.ChairSeatData) messageNano;
            Log2.logFormat(TAG, "handleIntimateChair data = %s", new Object[]{intimateChair.toString()});
            dispatchEvent(new IntimateEvent.IntimateChairEvent(intimateChair));
        }
    }

    @Override
    public IntimateProto.FriendItem2 getIntimateFriend(long playerId) {
        if (playerId < 0) {
            return null;
        }
        for (IntimateProto.FriendItem2 intimateFriend : this.mIntimateFriends) {
            if (intimateFriend.playerId == playerId) {
                return intimateFriend;
            }
        }
        return null;
    }

    @Override
    public int getIntimateFriendSlot() {
        return this.mIntimateFriendAllSlot;
    }

    @Override
    public int getIntimateFriendEmptySlot() {
        return this.mIntimateFriendEmtpySlot;
    }

    @Override
    public void addIntimateSlot() {
        Log2.info(TAG, "addIntimateSlot");
        IntimateProto.AddIntimateSlotReq addSlotReq = new IntimateProto.AddIntimateSlotReq();
        new IntimateFunction.AddIntimateSlot(addSlotReq) {
            @Override
            public void onResponse(IntimateProto.AddIntimateSlotRes addSlotRes, boolean fromCache) {
                super.onResponse(addSlotRes, fromCache);
                IntimateService intimateService = IntimateService.this;
                intimateService.queryIntimates(intimateService.getUserId());
                IntimateService.this.dispatchEvent(new IntimateEvent.AddIntimateSlotEvent(true, "拓展成功"));
                Log2.info(TAG, "addIntimateSlot success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.AddIntimateSlotEvent(false, error.getMessage()));
                Log2.logFormat(TAG, "addIntimateSlot error %s", new Object[]{error.getMessage()});
            }
        }.execute();
    }

    /**
     * Read from the user session on every call, not cached, so it follows account changes.
     */
    private long getUserId() {
        return ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
    }

    @Override
    public void getIntimateRecord(final int page) {
        Log2.logFormat(TAG, "GetIntimateRecord page = %d, pageSize = %d", new Object[]{Integer.valueOf(page), Integer.valueOf(20)});
        IntimateProto.IntimateRecordReq recordReq = new IntimateProto.IntimateRecordReq();
        recordReq.page = page;
        recordReq.pageSize = 20;
        new IntimateFunction.GetIntimateRecord(recordReq) {
            @Override
            public void onResponse(IntimateProto.IntimateRecordRes recordRes, boolean fromCache) {
                super.onResponse(recordRes, fromCache);
                if (recordRes.records != null && recordRes.records.length > 0) {
                    Log2.logFormat(TAG, " intimate friend del record  response.list.size = %d  , currentPage = %d", new Object[]{Integer.valueOf(recordRes.records.length), Integer.valueOf(page)});
                    IntimateService.this.dispatchEvent(new IntimateEvent.IntimateHistoryEvent(true, page, Arrays.asList(recordRes.records)));
                    return;
                }
                // Collections.EMPTY_LIST is an immutable shared list, so listeners must not add to
                // the list in this event.
                IntimateService.this.dispatchEvent(new IntimateEvent.IntimateHistoryEvent(true, page, Collections.EMPTY_LIST));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                IntimateService.this.dispatchEvent(new IntimateEvent.IntimateHistoryEvent(false, page, Collections.EMPTY_LIST));
            }
        }.execute();
    }

    @Override
    public void clickIntimateDetail() {
        ActionProto.RecordReq recordReq = new ActionProto.RecordReq();
        recordReq.type = 1;
        recordReq.query = false;
        new ActionFunction.RecordAction(recordReq) {
            @Override
            public void onResponse(ActionProto.RecordRes recordRes, boolean fromCache) {
                super.onResponse(recordRes, fromCache);
                Log2.info(TAG, " intimate friend record click detail success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, " intimate friend record click detail error");
            }
        }.execute();
    }

    @Override
    public void tryGotoIntimateShop() {
        ActionProto.RecordReq recordReq = new ActionProto.RecordReq();
        recordReq.type = 2;
        recordReq.query = true;
        new ActionFunction.RecordAction(recordReq) {
            @Override
            public void onResponse(ActionProto.RecordRes recordRes, boolean fromCache) {
                super.onResponse(recordRes, fromCache);
                Log2.info(TAG, " intimate shop record success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, " intimate shop record error");
            }
        }.execute();
    }

    @Override
    public void changeIntimateTitle() {
        ActionProto.RecordReq recordReq = new ActionProto.RecordReq();
        recordReq.type = 3;
        recordReq.query = false;
        new ActionFunction.RecordAction(recordReq) {
            @Override
            public void onResponse(ActionProto.RecordRes recordRes, boolean fromCache) {
                super.onResponse(recordRes, fromCache);
                Log2.info(TAG, " intimate title change record success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, " intimate title change record error");
            }
        }.execute();
    }

    @Override
    public void loadChangeIntimateTitle() {
        ActionProto.RecordReq recordReq = new ActionProto.RecordReq();
        recordReq.type = 3;
        recordReq.query = true;
        new ActionFunction.RecordAction(recordReq) {
            @Override
            public void onResponse(ActionProto.RecordRes recordRes, boolean fromCache) {
                super.onResponse(recordRes, fromCache);
                Log2.info(TAG, " intimate title change load record success");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, " intimate title change load record error");
            }
        }.execute();
    }

    @Override
    public void getIntimateNewConfig() {
        Log2.info(TAG, "getIntimateNewConfig");
        getIntimateOnOffConfig();
        IntimateProto.IntimateConfigReq configReq = new IntimateProto.IntimateConfigReq();
        new IntimateFunction.GetIntimateConfig(configReq) {
            @Override
            public void onResponse(IntimateProto.IntimateConfigRes configRes, boolean fromCache) {
                super.onResponse(configRes, fromCache);
                if (configRes.configs != null) {
                    Log2.info(TAG, "getIntimateNewConfig success " + configRes.configs.size());
                    if (configRes.configs.size() > 0) {
                        IntimateService.this.addIntimateConfig(configRes.configs);
                        EventBus.post(new IntimateEvent.IntimateConfigChangeEvent());
                    }
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, "getIntimateNewConfig error :" + error.getMessage());
            }
        }.execute();
    }

    @Override
    public void getIntimateOnOffConfig() {
        Log2.info(TAG, "getIntimateOnOffConfig");
        new IntimateFunction.GetIntimateOnOffConfig(new IntimateProto.IntimateOnOffConfigReq()) {
            @Override
            public void onResponse(IntimateProto.IntimateOnOffConfigRes onOffConfigRes, boolean fromCache) {
                super.onResponse(onOffConfigRes, fromCache);
                if (onOffConfigRes.configs != null && onOffConfigRes.configs.length > 0) {
                    IntimateService.this.addIntimateOnOffConfig(onOffConfigRes.configs);
                    // The switch map is cleared before putAll, so keys missing from the new
                    // response disappear instead of keeping old values.
                    IntimateService.this.mIntimateOnOffConfMap2.clear();
                    IntimateService.this.mIntimateOnOffConfMap2.putAll(onOffConfigRes.switches);
                    Log2.info(TAG, "getIntimateOnOffConfig success size：" + onOffConfigRes.configs.length);
                    EventBus.post(new IntimateEvent.IntimateConfigChangeEvent());
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                Log2.info(TAG, "getIntimateOnOffConfig error :" + error.getMessage());
            }
        }.execute();
    }

    /**
     * Clears the map and puts each server entry under its own key. Before storing an entry whose
     * animUrl is non-empty, it turns that path into a CDN path and passes it to downloadUrl, so
     * animation files are requested as soon as configs arrive.
     */
    private void addIntimateConfig(Map<Integer, IntimateProto.IntimateInfo> map) {
        if (this.mIntimateConfMap == null) {
            this.mIntimateConfMap = new ConcurrentHashMap();
        }
        this.mIntimateConfMap.clear();
        for (Map.Entry<Integer, IntimateProto.IntimateInfo> entry : map.entrySet()) {
            IntimateProto.IntimateInfo value = entry.getValue();
            if (!(value == null || value.animUrl == null || value.animUrl.isEmpty())) {
                // downloadUrl skips anything that is not a non-empty network URL, so a path that
                // getCdnImagePath does not turn into one is ignored.
                downloadUrl(PathData.getCdnImagePath(value.animUrl));
            }
            this.mIntimateConfMap.put(entry.getKey(), value);
        }
    }

    /**
     * Walks the array from last to first and maps every level from each entry up to the next
     * configured level. Levels 1, 4, 7 give 1,2,3 to entry 1, 4,5,6 to entry 4 and 7 to entry 7;
     * nothing above 7 or below 1 is mapped. Gaps are only filled when levels ascend: for levels 4,
     * 1 no gap is filled. Null entries are skipped and do not move nextLevel.
     */
    private void addIntimateOnOffConfig(IntimateProto.IntimateOnOffConfig[] configs) {
        if (this.mIntimateOnOffConfMap == null) {
            this.mIntimateOnOffConfMap = new ConcurrentHashMap();
        }
        this.mIntimateOnOffConfMap.clear();
        if (configs != null && configs.length > 0) {
            // Starting with the last entry's own level makes that entry's fill loop empty, so the
            // highest configured level covers only itself.
            int nextLevel = configs[configs.length - 1].level;
            for (int index = configs.length - 1; index >= 0; index--) {
                if (configs[index] != null) {
                    int level = configs[index].level;
                    this.mIntimateOnOffConfMap.put(Integer.valueOf(level), configs[index]);
                    Log2.info(TAG, "挚友开关配置：配置等级：" + level);
                    // levels between this entry and the next configured one share this entry
                    for (int fillLevel = level + 1; fillLevel < nextLevel; fillLevel++) {
                        this.mIntimateOnOffConfMap.put(Integer.valueOf(fillLevel), configs[index]);
                        Log2.info(TAG, "挚友开关配置：本地补充等级：" + fillLevel);
                    }
                    // The next entry to the left fills only up to this level, which keeps its gap
                    // from running over levels that are already mapped.
                    nextLevel = level;
                }
            }
        }
    }

    @Override
    public IntimateProto.IntimateOnOffConfig getIntimateOnOffByLevel(int level) {
        Map<Integer, IntimateProto.IntimateOnOffConfig> map = this.mIntimateOnOffConfMap;
        if (map == null || map.isEmpty()) {
            getIntimateOnOffConfig();
        }
        return this.mIntimateOnOffConfMap.get(Integer.valueOf(level));
    }

    @Override
    public Integer getIntimateOnOffByKey(int key) {
        Map<Integer, Integer> map = this.mIntimateOnOffConfMap2;
        if (map == null || map.isEmpty()) {
            getIntimateOnOffConfig();
        }
        return this.mIntimateOnOffConfMap2.get(Integer.valueOf(key));
    }

    @Override
    public Map<Integer, IntimateProto.IntimateInfo> getIntimateMapConfig() {
        return this.mIntimateConfMap;
    }

    @Override
    public IntimateProto.IntimateInfo getIntimateByRelationId(int relationId) {
        Map<Integer, IntimateProto.IntimateInfo> map = this.mIntimateConfMap;
        if (map == null || map.isEmpty()) {
            getIntimateNewConfig();
        }
        return this.mIntimateConfMap.get(Integer.valueOf(relationId));
    }

    @Override
    public IntimateProto.IntimateLevelUiConfig getIntimateLevelUIConfig(int relationId, int level) {
        Map<Integer, IntimateProto.IntimateInfo> map = this.mIntimateConfMap;
        if (map == null || map.isEmpty()) {
            getIntimateNewConfig();
        }
        IntimateProto.IntimateInfo intimateInfo = this.mIntimateConfMap.get(Integer.valueOf(relationId));
        if (intimateInfo == null) {
            return null;
        }
        for (IntimateProto.IntimateLevelUiConfig levelUiConfig : intimateInfo.levelConfigs) {
            if (levelUiConfig.level <= level) {
                return levelUiConfig;
            }
        }
        return null;
    }

    @Override
    public void intimateTitleChange(final long playerId, final long friendId, final String title) {
        Log2.info(TAG, "IntimateTitleChange");
        IntimateProto.IntimateTitleChangeReq titleChangeReq = new IntimateProto.IntimateTitleChangeReq();
        titleChangeReq.playerId = playerId;
        titleChangeReq.friendId = friendId;
        titleChangeReq.title = title;
        new IntimateFunction.ChangeIntimateTitle(titleChangeReq) {
            @Override
            public void onResponse(IntimateProto.IntimateTitleChangeRes titleChangeRes, boolean fromCache) {
                super.onResponse(titleChangeRes, fromCache);
                Log2.info(TAG, "intimateTitleChange success");
                EventBus.post(new IntimateEvent.IntimateTitleChange(friendId, title, 0));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "intimateTitleChange error :" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                EventBus.post(new IntimateEvent.IntimateTitleChange(friendId, title, error.getCode()));
            }
        }.execute();
    }

    @Override
    public void getIntimateInviteMeApplyLog(final int page, final int pageSize) {
        IntimateProto.IntimateInviteMeApplyLogReq applyLogReq = new IntimateProto.IntimateInviteMeApplyLogReq();
        applyLogReq.page = page;
        applyLogReq.pageSize = pageSize;
        new IntimateFunction.GetIntimateInviteMeApplyLog(applyLogReq) {
            @Override
            public void onResponse(IntimateProto.IntimateInviteMeApplyLogRes applyLogRes, boolean fromCache) {
                super.onResponse(applyLogRes, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes success");
                EventBus.post(new IntimateEvent.IntimateSendRecordEvent(applyLogRes, pageSize));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes error :" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                EventBus.post(new IntimateEvent.IntimateSendRecordEvent(null, pageSize));
            }
        }.execute();
    }

    @Override
    public void getIntimateApplyLog(final int page, final int pageSize) {
        IntimateProto.IntimateApplyLogReq applyLogReq = new IntimateProto.IntimateApplyLogReq();
        applyLogReq.page = page;
        applyLogReq.pageSize = pageSize;
        new IntimateFunction.GetIntimateApplyLog(applyLogReq) {
            @Override
            public void onResponse(IntimateProto.IntimateApplyLogRes applyLogRes, boolean fromCache) {
                super.onResponse(applyLogRes, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes success");
                EventBus.post(new IntimateEvent.IntimateRecordEvent(applyLogRes, pageSize));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes error :" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                EventBus.post(new IntimateEvent.IntimateRecordEvent(null, pageSize));
            }
        }.execute();
    }

    @Override
    public void revokeIntimate(int id) {
        IntimateProto.RevokeIntimateReq revokeReq = new IntimateProto.RevokeIntimateReq();
        revokeReq.id = id;
        new IntimateFunction.RevokeIntimate(revokeReq) {
            @Override
            public void onResponse(IntimateProto.RevokeIntimateRes revokeRes, boolean fromCache) {
                super.onResponse(revokeRes, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes success");
                EventBus.post(new IntimateEvent.IntimateRevokeEvent());
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "GetIntimateApplyLogRes error :" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        }.execute();
    }

    @Override
    public void getTogetherTrack(long playerId, long friendId) {
        IntimateProto.TogetherTrackReq trackReq = new IntimateProto.TogetherTrackReq();
        trackReq.playerId = playerId;
        trackReq.friendId = friendId;
        new IntimateFunction.GetTogetherTrack(trackReq) {
            @Override
            public void onResponse(IntimateProto.TogetherTrackRes trackRes, boolean fromCache) {
                super.onResponse(trackRes, fromCache);
                Log2.info(TAG, "GetTogetherTrackRes success");
                EventBus.post(new IntimateEvent.TogetherTrackEvent(trackRes));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "GetTogetherTrackRes error :" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                EventBus.post(new IntimateEvent.TogetherTrackEvent(null));
            }
        }.execute();
    }

    @Override
    public void onFlutterApplyIntimateResult(long playerId, int relationId, boolean reverseRelation, int giftId, int day) {
        GiftProto.GiftConfigItem giftConfigItem = ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftConfigItem(giftId);
        if (((IBagService) ServiceCenter.get(IBagService.class)).getBagItemNum(giftId) < 1) {
            buyGift(giftConfigItem, day);
            return;
        }
        // The check uses only the local cache, so whether the confirm dialog appears depends on
        // queryIntimates having loaded the current user's list.
        IntimateProto.FriendItem2 intimateFriend = getIntimateFriend(playerId);
        if (intimateFriend == null) {
            Log2.debug("realSendBijou receiverId=$playerId, giftId=$giftId");
            applyIntimate(playerId, giftId, relationId, reverseRelation);
            return;
        }
        showIsIntimateFriendDialog(intimateFriend, playerId, giftId, relationId, reverseRelation, day);
    }

    /**
     * If the tip text is empty, a toast is shown and no dialog opens; no Flutter broadcast is sent
     * on that path. Otherwise the text from its first newline to the end is coloured. Confirm
     * sends the apply request, which broadcasts its own result. Cancel broadcasts (11, 0), the
     * same value applyIntimate sends on failure.
     */
    private void showIsIntimateFriendDialog(IntimateProto.FriendItem2 intimateFriend, final Long receiverId, final int bijouId, final int relationId, final Boolean reverseRelation, int day) {
        int intimateType = intimateFriend.intimateType;
        String intimateFriendTips = getIntimateFriendTips(relationId, bijouId, day);
        if (TextUtils.isEmpty(intimateFriendTips)) {
            Toast2.show("服务器出现问题，请稍后再试...");
            return;
        }
        // For "Line1\nLine2" the span covers index 5 to 11. If there is no newline, indexOf gives
        // -1, setSpan throws, and getColorfulText returns the text without colour.
        final SpannableString colorfulText = getColorfulText(intimateFriendTips, intimateFriendTips.indexOf("\n"), intimateFriendTips.length(), ColorParser.parseColor("#FE9947"));
        PopManager.INSTANCE.show(new PopDialogFactory() {
            @Override
            public PopDialog createDialog(Activity activity) {
                FriendRepeatDialog friendRepeatDialog = new FriendRepeatDialog(activity, new FriendRepeatDialog.RepeatDialogListener() {
                    @Override
                    public void confirm() {
                        Log2.debug("realSendBijou receiverId=$receiverId, giftId=$bijouId");
                        // The boxed Long and Boolean parameters are unboxed here, only when the
                        // user confirms.
                        IntimateService.this.applyIntimate(receiverId.longValue(), bijouId, relationId, reverseRelation.booleanValue());
                    }

                    @Override
                    public void cancel() {
                        ((FeatureApi) ServiceCenter.get(FeatureApi.class)).getFlutterApi().broadcastToFlutter(11, 0);
                    }
                });
                friendRepeatDialog.setTitle("温馨提示");
                friendRepeatDialog.setNegativeText("取消");
                friendRepeatDialog.setPositiveText("确定");
                friendRepeatDialog.setContent(colorfulText);
                return friendRepeatDialog;
            }
        });
    }

    /**
     * Any exception from setSpan, such as a start index of -1, is caught, printed and reported
     * through CrashProxy, and the text is returned without colour instead of failing the dialog.
     */
    private SpannableString getColorfulText(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        try {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, 33);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
        return spannableString;
    }

    /**
     * The relation name comes from the config map and falls back to a string resource when the
     * relation id is unknown; an empty map also starts a config request. A day above 0 becomes for
     * example "7 天", and 0 or less keeps the fixed permanent label. bijouId is only logged.
     */
    private String getIntimateFriendTips(int relationId, int bijouId, int day) {
        String name;
        Log2.debug("GiftSendView friendType = " + relationId + "bijouId = " + bijouId);
        IntimateProto.IntimateInfo intimateByRelationId = getIntimateByRelationId(relationId);
        if (intimateByRelationId != null) {
            name = intimateByRelationId.name;
        } else {
            name = BaseApp.getContext().getString(R.string.meownest_friend);
        }
        String duration = "永久";
        if (day > 0) {
            duration = "" + day + " 天";
        }
        return BaseApp.getContext().getString(R.string.gift_change_intimate_friend, name, duration);
    }

    @Override
    public void buyGift(final GiftProto.GiftConfigItem giftBean, final int day) {
        PopManager.INSTANCE.show(new PopDialogFactory() {
            @Override
            public PopDialog createDialog(Activity activity) {
                if (giftBean == null) {
                    return null;
                }
                GiftsBean giftsBean = new GiftsBean(giftBean);
                GiftBuyDialog giftBuyDialog = new GiftBuyDialog(activity);
                giftBuyDialog.setGiftAndDay(giftsBean, day);
                return giftBuyDialog;
            }
        });
    }

    public void downloadUrl(String str) {
        // Only non-empty strings that URLUtil.isNetworkUrl accepts are passed to FileManager.
        if (!TextUtils.isEmpty(str) && URLUtil.isNetworkUrl(str)) {
            Log2.debug("download link anim url = " + str);
            FileManager.getInstance().syncLoadFile(str);
        }
    }
}
