/*
 * Shows a full-screen web page chosen by the int extra "user": the user agreement, the privacy
 * policy, the children's privacy policy or a payment page. setView reads the extras, sets the
 * title, picks and loads the URL, and then extends the user agent; it relies on findView having
 * bound the views first. A progress bar follows the load and hides at 100. SSL errors are put to
 * the user in a continue/cancel dialog. onDestroy tears down the WebView and the view bindings.
 */
package com.vellara.app.user.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lansabex.utils.ActivityStatusBar;
import com.kerry.AppInstallHelper;
import com.vellara.app.modules.user.R;
import com.talrelin.miya.config.AppUrlConfig;
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

@Route(path = "/login/UserProtocolActivity")
public class UserProtocolActivity extends SplitSupportMVPActivity {

    /**
     * URL picked by loadUrlForType; it stays the empty string for a type with no mapping.
     */
    private String loadUrl;
    private Unbinder unbinder;

    /**
     * Target page for types 2 and 3, read from the "payUrl" extra; null when that extra is absent.
     */
    private String payUrl;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.pbLoading)
    ProgressBar mPbLoading;
    @BindView(R.id.txtTitle)
    TextView mTitile;

    protected int getContentViewId() {
        return R.layout.user_activity_user_protocol;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void findView() {
        // Binds the @BindView fields; every later use of mWebView, mPbLoading and mTitile depends
        // on this having run first.
        this.unbinder = ButterKnife.bind(this);
        ActivityStatusBar.setDrakStatusBar(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void setView() {
        // A missing "user" extra gives 0, so the user agreement is the default page.
        int user = this.getIntent().getIntExtra("user", 0);
        payUrl = getIntent().getStringExtra("payUrl");
        this.applyTitle(user);
        this.loadUrlForType(user);
        this.applyUserAgent();
    }

    private void applyUserAgent() {
        WebSettings settings = this.mWebView.getSettings();
        // Appends a space, AppContext.appName and a slash to the existing agent string, e.g.
        // "<default agent> App/" when appName is "App".
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppContext.appName + "/");
    }

    @Override
    protected void onDestroy() {
        // The clients are cleared before destroy so the WebView drops the anonymous clients that
        // point back at this activity. Any exception, such as unbinder being null if findView
        // never ran, is caught so super.onDestroy still runs.
        try {
            this.mWebView.setWebChromeClient(null);
            this.mWebView.setWebViewClient(null);
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            this.unbinder.unbind();
            this.unbinder = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        super.onDestroy();
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        this.finish();
    }

    /**
     * Types 0 and 1 set a title only when the device language is zh, en, vi or th, and each of
     * those branches uses the same string resource. For any other language, and for type 3 or an
     * unknown type, the title stays as the layout sets it.
     */
    private void applyTitle(int type) {
        String language = Locale.getDefault().getLanguage();
        if (type == 0) {
            if ("zh".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_user_protocol));
            } else if ("en".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_user_protocol));
            } else if ("vi".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_user_protocol));
            } else if ("th".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_user_protocol));
            }

        } else if (type == 1) {
            if ("zh".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_privacy_policy));
            } else if ("en".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_privacy_policy));
            } else if ("vi".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_privacy_policy));
            } else if ("th".equals(language)) {
                this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_privacy_policy));
            }

        } else if (type == 2) {
            // Fixed English title, not read from resources.
            this.mTitile.setText("Pay");
        } else if (type == 4) {
            this.mTitile.setText(this.getResources().getString(com.vellara.skin.R.string.login_children_privacy));
        }

    }

    /**
     * Maps type to a URL: 0 is the user agreement, 1 the privacy policy, 2 and 3 the payUrl extra,
     * and 4 the children's privacy page. Any other value keeps the empty string set first.
     */
    private void loadUrlForType(int type) {
        this.loadUrl = "";
        if (type != 0) {
            if (type != 1) {
                if (type == 2 || type == 3) {
                    this.loadUrl = payUrl;
                } else if (type == 4) {
                    this.loadUrl = AppUrlConfig.getChildrenPrivacyUrl();
                }
            } else {
                this.loadUrl = AppUrlConfig.getPrivacyPolicyUrl();
            }
        } else {
            this.loadUrl = AppUrlConfig.getUserProtocolUrl();
        }

        // Installed before loadUrl so the bar follows the load from its first progress report.
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                UserProtocolActivity.this.mPbLoading.setProgress(newProgress);
                // 100 means the page has finished; any lower value, including the start of a new
                // load, shows the bar again.
                if (newProgress == 100) {
                    UserProtocolActivity.this.mPbLoading.setVisibility(View.GONE);
                } else {
                    UserProtocolActivity.this.mPbLoading.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.loadUrl(this.loadUrl);
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog is built on whatever AppInstallHelper reports as the current
                // activity, which need not be this one.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AppInstallHelper.getCurrentActivity());
                String message = "SSL Certificate error.";
                // Codes 0 to 3 match the platform's not-yet-valid, expired, hostname-mismatch and
                // untrusted constants; any other code keeps the generic message. Case 3 has no
                // break, but it is the last case, so nothing falls through.
                switch (error.getPrimaryError()) {
                    case 0:
                        message = "The certificate is not yet valid.";
                        break;
                    case 1:
                        message = "The certificate has expired.";
                        break;
                    case 2:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case 3:
                        message = "The certificate authority is not trusted.";
                }

                message = message + " Do you want to continue anyway?";
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // The request waits on the handler until a button is pressed: "continue" calls
                // proceed and "cancel" calls cancel.
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();

                // If the dialog cannot be shown, the error is logged and the request is cancelled
                // rather than left waiting for a choice.
                try {
                    dialog.show();
                } catch (Exception showError) {
                    EventBus.log("UserProtocolActivity", new Object[]{showError.toString()});
                    handler.cancel();
                }

            }
        });
    }
}
