/*
 * Wires the user module into the app's module lifecycle. Each lifecycle callback logs under one
 * tag; registerServices binds IUserModuleSvr to its implementation by class name and delayInit
 * preloads it. registerRouterAction maps short action names to router action classes, and
 * registerARouter maps path strings to login, account, setting, profile and face certification
 * activities.
 */
package com.vellara.app.user;

import com.garradex.miya.service.app.PathData;
import com.talrelin.miya.faceid.FaceCertifyActivity;
import com.vellara.app.common.router.RouteRegistry;
import com.vellara.app.user.api.IUserModuleSvr;
import com.vellara.app.user.login.UserProtocolActivity;
import com.vellara.app.user.login.login.BindPhoneActivity;
import com.vellara.app.user.login.login.ChangeAccountActivity;
import com.vellara.app.user.login.login.LoginPasswordActivity;
import com.vellara.app.user.login.login.LoginSelectActivityV3;
import com.vellara.app.user.login.login.LoginSelectSexActivity;
import com.vellara.app.user.login.login.SelectAccountActivity;
import com.vellara.app.user.login.login.LoginSmsCodeActivity;
import com.vellara.app.user.login.login.LoginSmsCodeActivityV2;
import com.vellara.app.user.router.BindPhoneAction;
import com.vellara.app.user.router.FaceCertifyAction;
import com.vellara.app.user.router.IntimateDetailAction;
import com.vellara.app.user.router.InvitePrizeAction;
import com.vellara.app.user.router.LevelAction;
import com.vellara.app.user.router.MiwoAction;
import com.vellara.app.user.router.MyDecoratorAction;
import com.vellara.app.user.router.PersonalInfoAction;
import com.vellara.app.user.router.PrivacyAction;
import com.vellara.app.user.router.ProfitAction;
import com.vellara.app.user.router.SettingAction;
import com.vellara.app.user.router.StartGameAction;
import com.vellara.app.user.router.UserPageAction;
import com.vellara.app.user.router.VoiceSignAction;
import com.vellara.app.user.ui.setting.SetActivity;
import com.vellara.app.user.ui.setting.blacklist.PersonBlackListActivity;
import com.vellara.app.user.ui.mewo.zone.MyZoneActivity;
import com.vellara.app.me.personal.ImagePagerActivity;
import com.vellara.app.user.ui.mewo.intimate.record.IntimateRecordActivity;
import com.vellara.app.user.ui.experiment.ExperimentActivity;
import com.garradex.miya.service.user.UserPageConstants;
import com.vellara.app.user.ui.setting.privacy.PrivacyActivity;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public class UserInit implements ModuleInit {
    private static final String TAG = "UserInit";

    public void init() {
        // init only logs; the service binding is done in registerServices.
        Log2.info("UserInit", "init()");
    }

    public void delayInit() {
        Log2.info("UserInit", "delayInit()");
        // Preloads the same interface that registerServices binds.
        ServiceCenter.preload(IUserModuleSvr.class);
    }

    public void registerServices() {
        Log2.info("UserInit", "registerServices()");
        // The implementation is named by a fully qualified class name string rather than a class
        // reference, so this file does not import it.
        ServiceRegistry.getInstance().register(IUserModuleSvr.class, "com.vellara.app.user.service.UserModuleSvr");
    }

    public void registerRouterAction() {
        // Maps each action name string to its handler class; the keys mix snake_case, lower case
        // and camelCase, so callers must use them exactly as written.
        RouterActionRegistry.register("inviteprize", InvitePrizeAction.class);
        RouterActionRegistry.register("level", LevelAction.class);
        RouterActionRegistry.register("setting", SettingAction.class);
        RouterActionRegistry.register("personal_info", PersonalInfoAction.class);
        RouterActionRegistry.register("privacy", PrivacyAction.class);
        RouterActionRegistry.register("bindphone", BindPhoneAction.class);
        RouterActionRegistry.register("intimate_detail", IntimateDetailAction.class);
        RouterActionRegistry.register("profit", ProfitAction.class);
        RouterActionRegistry.register("user_page", UserPageAction.class);
        RouterActionRegistry.register("myDecorator", MyDecoratorAction.class);
        RouterActionRegistry.register("miwo", MiwoAction.class);
        RouterActionRegistry.register("voice_sign", VoiceSignAction.class);
        RouterActionRegistry.register("startgame", StartGameAction.class);
        // The face certification action is registered here, alongside the route to its activity
        // below.
        RouterActionRegistry.register("face_certify", FaceCertifyAction.class);
    }

    public void registerARouter() {
        // The login select path maps to LoginSelectActivityV3 even though the path string names
        // LoginSelectActivity, so callers keep using the path as written.
        RouteRegistry.register("/login/login/LoginSelectActivity", LoginSelectActivityV3.class);
        // The SMS code screen has two paths, one per activity class, spelled differently: "SMS"
        // here and "Sms" for the V2 path.
        RouteRegistry.register("/login/login/LoginSMSCodeActivity", LoginSmsCodeActivity.class);
        RouteRegistry.register("/login/login/LoginSmsCodeActivityV2", LoginSmsCodeActivityV2.class);
        RouteRegistry.register("/login/login/LoginPasswordActivity", LoginPasswordActivity.class);
        RouteRegistry.register("/login/UserProtocolActivity", UserProtocolActivity.class);
        RouteRegistry.register("/login/login/BindPhoneActivity", BindPhoneActivity.class);
        RouteRegistry.register("/login/login/LoginSelectSexActivity", LoginSelectSexActivity.class);
        // Some paths come from UserPageConstants and PathData instead of literals, so their values
        // are defined there.
        RouteRegistry.register(UserPageConstants.SELECT_ACCOUNT_ACTIVITY, SelectAccountActivity.class);
        RouteRegistry.register("/user/ui/setting/PrivacyActivity", PrivacyActivity.class);
        RouteRegistry.register("/user/ui/setting/SetActivity", SetActivity.class);
        RouteRegistry.register("/user/ui/setting/PersonBlackListActivity", PersonBlackListActivity.class);
        // FaceCertifyActivity comes from a package outside this module but is routed from here.
        RouteRegistry.register("/talrelin/miya/faceid/FaceCertifyActivity", FaceCertifyActivity.class);
        RouteRegistry.register(PathData.SwitchAccountPageActivity, ChangeAccountActivity.class);
        RouteRegistry.register(UserPageConstants.MyZonePagePath, MyZoneActivity.class);
        RouteRegistry.register(UserPageConstants.ImagePageActivity, ImagePagerActivity.class);
        RouteRegistry.register(UserPageConstants.IntimateRecordActivity, IntimateRecordActivity.class);
        // The experiment screen is reached through this plain literal path like the setting
        // screens above.
        RouteRegistry.register("/user/ui/ExperimentActivity", ExperimentActivity.class);
    }
}
