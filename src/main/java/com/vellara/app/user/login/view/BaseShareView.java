/*
 * A login panel that, once first laid out, inflates WeChat, QQ, account-password and Facebook
 * entries into itself and wires their listeners. WeChat and QQ taps go through an intercept that
 * asks for privacy consent unless the host has set the check flag and the host is
 * ThirdLoginActivity. A successful social login is routed by its login type to a device-id request
 * and then to the user service's thirdLogin, with progress published as EventBus events. The host
 * must forward onActivityResult and permission results to this view. It should call showType only
 * after the first layout, since every view field is null until then.
 */
package com.vellara.app.user.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dysdk.social.SocialManager;
import com.dysdk.social.api.login.callback.SocialLoginCallback;
import com.dysdk.social.api.login.callback.LoginInterceptListener;
import com.dysdk.social.api.login.callback.SocialLoginResult;
import com.dysdk.social.api.login.callback.SocialLoginError;
import com.dysdk.social.login.button.LoginGateButton;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.report.ReportEntry;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserConstant;
import com.garradex.miya.service.user.event.EventToast;
import com.kerry.data.SharedData;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.event.login.UserLoginEvent;
import com.vellara.app.user.login.login.LoginPageEvent;
import com.vellara.app.widgets.dialog.SimpleProgressDialog;
import com.talrelin.miya.config.DynamicServerProfile;
import com.talrelin.miya.config.DynamicConfigManager;
import com.talrelin.miya.config.AppUrlConfig;
import com.talrelin.miya.lib_shanyan.config.OneClickCommonUiConfigV2;
import com.talrelin.miya.lib_shanyan.config.OneClickListener;
import com.talrelin.miya.lib_shanyan.view.OneClickController;
import com.talrelin.miya.shumei.ShumeiVerifyManager;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.baseview.BaseLayout;
import com.dalvenix.core.util.ClickThrottle;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded through
 * onRequestPermissionsResult come back to this view.
 */
