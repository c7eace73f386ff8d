/*
 * Turns server pushes about the signed-in user into updates of the shared UserSession and into
 * EventBus posts. startListen registers one OnUserPush listener for a set of command IDs, each
 * paired with the message class it should carry. onPush branches on the ID and, in most branches,
 * also on the message type, then writes to the session, calls a manager or posts an event. The
 * setters must run before login or log-upload pushes arrive, since those branches dereference
 * mLoginManager and mUserBasicMgr. Match results are kept in preferences as a JSON list of player
 * IDs. First-charge results rewrite a stored protobuf and hold their event until a room screen is
 * on top.
 */
package com.garradex.miya.service.user.basicmgr;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserBasicMgr;
import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.event.EventLogin;
import com.garradex.miya.service.user.event.EventProfile;
import com.garradex.miya.service.user.event.UserEvent;
import com.garradex.miya.service.user.login.LoginManager;
import com.garradex.miya.service.user.session.UserSession;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.PreferenceHelper;

import proto.nano.AssetsProto;
import proto.message.UserExt;
import proto.nano.DialogProto;
import proto.nano.LoginProto;
import proto.nano.MatchProto;
import proto.nano.UpdateProtocol;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class UserPush {
    /**
     * Set through setUserBasicMgr; onPush reads it only in the log-upload branch, to reach the
     * feed service.
     */
    private UserBasicMgr mUserBasicMgr;
    /**
     * Shared session that most branches write into; it is the only collaborator passed in at
     * construction.
     */
    private UserSession mUserSession;
    /**
     * Set through setLoginManager; the other-device and kick-out branches call it directly.
     */
    private LoginManager mLoginManager;

    public UserPush(UserSession userSession) {
        mUserSession = userSession;
    }

    public void setUserBasicMgr(UserBasicMgr basicMgr) {
        mUserBasicMgr = basicMgr;
    }

    public void setLoginManager(LoginManager loginManager) {
        mLoginManager = loginManager;
    }


    /**
     * Uses one listener instance for every ID below, so all pushes meet in the single onPush
     * dispatch.
     */
    public void startListen() {
        OnUserPush userPush = new OnUserPush();
        //修改名字
        TransmitService.getInstance().registerPush(userPush, 500004, UpdateProtocol.BroadcastPlayerName.class);
        //修改头像
        TransmitService.getInstance().registerPush(userPush, 500010, UpdateProtocol.BroadcastPlayerIcon.class);
        //在别处登录
        TransmitService.getInstance().registerPush(userPush, 501001, LoginProto.LoginOtherDevice.class);
        //被踢下线
        TransmitService.getInstance().registerPush(userPush, 501002, LoginProto.KickOut.class);
        //禁言
        TransmitService.getInstance().registerPush(userPush, 500008, UpdateProtocol.BroadcastBan.class);

        // The four registrations that follow deliver the level, money and flag pushes, which
        // update the master profile as well as post events.
        TransmitService.getInstance().registerPush(userPush, 500007, UpdateProtocol.BroadcastWealthLevel.class);
        TransmitService.getInstance().registerPush(userPush, 500006, UpdateProtocol.BroadcastCharmLevel.class);
        TransmitService.getInstance().registerPush(userPush, 300101, UserExt.MoneyInfo.class);
        TransmitService.getInstance().registerPush(userPush, 500009, UpdateProtocol.BroadcastPlayerFlags.class);


        // Two IDs are registered with the same message class, so in onPush the ID, not the type,
        // tells them apart.
        TransmitService.getInstance().registerPush(userPush, 101003, DialogProto.LogUploadNotify.class);
        TransmitService.getInstance().registerPush(userPush, 101006, DialogProto.LogUploadNotify.class);
        TransmitService.getInstance().registerPush(userPush, 300103, AssetsProto.PlayerEffectsChange.class);
        TransmitService.getInstance().registerPush(userPush, 500012, UpdateProtocol.BroadcastShortId.class);
        TransmitService.getInstance().registerPush(userPush, 501003, LoginProto.ServerNotify.class);
        TransmitService.getInstance().registerPush(userPush, 101020, DialogProto.ClanUpdate.class);
        TransmitService.getInstance().registerPush(userPush, 500014, UpdateProtocol.BroadcastChargeToday.class);
        TransmitService.getInstance().registerPush(userPush, 500017, UpdateProtocol.UserAuditDetail.class);
        TransmitService.getInstance().registerPush(userPush, 500019, UpdateProtocol.BroadcastPlayerFlagsKV.class);
        // A server-sent heartbeat request, answered in onPush through ConnectService rather than
        // through the bus.
        TransmitService.getInstance().registerPush(userPush, 501004, LoginProto.HeartBeatRequest.class);
        TransmitService.getInstance().registerPush(userPush, 500021, UpdateProtocol.BroadcastLevelUpPopup.class);
        TransmitService.getInstance().registerPush(userPush, 500022, UpdateProtocol.BroadcastVoiceColorAppraisal.class);
        TransmitService.getInstance().registerPush(userPush, 500023, UpdateProtocol.BroadcastUserLabelConf.class);
        TransmitService.getInstance().registerPush(userPush, 500024, UpdateProtocol.BroadcastUserNotify.class);

        // Match pushes feed the persisted match-user list that onMatchSuccess maintains.
        TransmitService.getInstance().registerPush(userPush, 400300, MatchProto.MatchSuccess.class);
        TransmitService.getInstance().registerPush(userPush, 300109, AssetsProto.FirstChargeResult.class);
    }

    /**
     * Inner class so its branches can read the outer fields and private helpers without extra
     * wiring.
     */
    private class OnUserPush implements PushListener {
        /**
         * Dispatches on both the command ID and an instanceof check, so a push whose ID and type
         * disagree matches no branch and is dropped silently.
         */
        @Override
        public void onPush(int i, MessageNano messageNano, Map<String, String> map) {
            // A null message is still dispatched; instanceof is false for null, so only the
            // ID-only branches for 300103 and 501003 can receive it.
            if (messageNano != null) Log2.log("UserPush", messageNano.getClass().getName());
            if (i == 500004 && messageNano instanceof UpdateProtocol.BroadcastPlayerName) {
                UpdateProtocol.BroadcastPlayerName _push = (UpdateProtocol.BroadcastPlayerName) messageNano;
                Log2.logFormat(UserConstant.USER_TAG, "push room player modify name and id  %s - %s", _push.playerId, _push.name);
                // Posts a room event that wraps the whole push, leaving the lookup of the affected
                // player to subscribers.
                dispatchEvent(new RoomEvent.RoomPlayerNameRefresh(_push));
            } else if (i == 500010 && messageNano instanceof UpdateProtocol.BroadcastPlayerIcon) {
                UpdateProtocol.BroadcastPlayerIcon _push = (UpdateProtocol.BroadcastPlayerIcon) messageNano;
                Log2.logFormat(UserConstant.USER_TAG, "push room player modify icon  %s - %s", _push.playerId, _push.icon);
                dispatchEvent(new RoomEvent.RoomPlayerIconRefresh(_push));
            } else if (i == 501001 && messageNano instanceof LoginProto.LoginOtherDevice) {
                Log2.logFormat(UserConstant.LOGIN_TAG, "push user relogin %s", messageNano.toString());
                // The login manager handles the push first, and only then is the raw message
                // posted, so subscribers run after its state change.
                mLoginManager.loginOtherDevice((LoginProto.LoginOtherDevice) messageNano);
                dispatchEvent(messageNano);
            } else if (i == 501002 && messageNano instanceof LoginProto.KickOut) {
                Log2.logFormat(UserConstant.LOGIN_TAG, "push user kitout %s", messageNano.toString());
                // Unlike the other-device case, a kick-out goes only to the login manager and is
                // not posted on the bus.
                mLoginManager.kickOut((LoginProto.KickOut) messageNano);
            } else if (i == 500008 && messageNano instanceof UpdateProtocol.BroadcastBan) {
                Log2.logFormat(UserConstant.LOGIN_TAG, " push banId/banspeak %s", messageNano.toString());
                UpdateProtocol.BroadcastBan _push = (UpdateProtocol.BroadcastBan) messageNano;
                dispatchEvent(new EventLogin.UserBan(_push));
            } else if (i == 500007 && messageNano instanceof UpdateProtocol.BroadcastWealthLevel) {
                Log2.logFormat(UserConstant.USER_TAG, "push WealthLevel Change %s", messageNano.toString());
                long playerId = mUserSession.getMasterProfile().getId();
                UpdateProtocol.BroadcastWealthLevel _push = (UpdateProtocol.BroadcastWealthLevel) messageNano;
                // The session changes only when the push concerns the master user, while the event
                // below is posted for any player. Example: master id 42 and push playerId 7 leave
                // the session untouched but still post WealthLevelChange.
                if (playerId == _push.playerId) {
                    mUserSession.getMasterProfile().setWealth(_push.wealth);
                    mUserSession.getMasterProfile().setWealthLevel(_push.wealthLevel);
                }
                dispatchEvent(new EventProfile.WealthLevelChange(_push));
            } else if (i == 500006 && messageNano instanceof UpdateProtocol.BroadcastCharmLevel) {
                Log2.logFormat(UserConstant.USER_TAG, "push CharmLevel Change %s", messageNano.toString());
                long playerId = mUserSession.getMasterProfile().getId();
                UpdateProtocol.BroadcastCharmLevel _push = (UpdateProtocol.BroadcastCharmLevel) messageNano;
                // Same rule as the wealth branch: only the master's charm is stored, while every
                // player's change is posted.
                if (playerId == _push.playerId) {
                    mUserSession.getMasterProfile().setCharm(_push.charm);
                    mUserSession.getMasterProfile().setCharmLevel(_push.charmLevel);
                }
                dispatchEvent(new EventProfile.CharmLevelChange(_push));
            } else if (i == 300101 && messageNano instanceof UserExt.MoneyInfo) {
                Log2.logFormat(UserConstant.MONEY_TAG, "push Money Change %s", messageNano.toString());
                // The session is updated before the event is posted, so subscribers that read the
                // session see the new balance.
                mUserSession.setMasterMoney((UserExt.MoneyInfo) messageNano);
                dispatchEvent(new EventProfile.MoneyChangeEvent((UserExt.MoneyInfo) messageNano));
            } else if (i == 500009 && messageNano instanceof UpdateProtocol.BroadcastPlayerFlags) {
                Log2.logFormat(UserConstant.USER_TAG, "push flags change %s", messageNano.toString());
                UpdateProtocol.BroadcastPlayerFlags _push = (UpdateProtocol.BroadcastPlayerFlags) messageNano;
                // Types 1 and 2 write both the flag info and the profile, type 3 writes only the
                // flag info, and any other type writes nothing. updateFlags and the
                // UserFlagChanged post run in every case.
                if (_push.flagType == 1) {
                    mUserSession.getFlagInfo().setFlagVal_1(_push.flagValue);
                    mUserSession.getMasterProfile().setFlag(_push.flagValue);
                } else if (_push.flagType == 2) {
                    mUserSession.getFlagInfo().setFlagVal_2(_push.flagValue);
                    mUserSession.getMasterProfile().setFlag2(_push.flagValue);
                } else if (_push.flagType == 3) {
                    mUserSession.getFlagInfo().setFlagVal_3(_push.flagValue);
                }
                mUserSession.getFlagInfo().updateFlags();
                EventBus.post(new UserEvent.UserFlagChanged());
            } else if (i == 101003 && messageNano instanceof DialogProto.LogUploadNotify) {
                Log2.log(UserConstant.USER_TAG, "push SYSTEM_PUSH_LOG_CMD_ID  ");
                // The upload goes through the feed service held by mUserBasicMgr, so that manager
                // must be set before this push arrives.
                mUserBasicMgr.getFeedService().uploadLogFile("auto", 1);
            } else if (i == 300103) {
                // No type check here; updatePlayerEffect checks for null and for the type itself.
                updatePlayerEffect(messageNano);
            } else if (i == 500012 && messageNano instanceof UpdateProtocol.BroadcastShortId) {
                UpdateProtocol.BroadcastShortId _push = (UpdateProtocol.BroadcastShortId) messageNano;
                Log2.log(UserConstant.USER_TAG, "BroadcastShortId playerid = " + _push.playerId + "shortId" + _push.shortId);
                // Only the master user's profile is touched. Trace with master id 1000: shortId
                // 888 sets id2 to 888, shortId 0 sets id2 to 1000, and shortId 1000 sets id2 to 0.
                if (_push.playerId == ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
                    if (_push.shortId != ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId()) {
                        //如果靓号不为0   把靓号推送的靓号进行修改
                        if (_push.shortId > 0) {
                            mUserSession.getMasterProfile().setId2(_push.shortId);
                        } else {
                            //把原先的长号   也就是id进行修改
                            mUserSession.getMasterProfile().setId2(_push.playerId);
                        }
                    } else {
                        mUserSession.getMasterProfile().setId2(0);
                    }
                }
                //发送EventBus  通知设置靓号
                dispatchEvent(new UserEvent.setUseGoodAccount(_push.shortId, _push.playerId));
            } else if (i == 501003) {
                // Casts without an instanceof check and posts the message itself, so a null
                // message reaches the bus as null.
                dispatchEvent((LoginProto.ServerNotify) messageNano);
            } else if (i == 101020 && messageNano instanceof DialogProto.ClanUpdate) {
                Log2.log(UserConstant.USER_TAG, "push CLAN_UPDATE");
                DialogProto.ClanUpdate _push = (DialogProto.ClanUpdate) messageNano;
                // Stores the clan id on the master profile without comparing playerId to the
                // master's id, while the event carries both values.
                mUserSession.getMasterProfile().setClanId(_push.clanId);
                dispatchEvent(new AppEvent.ClanInfoChangeEvent(_push.playerId, _push.clanId));
            } else if (i == 500014 && messageNano instanceof UpdateProtocol.BroadcastChargeToday) {
                Log2.log(UserConstant.USER_TAG, "push UC_IsChargeToday");
                UpdateProtocol.BroadcastChargeToday _push = (UpdateProtocol.BroadcastChargeToday) messageNano;
                // Only a value of exactly 1 sets the flag; every other value clears it. No event
                // is posted, so readers must query the session.
                mUserSession.setShowFirstRechargeGift(_push.chargeToday == 1);
            } else if (i == 500017 && messageNano instanceof UpdateProtocol.UserAuditDetail) {
                Log2.log(UserConstant.USER_TAG, "push UC_AuditDetail");
                UpdateProtocol.UserAuditDetail detail = (UpdateProtocol.UserAuditDetail) messageNano;
                // Each field is copied only when its own status is 0, so one push can update some
                // fields and leave others as they were.
                if (detail.nameStatus == 0) {
                    mUserSession.getMasterProfile().setName(detail.name);
                }
                if (detail.iconStatus == 0) {
                    mUserSession.getMasterProfile().setIcon(detail.icon);
                }
                if (detail.signatureStatus == 0) {
                    mUserSession.getMasterProfile().setSignature(detail.signature);
                }
                if (detail.mindStatus == 0) {
                    mUserSession.getMasterProfile().setMind(detail.mind);
                }
                if (detail.greetingStatus == 0) {
                    mUserSession.getMasterProfile().setGreeting(detail.greeting);
                }
                if (detail.soundCardStatus == 0) {
                    mUserSession.getMasterProfile().setSoundCard(detail.soundCard);
                }
                // The full detail is stored whatever the statuses are, so screens can read every
                // status from the profile.
                mUserSession.getMasterProfile().setUserAuditDetail(detail);
                dispatchEvent(new EventProfile.UserAuditDetailChangedEvent());
            } else if (i == 500019 && messageNano instanceof UpdateProtocol.BroadcastPlayerFlagsKV) {
                Log2.log(UserConstant.USER_TAG, "push UC_PlayerFlagsKV");
                UpdateProtocol.BroadcastPlayerFlagsKV detail = (UpdateProtocol.BroadcastPlayerFlagsKV) messageNano;
                // Pushes for other players are ignored entirely, including their event.
                if (detail.playerId == mUserSession.getMasterProfile().getId()) {
                    // Key 1 with value 3 also sets the bill card status to 3, in addition to the
                    // generic map write below.
                    if (detail.key == 1 && detail.value == 3) {
                        mUserSession.getMasterProfile().getBillPlayerCard().status = 3;
                    }
                    // put overwrites any earlier value for the same key, so the map keeps only the
                    // latest value per key.
                    mUserSession.getFlagInfo().getFlags_kv().put(detail.key, detail.value);
                    dispatchEvent(new UserEvent.UserFlagsKVChangedEvent());
                }
            }else if (i == 501004 && messageNano instanceof LoginProto.HeartBeatRequest) {
                Log2.log(UserConstant.USER_TAG, "report heart beat");
                // Answers the server's request by having the connection service send a heartbeat.
                ServiceCenter.get(ConnectService.class).triggerHeartBeat();
            }else if (i == 500021 && messageNano instanceof UpdateProtocol.BroadcastLevelUpPopup) {
                // This branch and the next three post the push, wrapped or raw, with no change to
                // session state.
                dispatchEvent(new RoomEvent.BroadcastLevelUpPopupEvent((UpdateProtocol.BroadcastLevelUpPopup) (messageNano)));
            } else if (i == 500022 && messageNano instanceof UpdateProtocol.BroadcastVoiceColorAppraisal) {
                dispatchEvent(new UserEvent.BroadcastVoiceColorAppraisalEvent((UpdateProtocol.BroadcastVoiceColorAppraisal) (messageNano)));
            } else if (i == 500023 && messageNano instanceof UpdateProtocol.BroadcastUserLabelConf) {
                dispatchEvent(new UserEvent.BroadcastUserLabelConfEvent((UpdateProtocol.BroadcastUserLabelConf) (messageNano)));
            } else if (i == 500024 && messageNano instanceof UpdateProtocol.BroadcastUserNotify) {
                dispatchEvent((UpdateProtocol.BroadcastUserNotify) messageNano);
            } else if (i == 400300 && messageNano instanceof MatchProto.MatchSuccess) {
                MatchProto.MatchSuccess matchSuccess = (MatchProto.MatchSuccess) messageNano;
                // Logs the matched player IDs before onMatchSuccess merges them into the stored
                // list.
                Log2.log(UserConstant.USER_TAG, "match success users:" + Arrays.toString(matchSuccess.playerIds));
                onMatchSuccess(matchSuccess);
            } else if (i == 300109 && messageNano instanceof AssetsProto.FirstChargeResult) {
                Log2.log("UserPush", "收到首冲结果推送，300109");
                // Reads the stored FirstRechargePurchase bytes so its show field can be cleared in
                // place.
                byte[] bytes = PreferenceHelper.getInstance(BaseApp.getContext()).getBytes("FirstRechargePurchase");
                try {
                    // Any exception from parsing or writing back is caught and logged, so the
                    // event below is still dispatched.
                    UpdateProtocol.FirstRechargePurchase localPurchase = UpdateProtocol.FirstRechargePurchase.mergeFrom(new UpdateProtocol.FirstRechargePurchase(), bytes);
                    localPurchase.show = false;
                    // Writes the whole message back under the same key, keeping its other fields
                    // and changing only show.
                    PreferenceHelper.getInstance(BaseApp.getContext()).putBytes("FirstRechargePurchase", MessageNano.toByteArray(localPurchase));
                    Log2.log("UserPush", "收到首冲结果推送，300109，并且本地修改状态成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log2.log("UserPush", "收到首冲结果推送，300109，并且本地修改状态失败");
                }
                AssetsProto.FirstChargeResult firstChargeRseultPush = (AssetsProto.FirstChargeResult) messageNano;
                // Dispatch may be deferred; see dispatchFirstChargeEvent.
                dispatchFirstChargeEvent(firstChargeRseultPush);
            }
        }

        /**
         * Adds each matched player except the master user to a list kept in preferences, keeps
         * insertion order and never adds duplicates. Example with stored [5, 9] and push [3, 9,
         * myId]: the result is [5, 9, 3]. The list grows across pushes and nothing here trims it.
         */
        private void onMatchSuccess(MatchProto.MatchSuccess _push) {
            try {
                ArrayList<Long> showUserList;
                String userMatchSuccess = PreferenceHelper.getInstance(BaseApp.getContext())
                        .getString(UserConstant.getUserMatchSuccessKey(), "");
                long myId = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getId();
                // An empty or missing stored string starts a fresh list instead of being passed to
                // Gson.
                if (!TextUtils.isEmpty(userMatchSuccess)) {
                    // The TypeToken makes Gson build Long elements, so the contains check below,
                    // which boxes each long, compares by value.
                    showUserList = new Gson()
                            .fromJson(userMatchSuccess,
                                    (Type) new TypeToken<ArrayList<Long>>() {
                                    }.getType());
                } else {
                    showUserList = new ArrayList<>();
                }

                for (long userId : _push.playerIds) {
                    // The master user is skipped, so the list holds only other players.
                    if (userId == myId) {
                        continue;
                    }
                    if (!showUserList.contains(userId)) {
                        showUserList.add(userId);
                    }
                }

                ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession()
                        .updateMatchUserCache(showUserList);
                // The session cache is updated first and the preference second, so both hold the
                // same list once this returns.
                PreferenceHelper.getInstance(BaseApp.getContext())
                        .putString(UserConstant.getUserMatchSuccessKey(), new Gson().toJson(showUserList));
                // The push is posted only after both stores succeed. If any step throws, it is
                // logged and reported through CrashProxy and no event is posted.
                dispatchEvent(_push);
            } catch (Exception ex) {
                Log2.log(UserConstant.USER_TAG, "onMatchSuccess() exception happened :" + ex.getMessage());
                CrashProxy.postCatchedException(ex);

            }
        }
    }

    /**
     * Single place where events go to the EventBus; the flag branch calls EventBus.post directly,
     * which has the same effect.
     */
    private void dispatchEvent(Object object) {
        EventBus.post(object);
    }

    /**
     * Applies a BroadcastPlayerFlags the same way as the 500009 branch of onPush, but posts no
     * UserFlagChanged event. The cast is unchecked, so callers must pass that type.
     */
    private void updatePlayerFlags(MessageNano messageNano) {
        Log2.logFormat(UserConstant.USER_TAG, "push flags change %s", messageNano.toString());
        UpdateProtocol.BroadcastPlayerFlags _push = (UpdateProtocol.BroadcastPlayerFlags) messageNano;
        if (_push.flagType == 1) {
            mUserSession.getFlagInfo().setFlagVal_1(_push.flagValue);
            mUserSession.getMasterProfile().setFlag(_push.flagValue);
        } else if (_push.flagType == 2) {
            mUserSession.getFlagInfo().setFlagVal_2(_push.flagValue);
            mUserSession.getMasterProfile().setFlag2(_push.flagValue);
        } else if (_push.flagType == 3) {
            mUserSession.getFlagInfo().setFlagVal_3(_push.flagValue);
        }
        mUserSession.getFlagInfo().updateFlags();
    }

    private void updatePlayerEffect(MessageNano messageNano) {
        // Returns silently for null or any other message type, which covers the ID-only dispatch
        // in onPush.
        if (messageNano == null || !(messageNano instanceof AssetsProto.PlayerEffectsChange)) {
            return;
        }
        AssetsProto.PlayerEffectsChange sc = (AssetsProto.PlayerEffectsChange) messageNano;
        // The effects change only for the master user, and only when a session exists. No event is
        // posted.
        if (mUserSession != null && sc.playerId == mUserSession.getMasterProfile().getId()) {
            mUserSession.getMasterProfile().setEffects(sc.effects);
            Log2.log(UserConstant.USER_TAG, "updatePlayerEffect player id = " + sc.playerId);
        }
    }

    /**
     * Posts the event only while the top activity's simple class name is RoomActivity. Otherwise
     * it calls itself again after 1000 ms with the same data and keeps retrying every second until
     * that screen is on top.
     */
    private void dispatchFirstChargeEvent(final AssetsProto.FirstChargeResult data) {
        Log2.log(UserConstant.USER_TAG, "dispatchFirstChargeEvent()");
        Activity activity = BaseApp.gStack.getTopActivity();
        if (activity != null && activity.getClass().getSimpleName().equals("RoomActivity")) {
            Log2.log(UserConstant.USER_TAG, "top activity is RoomActivity, call dispatchEvent() ");
            dispatchEvent(new UserEvent.UserFirstPurchaseEvent(data));
        } else {
            Log2.log(UserConstant.USER_TAG, "top activity is not RoomActivity, delay to call dispatchEvent() ");
            // new Handler() binds to the Looper of the calling thread, so each retry runs on the
            // thread that first called this method, and a thread without a Looper makes the
            // constructor throw.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchFirstChargeEvent(data);
                }
            }, 1000);
        }
    }
}
