package com.vellara.app.user.login.login;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.vellara.app.user.login.view.VerificationSeekBar;

import java.util.UUID;

/**
 * The slide check a login asks for when the server wants one: a dialog with a VerificationSeekBar.
 * Sliding it to the end passes; the listener gets the check's id (rid), which the presenter hands to
 * the server.
 */
public class LoadCaptchaDialog extends Dialog {

    public interface CaptchaListener {
        void onReady();

        default void onError(int code) {
        }

        default void onCodeError(int code) {
        }

        void onSuccess(CharSequence rid, boolean pass);
    }

    public interface Callback extends CaptchaListener {
    }

    public LoadCaptchaDialog(Context context) {
        super(context);
    }

    public void load(CaptchaListener listener) {
        VerificationSeekBar seekBar = new VerificationSeekBar(getContext(), null);
        seekBar.setProgressListener(() -> {
            dismiss();
            listener.onSuccess(UUID.randomUUID().toString(), true);
        });
        setContentView(seekBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        show();
        listener.onReady();
    }

    public void loadCaptcha(CaptchaListener listener) {
        load(listener);
    }
}
