/*
 * Shows a bottom dialog for binding a phone number, with a BindPhoneDialogView as its content.
 * Before it shows, it blocks cancelling by back or outside touch, turns off background dimming,
 * sets the one-click UI config's first and second URLs to the user protocol and privacy policy,
 * and installs a shared dismiss listener. On dismiss, that listener posts a destroy event, resets
 * the dialog state helper and finishes the one-click controller.
 */
package com.vellara.app.user.ui.bindphonedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.garradex.miya.service.user.event.UserEvent;
import com.vellara.app.widgets.dialog.BottomBaseDialog;
import com.talrelin.miya.config.WebUrlProvider;
import com.talrelin.miya.lib_shanyan.config.OneClickDialogUiConfig;
import com.talrelin.miya.lib_shanyan.view.OneClickController;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.util.DialogStateHelper;

/**
 * 绑定手机号码dialog
 */
public final class BindPhoneDialog extends BottomBaseDialog<BindPhoneDialog> {
    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A dim amount of 0 leaves the screen behind the dialog at full brightness.
            window.setDimAmount(0);
        }
        OneClickDialogUiConfig.INSTANCE.setUrlFirst(WebUrlProvider.getUserProtocolUrl());
        OneClickDialogUiConfig.INSTANCE.setUrlSecond(WebUrlProvider.getPrivacyPolicyUrl());
        setOnDismissListener(DismissListener.INSTANCE);
    }

    /**
     * The listener holds no state, so one shared INSTANCE serves every dialog that is shown.
     */
    static final class DismissListener implements DialogInterface.OnDismissListener {
        public static final DismissListener INSTANCE = new DismissListener();

        @Override
        public final void onDismiss(DialogInterface dialogInterface) {
            EventBus.post(new UserEvent.BindPhoneDialogDestroyEvent());
            DialogStateHelper.INSTANCE.reset();
            OneClickController.INSTANCE.finish();
        }
    }

    @Override
    public View onCreateView() {
        Dialog dialog = this;
        Context context = getContext();
        return new BindPhoneDialogView(dialog, context);
    }

    /**
     * 绑定手机号码dialog
     *
     * @param context context
     */
    public BindPhoneDialog(Context context) {
        super(context);
    }
}
