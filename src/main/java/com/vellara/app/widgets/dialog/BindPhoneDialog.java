/*
 * Prompts the user to bind a phone number on the shared NormalTip layout. The constructor fills
 * the title, content and confirm text from string resources and wires both buttons. Confirming
 * goes to the bind-phone screen and then dismisses, whether it comes through the sure listener or
 * the tv_submit click set in onUpdate. The dialog cannot be closed by back press or outside touch,
 * and it is registered on EventBus only while attached to a window.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vellara.app.R;
import com.dalvenix.core.EventBus;

public class BindPhoneDialog extends NormalTip {

    /**
     * Set true in show and back to false by the dismiss listener; it is static, so every instance
     * shares it.
     */
    private static boolean showing = false;

    public BindPhoneDialog(Context context) {
        super(context);
        setupViews();
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        setTitle(getContext().getString(com.vellara.skin.R.string.bind_phone_title));
        setContent(getContext().getString(com.vellara.skin.R.string.bind_phone_content));
        setTextSure(getContext().getString(com.vellara.skin.R.string.bind_phone_goto_bind_phone));
        setCancleListener(new CancelListener() {
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        setSureListener(new SureListener() {
            @Override
            public void onSure() {
                openBindPhone();
            }
        });
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });
    }

    @Override
    public void show() {
        // A second show on a visible dialog is ignored, so the flag and the window are not touched
        // twice.
        if (isShowing()) {
            return;
        }
        showing = true;
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        super.onUpdate(helper);
        // Binds the confirm view directly, replacing any click listener already on it, so a tap
        // there goes to binding.
        helper.getView(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPhone();
            }
        });
    }

    /**
     * 跳转到绑定手机号界面
     */
    private void openBindPhone() {
        // Passes neutral defaults (type -1, empty token and phone) and disallows skipping;
        // greenChannel skips the ARouter interceptors.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/login/BindPhoneActivity")
                .withInt("thirdLoginType", -1)
                .withString("thirdLoginToken", "")
                .withString("changedPhone", "")
                .withBoolean("canSkip", false)
                .greenChannel().navigation();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
