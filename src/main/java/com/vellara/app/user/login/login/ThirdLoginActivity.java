/*
 * Starts a third-party or ID login by pressing the ShareView button that the "btnType" extra
 * selects, from a window shrunk out of sight. onCreate registers the activity on EventBus and
 * sizes the window. onAttachedToWindow waits for the first layout pass, turns on the privacy check
 * and fires the button. The activity finishes on a successful LoginCompleteEvent, an unsuccessful
 * LoginPageEvent.Status, any activity result, or a btnType that matches no button. onDestroy
 * unregisters it from EventBus.
 */
package com.vellara.app.user.login.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.garradex.miya.service.user.event.EventLogin;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.login.view.BaseShareView;
import com.vellara.app.user.login.view.ShareView;
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportActivity;
import com.dalvenix.core.EventBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ThirdLoginActivity extends SplitSupportActivity {
    /**
     * Id-to-view cache filled lazily by _$_findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any login starts so the completion events handled below are not
        // missed; paired with the unregister in onDestroy.
        EventBus.register(this);
        this.setContentView(R.layout.activity_other_login_layout);
        // Shrink the window to one pixel in the top-left corner so the activity stays out of sight.
        Window window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setGravity(51);
        WindowManager.LayoutParams attributes = window.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "window.attributes");
        attributes.x = 0;
        attributes.y = 0;
        attributes.height = 1;
        attributes.width = 1;
        window.setAttributes(attributes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ShareView shareView = (ShareView) this._$_findCachedViewById(R.id.sv_login_third_type);
        Intrinsics.checkNotNullExpressionValue(shareView, "sv_login_third_type");
        // Waits for a layout pass so the ShareView and its buttons are in place before one is
        // clicked.
        shareView.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ShareView typeView = (ShareView) ThirdLoginActivity.this._$_findCachedViewById(R.id.sv_login_third_type);
                Intrinsics.checkNotNullExpressionValue(typeView, "sv_login_third_type");
                // Removed first, because layout can run many times and the button must be clicked
                // only once.
                typeView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                typeView = (ShareView) ThirdLoginActivity.this._$_findCachedViewById(R.id.sv_login_third_type);
                if (typeView != null) {
                    // Set before any button is clicked, so the click handler sees the flag already
                    // on.
                    typeView.setCheckPrivacy(true);
                }

                Integer loginType = null;

                Intent intent = ThirdLoginActivity.this.getIntent();
                if (intent != null) {
                    // A missing extra gives 0; if 0 equals none of the three types, the else
                    // branch finishes the activity.
                    loginType = Integer.valueOf(intent.getIntExtra("btnType", 0));
                }

                // Press the login button matching the requested type, or close if there is none.
                if (loginType != null && loginType.intValue() == BaseShareView.ShareViewBtnType.TYPE_WEIXIN) {
                    ShareView loginView = (ShareView) ThirdLoginActivity.this._$_findCachedViewById(R.id.sv_login_third_type);
                    if (loginView != null) {
                        View button = loginView.findViewById(R.id.btn_login_wechat);
                        if (button != null) {
                            // callOnClick runs the button's listener directly, without a touch. If
                            // the button is absent, nothing is clicked, and the activity stays
                            // open until an event or result closes it.
                            button.callOnClick();
                        }
                    }
                } else if (loginType != null && loginType.intValue() == BaseShareView.ShareViewBtnType.TYPE_QQ) {
                    ShareView loginView = (ShareView) ThirdLoginActivity.this._$_findCachedViewById(R.id.sv_login_third_type);
                    if (loginView != null) {
                        View button = loginView.findViewById(R.id.btn_login_qq);
                        if (button != null) {
                            button.callOnClick();
                        }
                    }
                } else if (loginType != null && loginType.intValue() == BaseShareView.ShareViewBtnType.TYPE_ID) {
                    ShareView loginView = (ShareView) ThirdLoginActivity.this._$_findCachedViewById(R.id.sv_login_third_type);
                    if (loginView != null) {
                        View button = loginView.findViewById(R.id.iv_id);
                        if (button != null) {
                            button.callOnClick();
                        }
                    }
                } else {
                    ThirdLoginActivity.this.finish();
                }

            }
        }));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLoginCompleteEvent(EventLogin.LoginCompleteEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.isLoginSuccess()) {
            this.finish();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLoginCompleteEvent(LoginPageEvent.Status event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (!event.isSuccess()) {
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Caches views by id; a null lookup is stored but searched for again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
