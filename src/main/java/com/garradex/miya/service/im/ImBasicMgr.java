/*
 * Drives the Tencent IM SDK for the app: start initialises the SDK once per configured app id and
 * registers listeners. Login swaps the SDK user by logging out any other user, fetching a user
 * signature from the server through getIMSig, and handing it to loginImSdk, which retries
 * failures. Outcomes are not returned but posted as ImEvent objects on EventBus. The constructor
 * wires the chat, friendship and system-message controllers to one shared IImSession, and a
 * read-status controller is told of login, logout and account change. Conversation changes from
 * the SDK are merged into the conversation list of the session held by IImService.
 */
package com.garradex.miya.service.im;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garradex.miya.service.im.basicmgr.ChatMessageCtrl;
import com.garradex.miya.service.im.basicmgr.FriendShipCtrl;
import com.garradex.miya.service.im.basicmgr.IChatMessageCtrl;
import com.garradex.miya.service.im.basicmgr.IFriendShipCtrl;
import com.garradex.miya.service.im.basicmgr.ISystemMessageCtrl;
import com.garradex.miya.service.im.basicmgr.SystemMessageCtrl;
import com.garradex.miya.service.im.bean.TMessage;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.im.local.ILocalReadStatusCtrl;
import com.garradex.miya.service.im.local.LocalReadStatusCtrl;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.vellara.service.protocol.IntimateFunction;
import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.StringUtil;
import com.dalvenix.core.util.ClickThrottle;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import proto.nano.IntimateProto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImBasicMgr implements IImBasicMgr {

    /**
     * Number of retries after a failed SDK login for one signature. With the counter at 0, 1 and 2
     * a failure triggers another attempt; at 3 the counter is cleared and EVENT_LOGIN_FAIL is
     * posted, giving up to four attempts.
     */
    private static final int RETRY_LOGIN_IM_TIMES = 3;
    /**
     * App id the SDK was last initialised with; start sets it at the end and returns early while
     * AppConfig.imAppId still equals it.
     */
    private int lastAppIdKey = 0;

    /**
     * Failures so far in the current loginImSdk retry run; cleared on success and after giving up,
     * and read as 0 to recognise a first failure.
     */
    private int loginImCount;

    private IImSession mIImSession;

    private IChatMessageCtrl mIChatMessageCtrl;

    private IFriendShipCtrl mIFriendShipCtrl;

    private ISystemMessageCtrl mISystemMessageCtrl;

    /**
     * Throttle for login, checked with this instance as key and a 2000 ms window.
     */
    private ClickThrottle mLimitClickUtils = new ClickThrottle();

    private ILocalReadStatusCtrl localReadStatusCtrl;

    /**
     * The chat, friendship and system-message controllers all receive the session passed in here;
     * the read-status controller takes no session.
     */
    public ImBasicMgr(IImSession iImSession) {
        this.mIImSession = iImSession;
        mIChatMessageCtrl = new ChatMessageCtrl(mIImSession);
        mIFriendShipCtrl = new FriendShipCtrl(mIImSession);
        mISystemMessageCtrl = new SystemMessageCtrl(mIImSession);
        localReadStatusCtrl = new LocalReadStatusCtrl();
    }

    @Override
    public IFriendShipCtrl getIFriendShipCtrl() {
        return mIFriendShipCtrl;
    }

    @Override
    public ISystemMessageCtrl getISystemMessageCtrl() {
        return mISystemMessageCtrl;
    }

    @Override
    public ILocalReadStatusCtrl getLocalReadStatusCtrl() {
        return localReadStatusCtrl;
    }


    /**
     * 初始化
     */
    @Override
    public void start() {
        // Skips re-initialising while the app id is unchanged. Each run that gets past this check
        // registers its own conversation listener, so a changed app id, as after ImService's admin
        // change event, adds one more.
        if (lastAppIdKey == AppConfig.imAppId) {
            return;
        }

        Application context = BaseApp.getContext();

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
        // Connection changes are only logged, while an expired user signature and a forced offline
        // each post a UserStatusEvent for other modules to react to.
        V2TIMManager.getInstance().initSDK(context, AppConfig.imAppId, config,
                new V2TIMSDKListener() {
                    @Override
                    public void onConnecting() {
                        Log2.debug("正在连接到腾讯云服务器");
                    }

                    @Override
                    public void onConnectSuccess() {
                        Log2.debug("已经成功连接到腾讯云服务器");
                    }

                    @Override
                    public void onConnectFailed(int code, String error) {
                        Log2.debug("连接腾讯云服务器失败");
                    }

                    @Override
                    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                        super.onSelfInfoUpdated(info);
                    }

                    @Override
                    public void onUserSigExpired() {
                        super.onUserSigExpired();
                        Log2.debug("在线时票据过期");
                        EventBus.post(new ImEvent.UserStatusEvent(ImEvent.UserStatusEvent.EVENT_USER_SIG_EXPIRED));
                    }

                    @Override
                    public void onKickedOffline() {
                        super.onKickedOffline();
                        Log2.debug("用户被踢下线");
                        EventBus.post(new ImEvent.UserStatusEvent(ImEvent.UserStatusEvent.EVENT_FORCE_OFFLINE));
                    }
                });


        Log2.info("im_log", "init IM sdk complete");

        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                // A new conversation joins the session's list as a changed one does.
                onConversationChanged(conversationList);
                // New conversations also post a friend status change event, which changed
                // conversations do not.
                EventBus.post(new ImEvent.SocialFriendStatusChangeEvent(true));
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                // The changed conversations replace their old entries in the session's conversation
                // list, and the other entries stay; then one update event is posted per changed
                // conversation.
                //将列表存入缓存
                IImSession session = ((IImService) ServiceCenter.get(IImService.class)).getIImSession();
                // A LinkedHashMap keyed by conversation id keeps each existing entry at its old
                // position while replacing its value, and appends unseen ids at the end. Example:
                // session list [A, B] and changed [B', C] give [A, B', C].
                Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
                for (V2TIMConversation conversation : session.getIMConversationList()) {
                    conversations.put(conversation.getConversationID(), conversation);
                }
                for (V2TIMConversation conversation : conversationList) {
                    conversations.put(conversation.getConversationID(), conversation);
                }
                session.setIMConversationList(new ArrayList<>(conversations.values()));
                for (int i = 0; i < conversationList.size(); i++) {
                    Log2.info("im_logunread_message_count", "聊天未读消息数字为:" + conversationList.size() + "位置：" + i + "de未读数:" + conversationList.get(i).getUnreadCount());
                    // One OnUpdateConversationEvent per changed conversation, carrying its user
                    // id, posted only after the merged list is stored so listeners can read it.
                    EventBus.post(new ImEvent.OnUpdateConversationEvent(conversationList.get(i).getUserID()));
                }
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount);
            }
        });

        Log2.info("im_log", " Im init finish ");
        // Recorded only after both listeners are registered, so a later start with the same id
        // does nothing.
        lastAppIdKey = AppConfig.imAppId;
        Log2.info("im_log", " Im version:" + V2TIMManager.getInstance().getVersion());
    }

    /**
     * 获取 IM SIG
     */
    private void getIMSig(final String accountId) {
        // The request is sent with no fields set; accountId travels only through this closure to
        // loginImSdk.
        final IntimateProto.GetImSigReq qq = new IntimateProto.GetImSigReq();
        IntimateFunction.GetImSig user = new IntimateFunction.GetImSig(qq) {
            @Override
            public void onResponse(IntimateProto.GetImSigResp response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // An empty signature stops the login here with only a log line; neither this path
                // nor onError posts an ImLoginEvent.
                if (!TextUtils.isEmpty(response.userSig)) {
                    loginImSdk(accountId, response.userSig);
                } else {
                    Log2.error(UserConstant.LOGIN_TAG, "IM login get tencent IM sig = %s", new Object[]{response.userSig});
                }
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                Log2.error(UserConstant.LOGIN_TAG, "IM login get tencent IM sig failed , %d-%s", new Object[]{error.getCode(), error.getMessage()});
            }
        };
        user.execute();
    }

    /**
     * 登录
     */
    @Override
    public void login(final String identify) {
        // Return if the SDK already has this non-blank user, drop calls within 2 seconds of the
        // last, then log out any other SDK user and fetch a signature whether that logout succeeds
        // or fails. The read-status controller's onLogin runs at the end of this call, before the
        // asynchronous SDK login finishes, and is skipped by both early returns.
        Log2.info("im_log", "IM login -> start" + identify);
        final String loginUser = V2TIMManager.getInstance().getLoginUser();
        Log2.debug("IM loginUser" + loginUser);

        // A null or blank identify does not match here and goes on to fetch a signature;
        // loginImSdk later drops it only if it is null.
        if (identify != null && identify.trim().length() != 0 && identify.equals(loginUser)) {
            return;
        }

        //再次登录间隔
        if (mLimitClickUtils.isFastClick(this, 2000)) {
            Log2.info("im_log", "IM login so frequently (2000)");
            return;
        }

        //未登录就获取im sig  登录
        if (!StringUtil.isEmpty(loginUser)) {
            Log2.info("im_log", "tencent IM login has user userId = " + loginUser);
            //退出当前账号以后，然后获取sig登录
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Log2.info("im_log", String.format(Locale.getDefault(),
                            "IM login -> logout (login before) success " + loginUser));
                    getIMSig(identify);
                }

                @Override
                public void onError(int code, String desc) {
                    Log2.info("im_log", String.format(Locale.getDefault(),
                            "IM login -> logout(login before) error : code = %d , msg = %s", code, desc));
                    getIMSig(identify);
                }
            });
        } else {
            getIMSig(identify);
        }
        // 更新会话状态
        localReadStatusCtrl.onLogin();
    }

    /**
     * 腾讯IM SDK 登录
     */
    private void loginImSdk(final String identify, final String userSig) {
        Log2.debug("loginImSdk : identify=" + identify);
        // A missing account or signature ends the login silently, with no event posted.
        if (identify == null || userSig == null) {
            //IM登录参数错误
            return;
        }
        V2TIMManager.getInstance().login(identify, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log2.info("im_log", "IM login success");
                // Clearing the counter lets the next login start a fresh retry run.
                loginImCount = 0;

                // Listeners get the success event before the profile is pushed and the friendship
                // controller starts.
                EventBus.post(new ImEvent.ImLoginEvent((ImEvent.ImLoginEvent.EVENT_LOGIN_SUCCESS)));

                //设置用户信息
                setImUserInfo();

                //获取IM关系链
                getIFriendShipCtrl().start();

            }

            @Override
            public void onError(int code, String desc) {
                // On the first failure of a run (counter 0) the session from IImService is reset;
                // in ImService that is the same object given to this constructor.
                Log2.info("im_log", String.format(Locale.getDefault(),
                        "IM login onError  code = %d , msg = %s", code, desc));

                //若是第一次登陆IM，清除会话缓存
                if (loginImCount == 0) {
                    ((IImService) ServiceCenter.get(IImService.class)).getIImSession().reset();
                }

                //IM登录失败重试处理
                if (loginImCount < RETRY_LOGIN_IM_TIMES) {
                    // Retries with the same signature; the counter is raised after the retry is
                    // issued.
                    loginImSdk(identify, userSig);
                    loginImCount++;
                } else {
                    // Out of retries: clear the counter and report EVENT_LOGIN_FAIL with the SDK's
                    // description.
                    loginImCount = 0;
                    // 发出通知： 失败  desc
                    EventBus.post(new ImEvent.ImLoginEvent((ImEvent.ImLoginEvent.EVENT_LOGIN_FAIL), desc));
                }
            }
        });
    }

    /**
     * 设置用户信息
     */
    @Override
    public void setImUserInfo() {

        // Without a master profile nothing is sent to the SDK.
        IMasterProfile iMasterProfile =
                ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile();

        if (null == iMasterProfile) {
            return;
        }
        String nickName = iMasterProfile.getName();

        // Name, add permission and icon from the master profile become the SDK's self info; the
        // result is only logged.
        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        // 设置用户昵称
        userFullInfo.setNickname(nickName);
        // 把用户设置为允许任何人可加
        userFullInfo.setAllowType(0);
        // 设置用户头像 URL
        userFullInfo.setFaceUrl(iMasterProfile.getIcon());

        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("im_log", "FriendShipCtrl updateFriendshipInfo success");
            }

            @Override
            public void onError(int i, String s) {
                Log2.info("im_log", " FriendShipCtrl " +
                        " updateFriendshipInfo failed: " + i + " desc" + s);
            }
        });
    }

    @Override
    public void logout() {
        // The result reaches listeners only as EVENT_LOGOUT_SUCCESS or EVENT_LOGOUT_FAIL; the
        // read-status controller is told of logout right away, without waiting for the SDK.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                EventBus.post(new ImEvent.ImLoginEvent((ImEvent.ImLoginEvent.EVENT_LOGOUT_SUCCESS)));
                Log2.info("im_log", "IM login -> logout success");
            }

            @Override
            public void onError(int code, String desc) {
                Log2.info("im_log", String.format(Locale.getDefault(),
                        "IM login -> logout error : code = %d , msg = %s", code, desc));
                EventBus.post(new ImEvent.ImLoginEvent((ImEvent.ImLoginEvent.EVENT_LOGOUT_FAIL)));

            }
        });
        // 更新会话状态
        localReadStatusCtrl.onLogOut();
    }

    @Override
    public IChatMessageCtrl getIChatMessageCtrl() {
        return mIChatMessageCtrl;
    }

    /**
     * 聊天卡片查询
     */
    @Override
    public void queryChatCardInfo(final long playerId, final List<TMessage> mDatas) {
        // Listeners get two events: this one at once with only the messages and player id, and a
        // second with the server response; on error only this first one is posted.
        EventBus.post(new ImEvent.ImPlayerInfoLabelEvent(mDatas, playerId));
        // 发起协议
        IntimateProto.GetChatCardInfoReq bc = new IntimateProto.GetChatCardInfoReq();
        bc.playerId = playerId;
        new IntimateFunction.GetChatCardInfo(bc) {
            @Override
            public void onResponse(IntimateProto.PlayerInfoLabelResp response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                EventBus.post(new ImEvent.ImPlayerInfoLabelEvent(response, mDatas, playerId));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                Log2.error("im_log", "GetChatCardInfo error : %s", new Object[]{error.getMessage()});
            }
        }.execute();
    }

    /**
     * 检查是否好友
     */
    @Override
    public void checkFriendRelation(long uId) {
        IntimateProto.CheckFriendReq req = new IntimateProto.CheckFriendReq();
        // One player id is checked per request; the response is forwarded as a FriendRelation
        // event, and errors post nothing.
        req.playerIds = new long[]{uId};
        new IntimateFunction.CheckFriend(req) {
            @Override
            public void onResponse(IntimateProto.CheckFriendResp response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                EventBus.post(new ImEvent.FriendRelation(response));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
            }
        }.execute();
    }

    @Override
    public void onChangeLogin() {
        // Only the read-status controller reacts to an account change; the SDK login is left as
        // is.
        localReadStatusCtrl.onChangeLogin();
    }
}