public class BaseShareView extends BaseLayout implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = BaseShareView.class.getSimpleName();

    private ImageView ivFacebook;

    private ImageView ivId;

    /**
     * The shown code never posts this runnable; destroy removes it from the handler queue and then
     * clears the reference.
     */
    private ShareRunnable runnable = new ShareRunnable();

    private LoginGateButton mBtnWeChat;

    private LoginGateButton mBtnQQ;

    private FrameLayout mWeChatLayout;

    private FrameLayout mQQLayout;

    /**
     * Set by the host through setCheckPrivacy, read by both login intercepts, and passed on to the
     * PrivacyCheckListener.
     */
    private boolean isCheckPrivacy = false;
    private PrivacyCheckListener privacyCheckListener;

    /**
     * Holds the last button tapped as one of the ShareViewBtnType values; it stays 0 until the
     * first tap.
     */
    private int btnType = 0;

    /**
     * These values are stored in btnType and handed to PrivacyCheckListener.onCheckStatus, so the
     * host knows which entry triggered the privacy prompt.
     */
    public static class ShareViewBtnType {
        public static int TYPE_WEIXIN = 1;
        public static int TYPE_QQ = 2;
        public static int TYPE_ID = 3;
    }

    //限制第三方快速点击，误操作
    private ClickThrottle mLimitClickUtils = new ClickThrottle();

    private ReportEntry mLoginPageClickReport;

    private OneClickListener oneClickListener;

    /**
     * Lets the host take over the privacy prompt; when none is set, showPrivacyTips falls back to
     * posting a toast event.
     */
    public interface PrivacyCheckListener {
        void onCheckStatus(boolean isCheck, int btnType);
    }

    public BaseShareView(Context context) {
        this(context, null);
    }

    public BaseShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflation and listener wiring are deferred to the first global layout pass, and the layout
     * listener removes itself afterwards so setup runs once. Until that pass runs, every view
     * field and iLoginCallback is null.
     */
    public BaseShareView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initView(context);
                initListener();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Releases the shared social-login instance on which initListener registered this view's
     * callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SocialManager.getInstance().getSocialLogin().release();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Held weakly so the view does not keep its Activity alive. It stays null when the context is
     * not an Activity, which makes isThirdActivity return false and makes onKeyDown skip
     * moveTaskToBack.
     */
    private WeakReference<Activity> mActivityWeakReference;

    private void initView(Context context) {
        if (context instanceof Activity) {
            mActivityWeakReference = new WeakReference<>((Activity) context);
        }
        // Any failure while inflating the layout or finding its views is printed and swallowed,
        // leaving the affected fields null.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.user_view_share, null);
            ivId = (ImageView) view.findViewById(R.id.iv_id);
            ivFacebook = (ImageView) view.findViewById(R.id.iv_fb);
            mBtnWeChat = (LoginGateButton) view.findViewById(R.id.btn_login_wechat);
            mBtnQQ = (LoginGateButton) view.findViewById(R.id.btn_login_qq);
            mWeChatLayout = (FrameLayout) view.findViewById(R.id.layout_wechat_login);
            mQQLayout = (FrameLayout) view.findViewById(R.id.layout_qq_login);
            // The inflated layout is added with full width and wrap-content height.
            addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            mLoginPageClickReport = new ReportEntry("login0003");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Matches the host activity by its simple class name only, so an activity class with a
     * different simple name does not count. Returns false once the activity has been collected.
     */
    private boolean isThirdActivity() {
        return null != mActivityWeakReference
                && null != mActivityWeakReference.get()
                && "ThirdLoginActivity".equals(mActivityWeakReference.get().getClass().getSimpleName());
    }

    private void initListener() {
        try {
            // Tapping WeChat records the button type, then returns false only when the privacy
            // flag is set and the host is ThirdLoginActivity. In every other case it shows the
            // privacy prompt and returns true.
            mBtnWeChat.setLoginInterceptListener(new LoginInterceptListener() {
                @Override
                public boolean onLoginIntercept() {
                    btnType = ShareViewBtnType.TYPE_WEIXIN;
                    if (isCheckPrivacy && isThirdActivity()) {
                        return !isCheckPrivacy;
                    }
                    showPrivacyTips();
                    return true;
                }
            });

            // Uses the same gate as WeChat, recording TYPE_QQ instead.
            mBtnQQ.setLoginInterceptListener(new LoginInterceptListener() {
                @Override
                public boolean onLoginIntercept() {
                    btnType = ShareViewBtnType.TYPE_QQ;
                    if (isCheckPrivacy && isThirdActivity()) {
                        return !isCheckPrivacy;
                    }
                    showPrivacyTips();
                    return true;
                }
            });
            // The ID entry skips the privacy gate and opens the password login screen through
            // ARouter's green channel, which bypasses route interceptors.
            ivId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickThrottle decides, for this view and with the 500 threshold passed here,
                    // whether this click follows the last one too closely and should be dropped.
                    if (mLimitClickUtils.isFastClick(v, 500)) return;
                    btnType = ShareViewBtnType.TYPE_ID;
                    ARouter.getInstance()
                            .build("/login/login/LoginPasswordActivity")
                            .greenChannel().navigation();
                }
            });

            // Only reports the tap; the login flow is not started from this listener.
            mBtnWeChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Report.INSTANCE.onWechatLoginClick();
                }
            });

            mBtnQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Report.INSTANCE.onQQLoginClick();
                }
            });


            // One callback handles results for both buttons. It is registered on the shared
            // SocialManager login below, and onActivityResult forwards activity results to that
            // same instance.
            iLoginCallback = new SocialLoginCallback() {
                @Override
                public void onSuccess(SocialLoginResult result) {
                    Log2.info(TAG, "Social login(%d) successfully!, name=%s", new Object[]{result.getLoginType(), result.getUserInfo().name});
                    Log2.info(TAG, "photo=%s", new Object[]{result.getUserInfo().photo});
                    // Both success events are posted before the device-id request and the server
                    // login begin.
                    EventBus.post(new UserLoginEvent(true));
                    EventBus.post(new LoginPageEvent.Status(true));
                    // Type 6 goes to the WeChat path and type 5 to the QQ path; any other type
                    // posts the events above but starts no server login.
                    if (result.getLoginType() == 6) {
                        logByWeiXin(result.getUserInfo().token);
                    } else if (result.getLoginType() == 5) {
                        loginByQQ(result.getUserInfo().token);
                    }
                }

                @Override
                public void onError(SocialLoginError error) {
                    Log2.error(TAG, "Social login(%d) failed!, msg: %s", new Object[]{error.getLoginType(), error.getErrorMsg()});
                    // Error code -1 shows the network-check message. Otherwise the error text is
                    // matched for a missing WeChat app, and anything else gets the generic failure
                    // message. No events are posted on error, unlike onCancel.
                    if (error.getErrorCode() == -1) {
                        Toast2.show(BaseApp.getContext().getString(com.vellara.skin.R.string.user_login_fail_check_net));
                    } else {
                        if (error.getErrorMsg().contains("WeChat is not installed")) {
                            Toast2.show(BaseApp.getContext().getString(com.vellara.skin.R.string.wechat_is_not_installed));
                        } else {
                            Toast2.show(BaseApp.getContext().getString(com.vellara.skin.R.string.user_login_fail));
                        }
                    }
                }

                // Cancelling posts false for both events, mirroring the true events that onSuccess
                // posts.
                @Override
                public void onCancel() {
                    Log2.warn(TAG, "Social login canceled!");
                    EventBus.post(new UserLoginEvent(false));
                    EventBus.post(new LoginPageEvent.Status(false));
                }
            };
            SocialManager.getInstance().getSocialLogin().setLoginCallback(iLoginCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SocialLoginCallback iLoginCallback;


    /**
     * Asks ShumeiVerifyManager for a device id asynchronously, then calls thirdLogin with channel
     * 2, the QQ token and that id, and posts the page status again. thirdLogin runs only from
     * onSuccess, so no server login happens unless the device id arrives through it.
     */
    private void loginByQQ(final String accessToken) {
        ShumeiVerifyManager.INSTANCE.requestDeviceId(new ShumeiVerifyManager.ShumeiCallback() {
            @Override
            public void onSuccess(String shumeiId) {
                ((IUserService) ServiceCenter.get(IUserService.class))
                        .getLoginManager()
                        .thirdLogin(2, accessToken, shumeiId);
                EventBus.post(new LoginPageEvent.Status(true));
            }
        });
    }

    /**
     * Follows the same flow as loginByQQ, but passes channel 3 and the WeChat authorization code.
     */
    private void logByWeiXin(final String code) {
        ShumeiVerifyManager.INSTANCE.requestDeviceId(new ShumeiVerifyManager.ShumeiCallback() {
            @Override
            public void onSuccess(String shumeiId) {
                ((IUserService) ServiceCenter.get(IUserService.class))
                        .getLoginManager()
                        .thirdLogin(3, code, shumeiId);
                EventBus.post(new LoginPageEvent.Status(true));
            }
        });
    }


    /**
     * Returns early until initView has run, so calls made before the first layout pass have no
     * effect. The QQ row shows only when the caller asks for it and the remote login config allows
     * it; the ID and Facebook icons follow their flags directly.
     */
    public void showType(boolean wechat, boolean qq, boolean id, boolean fb) {
        if (mWeChatLayout == null || mQQLayout == null || ivId == null) {
            return;
        }

        mQQLayout.setVisibility(isShowQQLogin(qq) ? View.VISIBLE : View.GONE);
        ivId.setVisibility(id ? View.VISIBLE : View.GONE);
        ivFacebook.setVisibility(fb ? View.VISIBLE : View.GONE);

    }


    /**
     * Combines the caller's flag with the remote login config. When a config is present, both must
     * be true: show true with enablePhone false gives false. When there is no config, the flag
     * passes through unchanged. isShowWXLogin and isShowQQLogin apply the same rule to their own
     * switches.
     */
    protected boolean isShowPhoneLogin(boolean show) {
        DynamicServerProfile.LoginConfig loginConfig = DynamicConfigManager.getInstance().getLoginConfig();
        return loginConfig != null ? (show && loginConfig.enablePhone) : show;
    }

    protected boolean isShowWXLogin(boolean show) {
        DynamicServerProfile.LoginConfig loginConfig = DynamicConfigManager.getInstance().getLoginConfig();
        return loginConfig != null ? (show && loginConfig.enableWX) : show;
    }

    protected boolean isShowQQLogin(boolean show) {
        DynamicServerProfile.LoginConfig loginConfig = DynamicConfigManager.getInstance().getLoginConfig();
        return loginConfig != null ? (show && loginConfig.enableQQ) : show;
    }

    /**
     * Detaching runs destroy, so pending handler messages and the Shumei manager are released
     * whenever the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    private static class ShareRunnable implements Runnable {
        @Override
        public void run() {
            EventBus.post(new UserLoginEvent(false));
        }
    }

    /**
     * Clears every callback and message on the view's handler, not only runnable, and leaves
     * runnable null afterwards. It also releases the ShumeiVerifyManager instance that loginByQQ
     * and logByWeiXin call.
     */
    public void destroy() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(runnable);
            getHandler().removeCallbacksAndMessages(null);
        }
        if (runnable != null) {
            runnable = null;
        }

        ShumeiVerifyManager.INSTANCE.release();
    }

    /**
     * The host must call this so that the shared social-login instance receives activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialManager.getInstance().getSocialLogin().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key is always consumed and sends the whole task to the background instead of
     * finishing it; the key is still consumed when the activity reference is gone.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mActivityWeakReference && null != mActivityWeakReference.get()) {
                mActivityWeakReference.get().moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Hands the raw results to EasyPermissions, which dispatches them to the granted and denied
     * methods above, both of which are empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void setCheckPrivacy(boolean checkPrivacy) {
        isCheckPrivacy = checkPrivacy;
    }

    public void setPrivacyCheckListener(PrivacyCheckListener privacyCheckListener) {
        this.privacyCheckListener = privacyCheckListener;
    }

    public void setOneClickListener(OneClickListener listener) {
        this.oneClickListener = listener;
    }

    /**
     * Without a listener, a toast event is posted through EventBus. With one, the host receives
     * the current check flag and the tapped button type and decides what to show.
     */
    private void showPrivacyTips() {
        if (privacyCheckListener == null) {
            EventBus.post(new EventToast.ToastMsg(getContext().getString(com.vellara.skin.R.string.user_login_privacy_check_tips)));
        } else {
            privacyCheckListener.onCheckStatus(isCheckPrivacy, btnType);
        }
    }

    private SimpleProgressDialog mSimpleProgressDialog;

    public void dismissLoading() {
        if (mSimpleProgressDialog != null) {
            mSimpleProgressDialog.dismiss();
        }
    }

    /**
     * Marks the one-click page as checked and copies the two URLs from AppUrlConfig into its
     * static UI config before the jump. It passes the saved login type, or -1 when none is stored,
     * together with the selection layout. The tap is reported after the jump.
     */
    public void jumpToOneClick() {
        OneClickCommonUiConfigV2.INSTANCE.setChecked(true);
        OneClickCommonUiConfigV2.urlFirst = AppUrlConfig.getUrlFirst();
        OneClickCommonUiConfigV2.urlSecond = AppUrlConfig.getUrlSecond();
        OneClickController.INSTANCE.jumpToLogin(getContext(), SharedData.getInstance().getInt(UserConstant.getLoginType(),-1), R.layout.login_select_layout);
        OneClickController.INSTANCE.setChecked(true);
        Report.INSTANCE.onPhoneNumOneClick();
    }
}
