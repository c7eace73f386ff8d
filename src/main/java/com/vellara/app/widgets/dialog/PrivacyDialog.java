/*
 * Shows a privacy consent dialog that ignores the back key and outside touches, filled from stored
 * texts and an optional array of DialogProto.ButtonConfig items. onUpdate binds views, locks down
 * the window and then binds content. buildProtocolText turns three protocol names found in
 * contentText into links to the protocol screen with user 0, 1 and 4. A tap reaches either
 * PrivacyListener or handleItemClick. handleItemClick reads the config item at the same index to
 * navigate to a URL, call the app-init callback or dismiss. Listeners set in bindContent replace
 * those from bindViews, so which path runs depends on the stored texts and flags.
 */
package com.vellara.app.widgets.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.app.IAppService;
import com.vellara.app.R;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.widgets.button.GradientButton;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.crash.CrashProxy;
import com.vellara.app.common.router.RouterHelper;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.StringUtil;

import proto.nano.DialogProto;

public class PrivacyDialog extends ShowDialog implements View.OnClickListener {

    public final static String TAG = "PrivacyDialog";
    private TextView privacyTitleView;
    private TextView privacyContentView;
    private GradientButton browseButton;
    private GradientButton agreeButton;
    private TextView checkPrivacyView;
    private TextView clickPrivacyView;
    private String titleText;
    private String contentText;
    /**
     * When true, both privacy text views are made visible and click-privacy's handler is replaced
     * by direct navigation.
     */
    private boolean showPrivacyButtons;
    private String browseText;
    private String agreeText;
    /**
     * Indexed by position: 0 check-privacy text, 1 click-privacy text, 2 browse button, 3 agree
     * button, the same mapping onClick uses.
     */
    private DialogProto.ButtonConfig[] protocolItems;
    /**
     * Receives browse and agree taps only when the matching text is non-empty; while null, those
     * taps do nothing.
     */
    private PrivacyListener listener;

    protected PrivacyDialog() {
        super(null);
    }

    public interface PrivacyListener {
        void onBrowse();

        void onAgree();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.privacy_dialog_layout;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        // bindViews must come first, since the other two steps use the view fields it fills.
        bindViews();
        configureWindow();
        bindContent();
    }

