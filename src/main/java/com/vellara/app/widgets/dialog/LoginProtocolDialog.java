/*
 * Shows a consent dialog that cannot be cancelled by back key or outside touch. Its message
 * carries two tappable spans that open the protocol screen with user 0 or 1. Its cancel and submit
 * buttons forward to the left and right click listeners held by ShowDialog. showProtocol and
 * showWithListener store the right listener and then call show. show sets the static protocolShown
 * flag and, for a positive popupWindowId, reports to the push service's popup manager; dismiss
 * reports again, and the dismiss listener from configureDialog clears the flag. EventBus
 * registration follows the window: register on attach, unregister on detach.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vellara.app.R;
import com.vellara.app.push.service.PushService;
import com.vellara.app.widgets.button.GradientButton;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginProtocolDialog extends ShowDialog {

	/**
	 * Static holder through which setProtocolShown and the dismiss listener write protocolShown.
	 */
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	/**
	 * Shared by every instance: set true in show and cleared by the dismiss listener or
	 * setProtocolShown.
	 */
	private static boolean protocolShown;
	/**
	 * Id passed to the push service's popup manager on show and dismiss; zero or negative skips
	 * both calls.
	 */
	private final int popupWindowId;

	public LoginProtocolDialog(Context context, int popupWindowId) {
		super(context);
		this.popupWindowId = popupWindowId;
		this.configureDialog();
	}

	public LoginProtocolDialog(Context context) {
		this(context, 0);
	}

	/**
	 * When bit 2 of mask is set, the given popupWindowId is ignored and 0 is used, e.g. mask 2
	 * with id 7 gives id 0; the marker itself is not read.
	 */
	public LoginProtocolDialog(Context context, int popupWindowId, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? 0 : popupWindowId);
	}

	public static final void setProtocolShown(boolean value) {
		Companion.setShown(value);
	}

	/**
	 * Runs from the main constructor, so every instance is non-cancellable and resets the shared
	 * flag whenever it is dismissed.
	 */
	private final void configureDialog() {
		this.setTitle((CharSequence)"");
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		// 关闭时重置协议弹窗的显示标记
		this.setOnDismissListener(dialog -> Companion.applyProtocolShown(Companion, false));
	}

	/**
	 * A null listener keeps whatever right listener was stored before rather than clearing it.
	 */
	public final void showWithListener(DialogClickListener listener) {
		if (listener != null) {
			this.mOnBtnRightClickL = listener;
		}

		this.show();
	}

	/** Shows the dialog; agreeing runs listener. */
	public final void showProtocol(OnConfirmListener listener) {
		// A null listener passes null through, keeping the earlier right listener; otherwise
		// onConfirm is adapted to a DialogClickListener.
		showWithListener(listener == null ? null : listener::onConfirm);
	}

	@Override
	public void show() {
		// The guard stops a second show on a visible dialog from reporting the popup again.
		if (!this.isShowing()) {
			protocolShown = true;
			if (this.popupWindowId > 0) {
				PushService pushService = (PushService)ServiceCenter.get(PushService.class);
				pushService.getPopupWindowManager().updatePopup(this.popupWindowId);
			}

			super.show();
		}
	}

	@Override
	public void dismiss() {
		// Unlike show, there is no isShowing guard, so each call with a positive id reports to the
		// popup manager.
		super.dismiss();
		if (this.popupWindowId > 0) {
			PushService pushService = (PushService)ServiceCenter.get(PushService.class);
			pushService.getPopupWindowManager().updatePopup(this.popupWindowId);
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register(this);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.dialog_protocol_new;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(this);
	}

	@Override
	public void onUpdate(DialogHelper vh) {
		this.widthScale(0.86F);
		TextView messageTv = (TextView) vh.getView(R.id.tv_protocol_message);
		final TextView protocolCancel = (TextView) vh.getView(R.id.tv_protocol_cancel);
		GradientButton protocolSubmit = (GradientButton) vh.getView(R.id.tv_protocol_submit);
		// The eight leading spaces are part of the string the fixed span offsets below index into,
		// so changing the padding or the text moves the links.
		SpannableStringBuilder spannableString = new SpannableStringBuilder((CharSequence) ("        " + this.getContext().getString(com.vellara.skin.R.string.user_login_dialog_privacy)));
		// First link spans characters 21 to 29 (23 to 31 with the offset) and opens the protocol
		// screen with user 0; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
		spannableString.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(ContextCompat.getColor((Context)BaseApp.getContext(), com.vellara.skin.R.color.color_text_0));
										ds.setUnderlineText(false);
									}

									@Override
									public void onClick(View widget) {
										ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0).greenChannel().navigation(LoginProtocolDialog.this.getContext());
									}
								},
				privacyOffset() + 21, privacyOffset() + 29, 33);
		// Second link starts one character after the first ends, at 30 to 36, and opens the
		// protocol screen with user 1.
		spannableString.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(ContextCompat.getColor((Context)BaseApp.getContext(), com.vellara.skin.R.color.color_text_0));
										ds.setUnderlineText(false);
									}

									@Override
									public void onClick(View widget) {
										ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1).greenChannel().navigation(LoginProtocolDialog.this.getContext());
									}
								},
				privacyOffset() + 30, privacyOffset() + 36, 33);
		messageTv.setText((CharSequence)spannableString);
		// LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
		messageTv.setMovementMethod(LinkMovementMethod.getInstance());
		// Cancel runs the left listener and then shows a toast saying consent is needed to
		// continue; it does not dismiss, so the user stays on the dialog.
		protocolCancel.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				DialogClickListener leftListener = LoginProtocolDialog.this.mOnBtnLeftClickL;
				if (leftListener != null) {
					leftListener.onClick();
				}

				Toast2.show("需要获得您的同意后才能继续使用我们提供的服务");
			}
		});
		// Submit only runs the right listener; closing the dialog is left to that listener.
		protocolSubmit.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				DialogClickListener rightListener = LoginProtocolDialog.this.mOnBtnRightClickL;
				if (rightListener != null) {
					rightListener.onClick();
				}

			}
		});
	}

	/**
	 * Returns 2 when AppContext.isOffsetEnabled is true, shifting both link ranges, e.g. the
	 * second link moves from 30–36 to 32–38.
	 */
	private final int privacyOffset() {
		return AppContext.isOffsetEnabled() ? 2 : 0;
	}

	@Override
	public void setOnDialogClickListener(DialogClickListener... listeners) {
		// Hands the parent a copy of the varargs array rather than the caller's array.
		super.setOnDialogClickListener(Arrays.copyOf(listeners, listeners.length));
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public static final void applyProtocolShown(Companion companion, boolean value) {
			companion.setShown(value);
		}

		private final void setShown(boolean value) {
			LoginProtocolDialog.protocolShown = value;
		}
	}
}
