/*
 * Builds the user module's managers when the service starts and hands them out through getters.
 * onStart creates the session first, because the basic, login and push managers take it in their
 * constructors; it then wires the push handler to the login and basic managers before it starts
 * listening. onLogin fetches the user's own profile, binds push to the user id, reports the push
 * client id, notifies Flutter and caches a first-recharge config. onLogout resets parts of this
 * state, and onHallModeDataLoadComplete forwards to the grade manager. Every getter returns null
 * until onStart has run.
 */
package com.garradex.miya.service.user;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.user.basicmgr.UserPush;
import com.garradex.miya.service.user.cache.UserInfoMgr;
import com.garradex.miya.service.user.login.LoginManager;
import com.garradex.miya.service.user.session.IKeyValueMgr;
import com.garradex.miya.service.user.session.IUserSession;
import com.garradex.miya.service.user.session.KeyValueMgr;
import com.garradex.miya.service.user.session.UserSession;
import com.garradex.miya.service.user.userbasicapi.IUserBasicMgr;
import com.hs.app.featureApi.FeatureApi;
import com.fenlario.lib.push.PushClient;
import com.vellara.app.user.ui.bindphonedialog.BindPhoneDialog;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DialogUtil;
import com.dalvenix.core.util.PreferenceHelper;

import proto.nano.UpdateProtocol;

public class UserService extends BaseService implements IUserService {

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);

        // The session must exist before the next constructors run, because each of them receives
        // it.
        mUserSession = new UserSession();

        mUserBasicMgr = new UserBasicMgr(mUserSession);

        keyValueMgr = new KeyValueMgr();

        mLoginManager = new LoginManager(mUserSession);

        mUserPush = new UserPush(mUserSession);
        mUserInfoMgr = new UserInfoMgr();

        userTagManager = new UserTagManager();

        // The cast holds only because mLoginManager was just assigned a LoginManager. Changing
        // that construction to another ILoginManager would make this line throw
        // ClassCastException.
        mUserPush.setLoginManager((LoginManager) mLoginManager);
        mUserPush.setUserBasicMgr(mUserBasicMgr);
        // Listening starts only after both setters, so the push handler already holds both
        // managers.
        mUserPush.startListen();

        mUserGradeDataManager = new UserGradeDataManager();

        mCityDataSelector = new CitySelector();
    }

    @Override
    public void onLogin() {
        super.onLogin();
        Log2.info(UserConstant.TAG, " service login ");
        // This check guards only the profile request. The lines that follow use mUserSession and
        // mUserBasicMgr directly, so onLogin requires onStart to have run first.
        if (mLoginManager != null && mUserBasicMgr != null) {
            // 异步获取自己的资料
            mUserBasicMgr.getProfileManager().asyncGetProfile(
                6, mUserSession.getMasterProfile().getId());
        }
//        绑定推送服务
        PushClient.getInstance().bindAlias2("" + mUserSession.getMasterProfile().getId());

        ((IUserService)ServiceCenter.get(IUserService.class)).getLoginManager().updatePushCId(PushClient.getInstance().getClientId());

        mUserBasicMgr.onLogin();
        // Flutter is sent code 1 here, and onLogout sends code 2.
        ServiceCenter.get(FeatureApi.class).getFlutterApi().broadcastToFlutter(1, null);
        userFirstCharge();
    }

    // 缓存首充配置
    private void userFirstCharge() {
        // The response is serialized and stored under the key FirstRechargePurchase. A reader must
        // parse those bytes back as a FirstRechargeResponse. An error only logs, which leaves any
        // earlier stored bytes in place.
        new com.vellara.service.protocol.DialogProtocol.FirstRecharge(new UpdateProtocol.FirstRechargeRequest()){

            @Override
            public void onResponse(UpdateProtocol.FirstRechargeResponse firstRechargeResponse, boolean fromCache) {
                super.onResponse(firstRechargeResponse, fromCache);
                byte[] array = MessageNano.toByteArray(firstRechargeResponse);
                PreferenceHelper.getInstance(BaseApp.getContext()).putBytes("FirstRechargePurchase",array);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error("UserService",error.getMessage());
            }
        }.execute();
    }

    @Override
    public void onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete();
        // This relies on onStart having created the grade manager; otherwise the call fails on
        // null.
        mUserGradeDataManager.onHallModeDataLoadComplete();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        mUserBasicMgr.onLoginOut();
        keyValueMgr.onLogout();
        mUserSession.getMasterProfile().clearEggSetting();
        ServiceCenter.get(FeatureApi.class).getFlutterApi().broadcastToFlutter(2, null);
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }

    @Override
    public ILoginManager getLoginManager() {
        return mLoginManager;
    }

    @Override
    public IUserBasicMgr getUserBasicMgr() {
        return mUserBasicMgr;
    }

    @Override public IUserSession getUserSession() {
        return mUserSession;
    }

    @Override
    public IUserInfoMgr getUserInfoMgr() {
        return mUserInfoMgr;
    }

    @Override
    public IUserTagManager getUserTagManager() {
        return userTagManager;
    }

    @Override
    public IUserGradeDataManager getUserGradeDataManager() {
        return mUserGradeDataManager;
    }

    @Override
    public ICityDataSelector getUserCityDataSelector() {
        return mCityDataSelector;
    }

    @Override
    public IKeyValueMgr getKeyValueMgr() {
        return keyValueMgr;
    }

    private static final String TAG = "UserService";

    private UserSession mUserSession;
    private ILoginManager mLoginManager;
    private UserBasicMgr mUserBasicMgr;
    private KeyValueMgr keyValueMgr;
    private UserInfoMgr mUserInfoMgr;
    private IUserTagManager userTagManager;
    private UserPush mUserPush;
    private IUserGradeDataManager mUserGradeDataManager;
    private ICityDataSelector mCityDataSelector;

    /**
     * A new dialog is built with the given context whenever none is showing; while one is showing,
     * later contexts are ignored.
     */
    @Override
    public void showBindPhoneDialog(Context context) {
        // beforeShowDialog runs on every call, even when a dialog is already showing and nothing
        // new is shown.
        DialogUtil.INSTANCE.beforeShowDialog();
        if(bindPhoneDialog==null || !bindPhoneDialog.isShowing()){
            bindPhoneDialog = new BindPhoneDialog(context);
        }

        if(!bindPhoneDialog.isShowing()) {
            bindPhoneDialog.show();
        }
    }
    /**
     * Holds the last dialog built. It is kept after the dialog closes, along with its context,
     * until the next call replaces it.
     */
    private BindPhoneDialog bindPhoneDialog;
}