    private void bindViews() {
        privacyTitleView = findViewById(R.id.tv_privacy_title);
        privacyContentView = findViewById(R.id.tv_privacy_content);
        browseButton = findViewById(R.id.tv_browse);
        agreeButton = findViewById(R.id.tv_agree);
        checkPrivacyView = findViewById(R.id.tv_check_privacy);
        clickPrivacyView = findViewById(R.id.tv_click_privacy);
        browseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        checkPrivacyView.setOnClickListener(this);
        clickPrivacyView.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // The non-cancellable settings, transparent background and key handling are applied
            // only when a window exists.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Consumes the back key by returning true; every other key returns false and gets
            // default handling.
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void bindContent() {
        privacyTitleView.setText(titleText);
        // With empty content the method stops after the title, so button texts, visibility, config
        // styling and the listener overrides below are all skipped.
        if (StringUtil.isEmpty(contentText)) return;
        // 设置 privacyContentView 的内容为带有链接的富文本
        privacyContentView.setText(buildProtocolText());
        privacyContentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (browseText != null && !browseText.isEmpty()) {
            browseButton.setText(browseText);
        }
        if (agreeText != null && !agreeText.isEmpty()) {
            agreeButton.setText(agreeText);
        }
        // This only makes the two views visible; it never hides them.
        if (showPrivacyButtons) {
            checkPrivacyView.setVisibility(View.VISIBLE);
            clickPrivacyView.setVisibility(View.VISIBLE);
        }

        // Config styling runs only when there are exactly four items; any other length keeps the
        // layout's defaults.
        if (protocolItems != null && protocolItems.length == 4) {
            bindTextView(checkPrivacyView, 0);
            bindTextView(clickPrivacyView, 1);
            bindButton(browseButton, 2);
            bindButton(agreeButton, 3);
        }

        // Replaces the listener from bindViews, so with browse text present the tap goes to
        // onBrowse and handleItemClick(2) does not run; agree below works the same way with index
        // 3.
        if (browseText != null && !browseText.isEmpty()) {
            browseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBrowse();
                    }
                }
            });
        }
        if (agreeText != null && !agreeText.isEmpty()) {
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAgree();
                    }
                }
            });
        }
        // Replaces click-privacy's handler with navigation to the protocol screen with user 1, so
        // its config item's action is no longer used.
        if (showPrivacyButtons) {
            clickPrivacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance()
                            .build("/login/UserProtocolActivity")
                            .withInt("user", 1)
                            .greenChannel()
                            .navigation(getContext());
                }
            });
        }
    }

    /**
     * Each name is found with indexOf, which links only the first occurrence. A missing name gives
     * start -1 and end length-1, e.g. -1 to 3 for a four-character name. setSpan then throws, and
     * the catch reports the error so the remaining links are still tried.
     */
    private SpannableStringBuilder buildProtocolText() {
        int userProtocolStart = contentText.indexOf(getContext().getString(R.string.common_login_protocol_user));
        int userProtocolEnd = userProtocolStart + getContext().getString(R.string.common_login_protocol_user).length();

        int policyStart = contentText.indexOf(getContext().getString(R.string.common_login_protocol_privacy));
        int policyEnd = policyStart + getContext().getString(R.string.common_login_protocol_privacy).length();

        int underAgeProtocolStart = contentText.indexOf(getContext().getString(R.string.common_login_protocol_children));
        int underAgeProtocolEnd = underAgeProtocolStart + getContext().getString(R.string.common_login_protocol_children).length();
        SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
        try {
            // User protocol link, user 0; all three links navigate with the application context
            // rather than the dialog's.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0).greenChannel().navigation(BaseApp.getApplication());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(BaseApp.getContext(), R.color.color_dark_orange));
                    ds.setUnderlineText(false);
                }
            }, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
        try {
            // Privacy policy link, user 1.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1).greenChannel().navigation(BaseApp.getApplication());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(BaseApp.getContext(), R.color.color_dark_orange));
                    ds.setUnderlineText(false);
                }
            }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
        try {
            // Children's protocol link, user 4.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 4).greenChannel().navigation(BaseApp.getApplication());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(BaseApp.getContext(), R.color.color_dark_orange));
                    ds.setUnderlineText(false);
                }
            }, underAgeProtocolStart, underAgeProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
        return builder;
    }

    /**
     * An empty textColor falls back to #515151 and an empty bgColor to #FFFFFF before
     * ColorParser.parseColor is called.
     */
    private void bindTextView(TextView view, int index) {
        view.setText(protocolItems[index].text);
        view.setClickable(protocolItems[index].clickable);
        view.setTextColor(ColorParser.parseColor(protocolItems[index].textColor.isEmpty() ? "#515151" : protocolItems[index].textColor));
        view.setBackgroundColor(ColorParser.parseColor(protocolItems[index].bgColor.isEmpty() ? "#FFFFFF" : protocolItems[index].bgColor));
    }

    /**
     * Buttons get text, clickability and text colour but, unlike the text views, no background
     * colour.
     */
    private void bindButton(GradientButton button, int index) {
        button.setText(protocolItems[index].text);
        button.setClickable(protocolItems[index].clickable);
        button.setTextColor(ColorParser.parseColor(protocolItems[index].textColor.isEmpty() ? "#515151" : protocolItems[index].textColor));
    }


    @Override
    public void onClick(View view) {
        // Maps each view id to its protocolItems index; ids not listed are ignored.
        if (view.getId() == R.id.tv_check_privacy) {
            handleItemClick(0);
        } else if (view.getId() == R.id.tv_click_privacy) {
            handleItemClick(1);
        } else if (view.getId() == R.id.tv_browse) {
            handleItemClick(2);
        } else if (view.getId() == R.id.tv_agree) {
            handleItemClick(3);
        }
    }

    private void handleItemClick(int index) {
        // A null array or a null entry makes the tap do nothing.
        if (protocolItems == null || protocolItems[index] == null) return;
        // Action 4 navigates to the item's url and returns at once, so dismissType is never
        // checked for it.
        if (protocolItems[index].actionType == 4) {
            RouterHelper.navigate(Uri.parse(protocolItems[index].url), getContext(), null);
            return;
        }
        // Action 3 calls dialogCallbackV2(0) on the app-init object and then falls through to the
        // dismiss check.
        if (protocolItems[index].actionType == 3) {
            ((IAppService) ServiceCenter.get(IAppService.class)).getAppBasicMgr().getAppInit().dialogCallbackV2(0);
        }
        // dismissType 1 closes the dialog; any other value leaves it open.
        if (protocolItems[index].dismissType == 1) {
            dismissIfShowing();
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
