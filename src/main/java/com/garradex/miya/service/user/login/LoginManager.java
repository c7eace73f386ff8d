/*
 * Drives account login: a short-link login (third-party code, quick phone login or SMS code)
 * yields a token, which is stored in the shared UserSession and then used to authenticate the
 * long-link connection through ConnectService. The constructor registers a connection watcher and
 * at once tries a long-link login with any stored token, and each later successful reconnect
 * repeats that login while a token is present. A successful long-link login loads the player
 * profile, wallet balance, IM login and a possible room jump, and caches up to six recent accounts
 * in preferences. Logout, account change, kick-out and switch paths clear or replace the session
 * token and stop or restart the connection, and outcomes reach the UI as EventBus events.
 */
package com.garradex.miya.service.user.login;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.IAppService;
import com.garradex.miya.service.app.onoff.AppOnOffUtil;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.report.IReportService;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.report.ReportEntry;
import com.garradex.miya.service.user.ILoginManager;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.event.EventLogin;
import com.garradex.miya.service.user.event.EventProfile;
import com.garradex.miya.service.user.event.EventToast;
import com.garradex.miya.service.user.event.UserEvent;
import com.garradex.miya.service.user.session.UserSession;
import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.push.PushClient;
import com.kerry.util.ValueParser;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.user.login.bean.LoginPlayerInfo;
import com.vellara.app.user.login.login.LoginPageEvent;
import com.vellara.app.utils.AppUtils;
import com.vellara.service.protocol.AccountProtocol;
import com.vellara.service.protocol.DialogProtocol;
import com.vellara.service.protocol.H5Protocol;
import com.vellara.service.protocol.ThirdPartyProtocol;
import com.vellara.service.protocol.WalletProtocol;
import com.vellara.skin.R;
import com.talrelin.miya.config.AppConfig;
import com.talrelin.miya.lib_shanyan.view.OneClickController;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.connect.service.event.ConnectStateEvent;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.SessionManager;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.LogoutUtil;
import com.dalvenix.core.util.PreferenceHelper;

import proto.nano.ChairMessages;
import proto.nano.LoginProto;
import proto.nano.MoneyMessages;
import proto.nano.MoneyReplies;
import proto.message.ProtoCommon;
import proto.nano.UpdateProtocol;
import login.nano.LoginMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于登录相关的流程业务
 */
public class LoginManager implements ILoginManager {
    /**
     * Session shared by every flow here; an empty token is the logged-out state that the watcher
     * and doStartSocketLogin check before attempting a long-link login.
     */
    private UserSession mUserSession;
    /**
     * Holds the latest logout request built by changeAccountLogout; each call replaces it.
     */
    private AccountProtocol.Logout mLogoutFunction;
    /**
     * Password from the last handleShortLoginSuccess whose bind-phone lookup succeeded ("" when
     * null was passed); cacheLoginInfo stores it with the recent-account entry, so it must be set
     * before the player load that follows the long-link login. Paths that skip that lookup, such
     * as startup or switchAccount, keep the previous value.
     */
    private String curPassword = "";

    public LoginManager(UserSession userSession) {
        this.mUserSession = userSession;
        // Registered before the startup login so that a connect-success event raised after
        // checkAndStartService still reaches the watcher and triggers doLongLinkLogin.
        EventBus.register(new LongLinkWatcher());
        // Uses whatever token the session already holds; with no stored token nothing is started.
        doStartSocketLogin(true);
    }

    /**
     * Inner, non-static class so its handler can read mUserSession and call the outer login
     * methods; greenrobot delivers its events on a background thread.
     */
    @SuppressWarnings("unused")
    /** @noinspection unused*/
    public class LongLinkWatcher {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onConnectChange(ConnectStateEvent stateEvent) {
            // Each successful connect or reconnect starts a fresh long-link login, but only while
            // a token is stored, so after logoutClear a reconnect does not log back in.
            if (stateEvent.isSuccess()) {
                Log2.debug(UserConstant.LOGIN_TAG, "connect success,state = %d", stateEvent.getState());
                if (!TextUtils.isEmpty(mUserSession.getToken())) {
                    doLongLinkLogin(mUserSession.getToken());
                }
            } else {
                // Any non-success state marks the connection unauthenticated; it stays so until
                // onLongLoginSuccess sets it true again.
                ConnectService connectService = ServiceCenter.get(ConnectService.class);
                connectService.setIsAuthed(false);
            }
        }
    }


