/*
 * Runs the login screens end to end with Robolectric against a ServerStandIn built from
 * /login/server.json: phone plus SMS code, password, the privacy link, phone binding, the
 * third-party login button, and one-click logins that lead to sign-up or to picking one of two
 * accounts. Tests build screens with launch or open and find the screens the app starts by reading
 * the application shadow's started-activity queue through nextStarted and started. await then
 * polls until the session token, the connection's auth state or a toast changes. Every built
 * screen is recorded in the static opened list, which closeScreens destroys and empties after each
 * test, and stopServer logs out before stopping the connection and the server.
 */
package com.vellara.app.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.connect.service.ConnectService;
import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.common.router.RouterHelper;
import com.garradex.miya.service.user.IUserService;
import com.talrelin.miya.config.AppUrlConfig;
import com.tencent.smtt.sdk.WebView;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.login.login.BindPhoneActivity;
import com.vellara.app.user.login.login.ThirdLoginActivity;
import com.vellara.app.user.login.login.LoginPasswordActivity;
import com.vellara.app.user.login.login.LoginSelectActivityV3;
import com.vellara.app.user.login.login.LoginSelectSexActivity;
import com.vellara.app.user.login.login.LoginSmsCodeActivity;
import com.vellara.app.user.login.login.SelectAccountActivity;
import com.vellara.server.ServerStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The login screens from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * The phone the server script knows as account 1001, used for SMS and password login and for
     * one-click sign-in.
     */
    private static final String PHONE = "13800000001";
    /**
     * The number that gets bound to the signed-in account.
     */
    private static final String NEW_PHONE = "13900000002";
    /**
     * A number the server has no account for, so one-click login leads to sign-up.
     */
    private static final String SIGN_UP_PHONE = "13700000003";
    /**
     * A number with two accounts, so one-click login leads to the account picker.
     */
    private static final String SHARED_PHONE = "13600000004";
    private static ServerStandIn server;
    /**
     * Static, unlike a per-test list, because the static open helper adds to it; closeScreens
     * clears it so each test starts with an empty list.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn(0, new InputStreamReader(
                LoginScreensTest.class.getResourceAsStream("/login/server.json"), StandardCharsets.UTF_8));
        // Published before any screen opens, so the app connects to this server's port.
        System.setProperty("link.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The next test classes start with nobody logged in.
        IUserService user = ServiceCenter.get(IUserService.class);
        // Logging out is skipped when no token is held; otherwise the wait lasts until the token
        // is empty.
        if (!user.getUserSession().getToken().isEmpty()) {
            user.getLoginManager().logout();
            await(() -> user.getUserSession().getToken().isEmpty());
        }
        ServiceCenter.get(ConnectService.class).stopConnect();
        server.stop();
    }

    @Before
    public void standInsForPartsNotInTheBuild() throws Exception {
        // A device has an Android id (the sign-up sends it); the test device gets one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
    }

    /** The screens a test opened close again, so the app's activity stack is empty for the next. */
    @After
    public void closeScreens() {
        // Pause, stop and destroy run in the order Android would use to finish a screen.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    @Test
    public void theLauncherAndTheLoginRouteShowTheLoginSelectScreen() throws Exception {
        // The manifest's launcher screen is the V3 login select screen, checked by its phone hint
        // and button text.
        Activity first = launch();
        assertTrue(first instanceof LoginSelectActivityV3);
        assertEquals("请输入手机号", ((EditText) first.findViewById(R.id.et_phone_id)).getHint().toString());
        assertEquals("获取验证码", ((TextView) first.findViewById(R.id.btn_next)).getText().toString());

        // The route starts the same V3 screen; the showPop extra from withBoolean is checked on
        // the built activity's field.
        ARouter.getInstance().build("/login/login/LoginSelectActivity").withBoolean("showPop", true).navigation();
        Intent route = nextStarted();
        assertEquals(LoginSelectActivityV3.class.getName(), route.getComponent().getClassName());
        assertTrue(open(LoginSelectActivityV3.class, route).showPop);
    }

    @Test
    public void aKnownPhoneAndTheCodeFromTheServerLogIn() throws Exception {
        Activity select = launch();
        // The privacy row is tapped first; anEmptyPhoneIsRefused taps it too, so the refusal there
        // comes from the phone alone.
        select.findViewById(R.id.ll_privacy).performClick();
        ((EditText) select.findViewById(R.id.et_phone_id)).setText(PHONE);
        select.findViewById(R.id.btn_next).performClick();

        Intent smsPage = nextStarted();
        assertEquals(LoginSmsCodeActivity.class.getName(), smsPage.getComponent().getClassName());
        Activity sms = open(LoginSmsCodeActivity.class, smsPage);
        // The server records the code it issued per phone, so this waits until the app has asked
        // for one.
        await(() -> server.smsCode(PHONE) != null);
        ((EditText) sms.findViewById(R.id.verification_code_view)).setText(server.smsCode(PHONE));
        sms.findViewById(R.id.btn_next).performClick();

        IUserService user = ServiceCenter.get(IUserService.class);
        // The server script gives account 1001 tokens starting with tk1001-; the wait also needs
        // the connection to be authenticated.
        await(() -> user.getUserSession().getToken().startsWith("tk1001-")
                && ServiceCenter.get(ConnectService.class).isAuthed());
        assertTrue(server.served.contains("uauth.AuthExtObj.GetLoginWithPhoneSMS"));
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        Activity select = launch();
        select.findViewById(R.id.ll_privacy).performClick();
        TextView next = select.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        // performClick calls the listener even on a disabled view, so the refusal toast is still
        // shown, and no screen is started.
        next.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        ARouter.getInstance().build("/login/login/LoginPasswordActivity").navigation();
        Activity page = open(LoginPasswordActivity.class, nextStarted());
        ((EditText) page.findViewById(R.id.et_phone_id)).setText(PHONE);
        ((EditText) page.findViewById(R.id.et_password)).setText("wrong");
        page.findViewById(R.id.btn_next).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("账号或密码错误"));
        // A failed login leaves the session token as the empty string.
        assertEquals("", ServiceCenter.get(IUserService.class).getUserSession().getToken());
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyPolicyPage() throws Exception {
        Activity select = launch();
        TextView privacy = select.findViewById(R.id.tv_privacy_content);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.getText().length(), ClickableSpan.class);
        // Span index 1 of the privacy text is the privacy policy link; its onClick starts the
        // protocol page.
        links[1].onClick(privacy);

        Intent page = nextStarted();
        assertEquals(UserProtocolActivity.class.getName(), page.getComponent().getClassName());
        Activity protocol = open(UserProtocolActivity.class, page);
        assertEquals("隐私政策", ((TextView) protocol.findViewById(R.id.txtTitle)).getText().toString());
        // The page loads the privacy URL from the app's URL config into its WebView.
        assertEquals(AppUrlConfig.getPrivacyPolicyUrl(), ((WebView) protocol.findViewById(R.id.webView)).getUrl());
    }

    @Test
    public void aSignedInUserBindsANewPhoneThroughTheBindPhoneLinkAndStaysThePlayer() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // The user signs in first through one-click login, so the bind page opens for a signed-in
        // player.
        user.getLoginManager().quickLogin(PHONE, "carrier-1001");
        await(() -> user.getUserSession().getToken().startsWith("tk1001-")
                && ServiceCenter.get(ConnectService.class).isAuthed());
        RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=bindphone"), RuntimeEnvironment.getApplication(), null);
        Activity page = open(BindPhoneActivity.class, started(BindPhoneActivity.class));
        // The skip button is hidden when binding from a signed-in session.
        assertEquals(View.GONE, page.findViewById(R.id.tvSkip).getVisibility());

        TextView next = page.findViewById(R.id.btnNext);
        ((EditText) page.findViewById(R.id.etPhone)).setText(NEW_PHONE);
        // The first click asks for a code for the new number; the button's text changes to the
        // bind label once it is sent.
        next.performClick();
        await(() -> "绑定".contentEquals(next.getText()));
        ((EditText) page.findViewById(R.id.etSmsCode)).setText(server.smsCode(NEW_PHONE));
        // The second click binds with the code the server issued; the profile then holds the new
        // phone while the id and token prefix still belong to 1001.
        next.performClick();
        await(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NEW_PHONE, user.getUserSession().getMasterProfile().getBindphone());
        assertEquals(1001, user.getUserSession().getMasterProfile().getId());
        assertTrue(user.getUserSession().getToken().startsWith("tk1001-"));
    }

    @Test
    public void theLaunchersWeChatButtonShowsTheLoginFailure() throws Exception {
        Activity select = launch();
        select.findViewById(R.id.ll_privacy).performClick();
        select.findViewById(R.id.btn_login_wechat).performClick();
        Intent[] third = new Intent[1];
        // The third-party login screen is started asynchronously, so started is polled until an
        // intent of that class shows up.
        await(() -> (third[0] = started(ThirdLoginActivity.class)) != null);
        open(ThirdLoginActivity.class, third[0]);
        // In the test build that login fails, and the failure shows as a toast.
        await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPhoneFromOneClickLoginSignsUpWithTheSexPicked() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        // The unregistered number makes one-click login start the sex selection screen.
        user.getLoginManager().quickLogin(SIGN_UP_PHONE, "carrier-new");
        Intent[] signUp = new Intent[1];
        await(() -> (signUp[0] = started(LoginSelectSexActivity.class)) != null);
        Activity page = open(LoginSelectSexActivity.class, signUp[0]);
        View done = page.findViewById(R.id.btn_next);
        // Done stays disabled until a sex is picked.
        assertFalse(done.isEnabled());
        page.findViewById(R.id.tv_sex_female).performClick();
        done.performClick();
        // The new account's token starts with tk2, so its id is not 1001.
        await(() -> user.getUserSession().getToken().startsWith("tk2"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneWithTwoAccountsLogsInTheAccountPicked() throws Exception {
        IUserService user = ServiceCenter.get(IUserService.class);
        user.getLoginManager().quickLogin(SHARED_PHONE, "carrier-shared");
        Intent[] pick = new Intent[1];
        await(() -> (pick[0] = started(SelectAccountActivity.class)) != null);
        Activity page = open(SelectAccountActivity.class, pick[0]);
        android.view.ViewGroup list = page.findViewById(R.id.layout_container);
        // Both accounts of the shared phone are listed; the second row is account 1009, and
        // picking it logs that account in.
        assertEquals(2, list.getChildCount());
        assertEquals("ID：1009", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        await(() -> user.getUserSession().getToken().startsWith("tk1009-")
                && ServiceCenter.get(ConnectService.class).isAuthed());
    }

    /** The launcher activity of the manifest, started as the system starts it. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager as the system would build it, and the
        // activity class is loaded from its component name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = open(type, launch);
        // Work posted to the main looper during start-up runs before the screen is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, as a real launch
        // would.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The next screen of that class that was started. */
    private static Intent started(Class<? extends Activity> type) {
        // Intents are taken off the queue until one of the class is found; the others are consumed
        // and lost, and null comes back if none matches.
        ShadowLooper.idleMainLooper();
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static Intent nextStarted() {
        // Returns null when nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Puts a stand-in for a service of a part not yet in the build into the service center. */
    @SuppressWarnings("unchecked")
    private static void stand(Class<?> service) throws Exception {
        Field field = ServiceCenter.class.getDeclaredField("sServices");
        field.setAccessible(true);
        ((Map<Class<?>, Object>) field.get(null)).put(service, nothing(service));
    }

    private static Object nothing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> ret = method.getReturnType();
            return ret.isInterface() ? nothing(ret) : null;
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 60 seconds of wall time, idling the main looper each round so posted UI
        // work runs, and sleeping 10 ms so network threads can answer.
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