    /**
     * 短链接登录成功后的处理
     */
    @Override
    public void handleShortLoginSuccess(final String phone, final boolean needPullPhoneBindAccount, final int loginForm, final String token, boolean isNew, final String password, String bigToken) {
        // These session fields are written before the request, so they hold even if the bind-phone
        // lookup below fails.
        mUserSession.setIsNew(isNew);
        mUserSession.setLoginType(loginForm);
        mUserSession.setPhoneBigToken(bigToken);


        UpdateProtocol.BindPhoneIdsRequest param = new UpdateProtocol.BindPhoneIdsRequest();
        param.needPullPhoneBindAccount = needPullPhoneBindAccount;
        new DialogProtocol.GetBindPhoneIds(param) {
            // The new token is not in the session yet, so it is added as X-Token on top of the
            // default RPC headers for this request only.
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = this.getRpcHeaders();
                headers.put("X-Token", token);
                return headers;
            }

            @Override
            public void onResponse(UpdateProtocol.BindPhoneIdsResponse response, boolean fromCache) {
                Log2.info(UserConstant.LOGIN_TAG, " GetBindPhoneIds success,response ");
                super.onResponse(response, fromCache);
                // Kept for cacheLoginInfo, which runs later after the long-link player load; null
                // becomes "".
                if (password != null) {
                    curPassword = password;
                } else {
                    curPassword = "";
                }
                //本地缓存绑定手机号码开关状态
                AppOnOffUtil.setBindPhoneOpen(response.bindPhoneOpen);
                // Tells the login page its pending status is over before routing to account
                // selection or the hall.
                EventBus.post(new LoginPageEvent.Status(false));
                handleBindPhoneInfo(phone, response, token);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                Log2.error(UserConstant.LOGIN_TAG, "GetBindPhoneIds" + error.getMessage());
                // Logs only the masked form of the session token.
                Log2.debug(UserConstant.LOGIN_TAG, "GetBindPhoneIds error: token = " + maskToken(mUserSession.getToken()));
                super.onError(error, fromCache);
                // A failed lookup does not stop login: the token is still stored and the hall is
                // opened, and a LoginCompleteEvent carrying false and the error message is also
                // posted.
                mUserSession.setToken(token);
                handleBindPhoneCompleted();
                dispatchEvent(new EventLogin.LoginCompleteEvent(false, error.getMessage()));
            }

        }.execute();
    }

    private void handleBindPhoneInfo(String phone, UpdateProtocol.BindPhoneIdsResponse response, String token) {
        // Several bound accounts open the selection screen, which gets the response as protobuf
        // bytes plus the token; the token is not saved to the session on this branch. Example:
        // phoneIds of length 2 goes to the selection screen, while length 1 or 0 stores the token
        // and continues straight to the hall.
        if (response.phoneIds.length > 1) {
            ARouter.getInstance().build("/login/login/SelectAccountActivity")
                    .withString("phone", phone)
                    .withByteArray("ShowBindPhoneIdsRes", MessageNano.toByteArray(response))
                    .withString("SelectAccountToken", token).greenChannel().navigation();

        } else {
            mUserSession.setToken(token);
            handleBindPhoneCompleted();
        }
    }

    @Override
    public void handleBindPhoneCompleted() {
        // Callers must have stored the token first, since startSocketLogin reads it from the
        // session; every caller here does so.
        Log2.debug(this, "handleBindPhoneCompleted: needCompleteUserInfo = %b", mUserSession.isNewPlayer());
        startSocketLogin();
        // Navigates from the current top activity; LoginCompleteEvent(true) is posted only once
        // the hall has arrived, not when navigation starts.
        ARouter.getInstance().build("/hall/HallActivity")
                .navigation(BaseApp.gStack.getTopActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        dispatchEvent(new EventLogin.LoginCompleteEvent(true, ""));
                        Report.INSTANCE.showHomePage();
                    }
                });

    }

    @Override
    public void thirdLogin(final int loginType, String code, String accessToken) {

        LoginMessages.ThirdLoginRequest param = new LoginMessages.ThirdLoginRequest();
        // getChannel always returns 0.
        param.channel = getChannel();

        // loginType 3 sends the social_login_wx_app_id string and fills wxCode; every other type
        // sends the qq app id and fills qqCode.
        if (3 == loginType) {
            param.appId = BaseApp.getApplication().getString(R.string.social_login_wx_app_id);
            param.wxCode = code;
        } else {
            //登录appId
            param.appId = BaseApp.getApplication().getString(R.string.social_login_qq_app_id);
            param.qqCode = code;
        }
        param.deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();
        // Client type 20 is the fixed value used by every login request in this class.
        param.clientType = 20;
        param.loginType = loginType;
        login.nano.Extras.ThirdPartyExtra thirdPartyExtra = new login.nano.Extras.ThirdPartyExtra();
        thirdPartyExtra.accessToken = accessToken;
        param.extra = thirdPartyExtra;
        Log2.info(UserConstant.LOGIN_TAG, "thirdLogin start ");
        new ThirdPartyProtocol.ThirdLogin(param) {
            @Override
            public void onResponse(LoginMessages.ThirdLoginResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Success with needBindPhone sends the user to the bind-phone page with the
                // server's bindPhoneToken and no phone; success without it continues as a
                // short-link login. An unsuccessful response opens the sex-selection screen
                // carrying the server's thirdLoginType and thirdLoginToken with empty phone and
                // smsCode.
                if (response.success) {
                    if (response.info.needBindPhone) {
                        EventBus.post(new LoginPageEvent.ShowBindPhone("", false, loginType, response.info.bindPhoneToken));
                    } else {
                        if (loginType == 3 || loginType == 2) {
                            mUserSession.setIsNew(response.info.isNew);
                        }
                        // "0" is reported as the success code; reportPlatform writes an entry only
                        // for forms 1010, 3 and 1013, so type 2 produces none.
                        reportPlatform(loginType, "0");
                        handleShortLoginSuccess("", false, loginType, response.info.token, response.info.isNew, "", response.info.phoneBigToken);
                        Log2.debug(UserConstant.LOGIN_TAG, "thirdlogin success loginForm = %d ", loginType);
                    }
                } else {
                    ARouter.getInstance().build("/login/login/LoginSelectSexActivity")
                            .withInt("thirdLoginType", response.thirdLoginType)
                            .withString("thirdLoginToken", response.thirdLoginToken)
                            .withString("phone", "").withString("smsCode", "").greenChannel().navigation();
                }
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                // The error code becomes the k1 value, for the same forms reportPlatform handles.
                reportPlatform(loginType, String.valueOf(error.getCode()));
                EventBus.post(new LoginPageEvent.Status(false));
                Toast2.show(error.getMessage());
                Log2.warn(UserConstant.LOGIN_TAG, "thirdlogin failed loginForm = %d , e = %s", loginType, error.toString());
            }
        }.execute();
    }

    /**
     * 闪验登录
     */
    @Override
    public void quickLogin(String phone, String smsToken) {
        // Quick phone login sends the phone and token obtained by the one-click flow; the answer
        // decides between the SMS login below and the sex-selection screen.
        LoginMessages.QuickLoginRequest param = new LoginMessages.QuickLoginRequest();
        param.phone = phone;
        param.deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();
        param.clientType = 20;
        login.nano.Extras.ThirdPartyExtra thirdPartyExtra = new login.nano.Extras.ThirdPartyExtra();
        thirdPartyExtra.accessToken = smsToken;
        param.extra = thirdPartyExtra;
        Log2.info(UserConstant.LOGIN_TAG, "thirdLogin start ");
        new ThirdPartyProtocol.QuickLogin(param) {
            @Override
            public void onResponse(LoginMessages.QuickLoginResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response.success) {
                    // The one-click controller is finished before the SMS login starts, whatever
                    // that login's outcome.
                    OneClickController.INSTANCE.finish();
                    // userId goes over as text and is parsed back to a long inside loginPhoneSms.
                    loginPhoneSms(response.needPullPhoneBindAccount, String.valueOf(response.userId), response.phone, response.smsCode);
                } else {
                    // Failure opens sex selection with type 3 and the phone and smsCode from the
                    // response.
                    ARouter.getInstance().build("/login/login/LoginSelectSexActivity")
                            .withInt("type", 3)
                            .withString("phone", response.phone).withString("smsCode", response.smsCode).greenChannel().navigation();
                }
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

    /**
     * SMS-code login that ends in the same short-link handling with login form 4, or in the
     * bind-phone page when the server asks for it.
     */
    private void loginPhoneSms(boolean needPullPhoneBindAccount, String userId, final String phoneNo, String smsToken) {
        LoginMessages.PhoneSmsLoginRequest param = new LoginMessages.PhoneSmsLoginRequest();
        param.userId = ValueParser.parseLong((Object) userId);
        param.phone = phoneNo;
        param.channel = getChannel();
        param.smsCode = smsToken;
        param.deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();
        param.clientType = 20;
        Log2.debug(UserConstant.LOGIN_TAG, "loginPhoneSms start phoneNo: %s  ,smsToken %s", param.phone, param.smsToken);
        new ThirdPartyProtocol.PhoneSmsLogin(param) {
            @Override
            public void onResponse(LoginMessages.PhoneSmsLoginResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(UserConstant.LOGIN_TAG, "loginPhoneSms response start longLogin  ");
                if (response.needBindPhone) {
                    EventBus.post(new LoginPageEvent.ShowBindPhone(phoneNo, needPullPhoneBindAccount, 4, response.bindPhoneToken));
                } else {
                    handleShortLoginSuccess(phoneNo, needPullPhoneBindAccount, 4, response.token, response.isNew, "", response.phoneBigToken);
                }
                // Reported with k1 "0" for every response, including the bind-phone branch; SMS
                // login uses k2 "3", which no reportPlatform branch writes.
                ServiceCenter.get(IReportService.class).reportEntry(new ReportEntry("login0002").put("k1", "0").put("k2", "3"));
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                int code = error.getCode();
                String message = error.getMessage();
                Log2.debug(UserConstant.LOGIN_TAG, "loginPhoneSms fail : %d  , %s", code, message);
                // Failures go to the UI as LoginPhoneFailed with the server code and message; no
                // toast is shown here.
                dispatchEvent(new EventLogin.LoginPhoneFailed(code, message));
                ServiceCenter.get(IReportService.class).reportEntry(new ReportEntry("login0002").put("k1", String.valueOf(code)).put("k2", "3"));
            }
        }.execute();

    }

    /**
     * Maps login form to the k2 value of a login0002 entry: 1010 gives "1", 3 gives "2", 1013
     * gives "4", and other forms report nothing. Example: reportPlatform(3, "0") reports k1 "0",
     * k2 "2".
     */
    private void reportPlatform(int loginForm, String error) {
        if (loginForm == 1010) {
            ServiceCenter.get(IReportService.class).reportEntry(new ReportEntry("login0002").put("k1", error).put("k2", "1"));
        } else if (loginForm == 3) {
            ServiceCenter.get(IReportService.class).reportEntry(new ReportEntry("login0002").put("k1", error).put("k2", "2"));
        } else if (loginForm == 1013) {
            ServiceCenter.get(IReportService.class).reportEntry(new ReportEntry("login0002").put("k1", error).put("k2", "4"));
        }
    }

    private int getChannel() {
        return 0;
    }

    /**
     * Public entry that starts the long-link login with the current session token.
     */
    public void startSocketLogin() {
        doStartSocketLogin(false);
    }

    /**
     * 刷新个人信息
     *
     * @param uid 需要查询的uid
     */
    @Override
    public void refreshSelfProfile(long uid) {
        // Refreshes only the session player and posts PlayerRefresh; unlike getlongLinkPlayer it
        // does not notify SessionManager, log into IM or update the recent-account cache.
        UpdateProtocol.PlayerRequest playerReq = new UpdateProtocol.PlayerRequest();
        playerReq.uid = uid;
        new DialogProtocol.GetPlayer(playerReq) {
            @Override
            public void onResponse(UpdateProtocol.PlayerResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(UserConstant.LOGIN_TAG, "getPlayer Success data = %s", response.toString());
                mUserSession.setPlayer(response);
                dispatchEvent(new EventProfile.PlayerRefresh());
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Toast2.show(error.getMessage());
                Log2.warn(UserConstant.LOGIN_TAG, "getPlayer Failed - %s", error.getMessage());
            }
        }.execute();
    }

    /**
     * 更换账号,生成新token后重启服务器连接
     *
     * @param usrId 主账号id
     * @param phone 主账号手机号
     * @param token 旧token
     */
    @Override
    public void createNewTokenAndLogin(String usrId, long phone, String token, String password, boolean fromLogin) {
        UpdateProtocol.CreateNewTokenRequest createNewTokenReq = new UpdateProtocol.CreateNewTokenRequest();
        // The account field takes usrId and playerId takes the long argument named phone.
        createNewTokenReq.account = usrId;
        createNewTokenReq.playerId = phone;

        ProtoCommon.AuthInfo authInfo = new ProtoCommon.AuthInfo();
        authInfo.secret = password;
        createNewTokenReq.auth = authInfo;

        new DialogProtocol.CreateNewToken(createNewTokenReq) {
            // The request is authorised with the old token passed in, not with the session token.
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = this.getRpcHeaders();
                Log2.debug("token日志(NewTokenAndLogin)：" + maskToken(token));
                headers.put("X-Token", token);
                return headers;
            }

            @Override
            public void onResponse(UpdateProtocol.CreateNewTokenResponse response, boolean fromCache) {
                Log2.debug(UserConstant.LOGIN_TAG, " CreateNewTokenReq success,response.key = %s ", maskToken(response.key));
                super.onResponse(response, fromCache);
                // From the login page the new key is stored and the hall opened, which starts the
                // long-link login; otherwise the full account-change path runs.
                if (fromLogin) {
                    mUserSession.setToken(response.key);

                    handleBindPhoneCompleted();
                } else {
                    handleChangeAccount(response);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(UserConstant.LOGIN_TAG, " CreateNewTokenReq failure,error string = %s ", error.toString());

                Toast2.show(error.getMessage());
                // The failure event carries the server code and message after the toast.
                dispatchEvent(new EventLogin.CreateNewTokenEvent(error.getCode(), error.getMessage()));
            }

        }.execute();
    }

    private void handleChangeAccount(UpdateProtocol.CreateNewTokenResponse response) {
        // Order matters: changeAccountLogout reads the old token into its logout request and then
        // clears the session, so the new key must be stored only afterwards or it would be sent in
        // the logout and wiped by logoutClear.
        changeAccountLogout();
        mUserSession.setToken(response.key);
        dispatchEvent(new EventLogin.CreateNewTokenEvent(response));
        ConnectService connectService = ServiceCenter.get(ConnectService.class);
        // The connection is stopped before restarting with the new token; startSocketLogin stops
        // it again and reconnects with that token.
        connectService.stopConnect();
        startSocketLogin();
    }

    /**
     * 启动长链接
     *
     * @param isInit 是否是软件初始化
     */
    private void doStartSocketLogin(boolean isInit) {
        // With an empty token nothing happens; otherwise the connection is restarted with this
        // token.
        String token = mUserSession.getToken();
        Log2.info(UserConstant.LOGIN_TAG, "start socket");
        if (!TextUtils.isEmpty(token)) {
            if (AppContext.isDebug()) {
                Log2.debug(UserConstant.LOGIN_TAG, " current url = %s", AppConfig.getCurrentUrl());
            }

            ConnectService connectService = ServiceCenter.get(ConnectService.class);

            connectService.stopConnect();
            connectService.setToken(token);
            connectService.checkAndStartService();

            // If the link is already up, log in now; otherwise the watcher's connect event
            // triggers doLongLinkLogin once the link comes up.
            if (connectService.isLongLinkConnected()) {
                Log2.info(UserConstant.LOGIN_TAG, " LongLinkConnected = ture - doLongLinkLogin");
                doLongLinkLogin(token);
            }
        }
    }


    /**
     * 执行长链需要的登陆操作
     *
     * @param token 登录token
     */
    private void doLongLinkLogin(String token) {

        String deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();
        String pushToken = PushClient.getInstance().getClientId();
        Log2.debug(UserConstant.LOGIN_TAG, " current login on DeviceId = %s  , pushToken = %s ", deviceId, pushToken);
        LoginProto.LongLinkLoginRequest loginReq = new LoginProto.LongLinkLoginRequest();
        loginReq.token = token;
        loginReq.deviceId = deviceId;
        loginReq.clientType = 20;
        // A missing push client id is sent as "" rather than null.
        loginReq.pushToken = pushToken != null ? pushToken : "";
        loginReq.extras = new String[]{
                "0",
                "0"
        };

        Log2.debug(UserConstant.LOGIN_TAG, "start doLongLinkLogin params = %s - %s - %d - %s",
                maskToken(token),
                deviceId,
                20,
                pushToken);
        // Timed from before the request so costTime on success covers the whole round trip.
        final ReportEntry reportEntry = new ReportEntry("LONGLINK_LOGIN");
        reportEntry.markStartTime();
        new AccountProtocol.LongLinkLogin(loginReq) {
            // Supplies the token passed to this method for the request.
            protected String getToken() {
                return token;
            }

            @Override
            public void onResponse(LoginProto.LongLinkLoginResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(UserConstant.LOGIN_TAG, " LongLinkLogin success,accountId = %d ", response.accountId);
                // An account id of 0 is treated as a failed login: a toast, then a full logout
                // back to the login page.
                if (response.accountId == 0) {
                    EventBus.post(new EventToast.ToastMsg("登录失败"));
                    logout();
                } else {
                    // On a real account id the id is spread to the profile, crash reporting and
                    // ConnectService before the follow-up requests run; player, wallet and room
                    // requests are asynchronous, so onLongLoginSuccess sets the authed flag and
                    // posts its event before their results arrive.
                    mUserSession.getMasterProfile().setId(response.accountId);

                    //长链接登录成功，则crash sdk记录userID
                    CrashProxy.setUserId(response.accountId+"");

                    ConnectService connectService = ServiceCenter.get(ConnectService.class);
                    connectService.setUid(response.accountId);
                    ServiceCenter.get(IReportService.class).reportEntry(reportEntry.costTime().success());
                    Log2.debug("LiveService", "relogin- onlogin call sdk-init  uid = %d", response.accountId);
                    ServiceCenter.get(ILiveService.class).init(response.accountId, true);
                    getlongLinkPlayer(response.accountId);
                    initMoney(null);
                    onLongLoginSuccess();
                    requestH5SkipClient();

                    //注册用户
                    if (mUserSession != null && (mUserSession.isNewPlayer())) {
                        //firebase 打点
                        ServiceCenter.get(IReportService.class).reportFirebaseSignIn(String.valueOf(response.accountId));
                        //通知拉新
                        ServiceCenter.get(IReportService.class).reportUserInvite();
                    }
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(UserConstant.LOGIN_TAG, " LongLinkLogin fail: code = " + error.getCode() + "error =" + error.toString());
                // These three codes clear the session without LogoutUtil and open the login page
                // with showPop true, after flagging the change-device popup in the session.
                if (error.getCode() == 37011 || error.getCode() == 37004 || error.getCode() == 33005) {
                    Log2.error(UserConstant.LOGIN_TAG, "LongLinkLogin fail,走不跳转登录页逻辑,showPop = true");

                    changeAccountLogout();
                    mUserSession.setNeedShowChangeDevicePop(true);
                    skipToLogin(true);
                } else if (error.getCode() == 37001
                        || error.getCode() == 37003
                        || error.getCode() == 37002
                        || error.getCode() == 37006
                        || error.getCode() == 16666
                        || error.getCode() == 33001
                        || error.getCode() == 33002
                        || error.getCode() == 33003
                        || error.getCode() == 37005
                        || error.getCode() == 37009
                        || error.getCode() == 37010
                        ) {
                    // This group shows the server message, posts LoginLongLingError and runs the
                    // full logout, opening the login page with showPop false.
                    EventBus.post(new EventToast.ToastMsg(error.getMessage()));
                    dispatchEvent(new EventLogin.LoginLongLingError(error.getCode(), error.getMessage()));
                    Log2.error(UserConstant.LOGIN_TAG, "LongLinkLogin fail,走跳转登录页逻辑");
                    logout();
                } else {
                    // Any other code keeps the session and only schedules an unauthenticated log
                    // upload 60000 ms (one minute) later on the session handler.
                    SessionManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ServiceCenter.get(IUserService.class).getUserBasicMgr().getFeedService().uploadLogFileNoAuth();
                        }
                      }, 60000);
                }
                // The timed entry is reported as failed only for codes of zero or below;
                // LONGLINK_LOGIN_FAIL below is reported for every error, with network state and
                // code, through a new local entry that hides the outer one.
                if (error.getCode() <= 0) {
                    ServiceCenter.get(IReportService.class).reportEntry(reportEntry.fail());
                }
                ReportEntry reportEntry = new ReportEntry("LONGLINK_LOGIN_FAIL");
                ServiceCenter.get(IReportService.class).reportEntry(reportEntry.netState().errorCode(error.getCode()));
            }

        }.execute();
    }

    private void requestH5SkipClient() {
        ChairMessages.SkipClientRequest req = new ChairMessages.SkipClientRequest();
        // Sends the device channel; a response with hasRoom and a nonzero roomId enters that room,
        // anything else does nothing.
        req.channel = AppUtils.getDeviceChannel(BaseApp.getApplication());
        new H5Protocol.SkipClient(req){
            @Override
            public void onResponse(ChairMessages.SkipClientResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response.hasRoom && response.roomId != 0) {
                    ServiceCenter.get(RoomEnterService.class).enterRoom(response.roomId, null);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
            }
        }.execute();
    }

    private void onLongLoginSuccess() {
        // Marks the connection authenticated, the state that the watcher clears on a failed
        // connect, and then notifies listeners.
        ServiceCenter.get(ConnectService.class).setIsAuthed(true);
        dispatchEvent(new EventLogin.OnLongLoginSuccess());
    }

    private void getlongLinkPlayer(final long uid) {
        UpdateProtocol.PlayerRequest playerReq = new UpdateProtocol.PlayerRequest();
        playerReq.uid = uid;
        new DialogProtocol.GetPlayer(playerReq) {
            @Override
            public void onResponse(UpdateProtocol.PlayerResponse response, boolean fromCache) {

                super.onResponse(response, fromCache);
                Log2.debug(UserConstant.LOGIN_TAG, "getPlayer Success data = %s", response.toString());
                // The session player is stored before the events so listeners of PlayerLogin and
                // PlayerRefresh read the new data; IM login uses the player uid as text and the
                // recent-account cache is updated last.
                mUserSession.setPlayer(response);
                SessionManager.getInstance().onPlayerLoaded();
                getIMSig(response.player.uid + "");
                dispatchEvent(new EventLogin.PlayerLogin(1, response.player));
                dispatchEvent(new EventProfile.PlayerRefresh());
                cacheLoginInfo(response);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Toast2.show(error.getMessage());
                Log2.warn(UserConstant.LOGIN_TAG, "getPlayer Failed - %s", error.getMessage());
            }
        }.execute();
    }

    private void cacheLoginInfo(UpdateProtocol.PlayerResponse response) {
        // Without a player nothing is cached.
        if (response == null || response.player == null) {
            return;
        }
        LoginPlayerInfo loginPlayerInfo;
        // 钱包 可能为空
        if (response.wallet != null) {
            // A missing wallet is stored as coins "" and level 0; the false flag and curPassword
            // go into every entry.
            loginPlayerInfo = new LoginPlayerInfo(response.player.uid, response.player.nickname, response.player.avatar, response.player.sex, response.wallet.coins, response.wallet.level, false, curPassword);
        } else {
            loginPlayerInfo = new LoginPlayerInfo(response.player.uid, response.player.nickname, response.player.avatar, response.player.sex, "", 0, false, curPassword);
        }
        //缓存 用户头像和钱数等信息
        PreferenceHelper helper = PreferenceHelper.getInstance(BaseApp.getContext(), "LoginPlayerInfoList");
        String loginPlayerInfoList = helper.getString("LoginPlayerInfo", "");
        ArrayList<LoginPlayerInfo> arrayList = null;
        // The stored JSON list is read and every entry with the same uid is removed, so each
        // account appears once.
        if (!loginPlayerInfoList.isEmpty()) {
            arrayList = new Gson().fromJson(loginPlayerInfoList, new TypeToken<ArrayList<LoginPlayerInfo>>() {
            }.getType());

            Iterator<LoginPlayerInfo> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                LoginPlayerInfo playerInfo = iterator.next();
                if (playerInfo.getUid() == response.player.uid) {
                    iterator.remove();
                }
            }
        } else {
            arrayList = new ArrayList<>();
        }
        // The newest login goes first and only the first six are kept. Example: stored
        // [A,B,C,D,E,F] with new uid G gives [G,A,B,C,D,E,F], trimmed to [G,A,B,C,D,E]; if B logs
        // in again, [B,A,C,D,E,F] stays at six.
        arrayList.add(0, loginPlayerInfo);
        ArrayList<LoginPlayerInfo> arrayList2 = new ArrayList<>();
        if (arrayList.size() > 6) {
            arrayList2.addAll(arrayList.subList(0, 6));
        } else {
            arrayList2.addAll(arrayList);
        }
        String jsonStr = new Gson().toJson(arrayList2);
        helper.putString("LoginPlayerInfo", jsonStr);
    }

    /**
     * 关联钱包
     */
    private void initMoney(final Runnable runnable) {
        // Stores the wallet balance in the session, then runs the optional callback only on
        // success; the caller here passes null.
        MoneyMessages.GetMoneyRequest req = new MoneyMessages.GetMoneyRequest();
        new WalletProtocol.GetMoney(req) {
            @Override
            public void onResponse(MoneyReplies.MoneyInfo response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(UserConstant.LOGIN_TAG, " initMoney -- %s", response.toString());
                mUserSession.setMasterMoney(response.balance);

                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);

                Toast2.show(error.getMessage());
                Log2.warn(UserConstant.LOGIN_TAG, "%d--%s", error.getCode(), error.getMessage());

            }

        }.execute();

    }

    /**
     * 登录IM
     */
    private void getIMSig(String userId) {
        // Logs into IM with the given user id text.
        ServiceCenter.get(IImService.class).getIImBasicMgr().login(userId);
    }


    /**
     * Clears local login state and tells the server: SessionManager and the IM listener are
     * detached first, and the logout request captures the token before logoutClear empties it.
     */
    private void changeAccountLogout() {

        SessionManager.getInstance().onLogout();
        com.vellara.app.im.ImBroadcastManager.getInstance().setListener(null);

        LoginProto.LogoutRequest logout = new LoginProto.LogoutRequest();
        logout.token = mUserSession.getToken();
        logoutClear();
        mLogoutFunction = new AccountProtocol.Logout(logout) {
            @Override
            public void onResponse(LoginProto.LogoutResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(UserConstant.LOGIN_TAG, " logout success");
                ConnectService connectService = ServiceCenter.get(ConnectService.class);
                // The link is stopped only if the session token is still empty when the reply
                // arrives, so a new token stored meanwhile by handleChangeAccount keeps its fresh
                // connection; the error path does the same.
                if (TextUtils.isEmpty(mUserSession.getToken())) connectService.stopConnect();
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                ConnectService connectService = ServiceCenter.get(ConnectService.class);
                if (TextUtils.isEmpty(mUserSession.getToken())) connectService.stopConnect();

                Toast2.show(error.getMessage());
                Log2.info(UserConstant.LOGIN_TAG, "logout error,code = " + error.getCode() + "error = " + error.toString());
            }


        };
        mLogoutFunction.execute();
    }

    /**
     * 登出账号
     */
    @Override
    public void logout() {
        // Full logout: LogoutUtil runs first, then the session is cleared and the server told,
        // then the login page opens with no popup.
        LogoutUtil.INSTANCE.onLogout();
        Log2.info(UserConstant.LOGIN_TAG, " Logout");
        changeAccountLogout();
        skipToLogin(false);
    }

    private void skipToLogin(boolean showPop) {
        // NEW_TASK with CLEAR_TASK leaves the login selection screen as the only activity, and
        // greenChannel skips ARouter interceptors; showPop tells that screen whether to show the
        // popup.
        ARouter.getInstance().build("/login/login/LoginSelectActivity")
                .withBoolean("showPop", showPop)
                .greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * 根据参数标志决定是否关闭账号和跳转登录页
     */
    @Override
    public void logout(boolean isChangeAccountLogout, boolean isJumpToLogin) {
        // With both flags false this only logs; neither branch calls LogoutUtil.
        Log2.debug(UserConstant.LOGIN_TAG, " Logout with param isChangeAccountLogout = %b ,isJumpToLogin = %b", isChangeAccountLogout, isJumpToLogin);
        if (isChangeAccountLogout) {
            changeAccountLogout();
        }
        if (isJumpToLogin) {
            skipToLogin(false);
        }
    }

    /**
     * 更新本地数据为默认状态
     */
    private void logoutClear() {
        Log2.info(UserConstant.LOGIN_TAG, " mUserSession logoutClear()");
        // Reset first, then the empty token that the watcher and doStartSocketLogin treat as
        // logged out.
        mUserSession.reset();
        mUserSession.setToken("");
    }


    /**
     * 创建密码
     */
    @Override
    public void updatePassword(String pwd, String confirmPwd, String verifyCode) {
        // Success posts UpdateIdPassword with code 0 and an empty message; failure shows a toast
        // and posts the server code and message.
        final UpdateProtocol.UpdatePasswordRequest addLoginIdReq = new UpdateProtocol.UpdatePasswordRequest();
        addLoginIdReq.oldPassword = pwd;
        addLoginIdReq.newPassword = confirmPwd;
        addLoginIdReq.confirmPassword = verifyCode;
        new DialogProtocol.UpdatePassword(addLoginIdReq) {

            @Override
            public void onResponse(UpdateProtocol.UpdatePasswordResponse response, boolean fromCache) {

                super.onResponse(response, fromCache);
                Log2.info(UserConstant.PASSWORD_TAG, "add login_password callback ");

                dispatchEvent(new EventLogin.UpdateIdPassword(0, ""));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.debug(UserConstant.PASSWORD_TAG, "add login_password callback - %s", error.toString());
                Toast2.show(error.getMessage());

                dispatchEvent(new EventLogin.UpdateIdPassword(error.getCode(), error.getMessage()));
            }

        }.execute();
    }


    /**
     * 接收从长链接推送的登录事件
     */
    public void loginOtherDevice(LoginProto.LoginOtherDevice event) {

        // Pushed login notices with code 80 are ignored; others post LoginOutWithOtherDeviceEvent
        // only when the reported device id differs from this device's id.
        String deviceId = ServiceCenter.get(IAppService.class).getAppBasicMgr().getDeviceManager().getDeviceId();

        Log2.debug(UserConstant.LOGIN_TAG, " push last login on Device  - %s", event);

        if (event.code == 80) {
            return;
        }

        if (!deviceId.equals(event.deviceId)) {
            Log2.debug(UserConstant.LOGIN_TAG, " login on otherDevice  - %s", event.deviceId);
            dispatchEvent(new UserEvent.LoginOutWithOtherDeviceEvent());
        }
    }


    public void kickOut(LoginProto.KickOut kickOutEvent) {
        // Shows the kick-out toast, then runs the full logout to the login page.
        EventBus.post(new EventToast.ToastMsg("您的帐号被踢下线"));
        logout();
    }


    private void dispatchEvent(Object eventObj) {
        // Single place where this class posts events to the bus.
        EventBus.post(eventObj);
    }

    /**
     * 日志中隐藏token内容
     */
    private static String maskToken(String token) {
        // Null or empty gives "", any other token "***", so logs show only whether a token
        // existed.
        return TextUtils.isEmpty(token) ? "" : "***";
    }


    /**
     * 更新push信息
     */
    @Override
    public void updatePushCId(String pushCId) {
        // Sends the push client id to the server; a failure is only logged.
        LoginProto.PushCIdRequest proReq = new LoginProto.PushCIdRequest();
        proReq.cId = pushCId;
        new AccountProtocol.UpdatePushCId(proReq) {
            @Override
            public void onResponse(LoginProto.PushCIdResponse response, boolean fromCache) {
                super.onResponse(response, fromCache);
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                Log2.debug(UserConstant.LOGIN_TAG, "error ,AfterLoginReport %s .", error.toString());
            }
        }.execute();
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount(boolean isNew, int loginType, String phone, String token, String bigToken) {
        //切换成功后解除先前绑定
        if( mUserSession.getMasterProfile().getId()> 0){
            // The push alias of the previous account is unbound only when a positive id is known.
            PushClient.getInstance().unbindAlias(""+mUserSession.getMasterProfile().getId());
        }

        // 先清空旧的id信息
        mUserSession.getIdAccountSession().reset();
        // Only the id-account part of the session is reset before the new type, flags and token
        // are written; no logout request is sent and the session is not fully cleared, unlike
        // handleChangeAccount.
        mUserSession.setIsNew(isNew);
        mUserSession.setLoginType(loginType);
        mUserSession.setPhoneBigToken(bigToken);
        mUserSession.setToken(token);
        //重置绑定手机号码开关
        AppOnOffUtil.setBindPhoneOpen(false);
        // Starts the long-link login with the new token, then notifies the UI and SessionManager
        // of the switch.
        startSocketLogin();
        dispatchEvent(new EventLogin.SwitchLoginCompleteEvent(true, ""));
        SessionManager.getInstance().onSwitchAccount();
    }


}
