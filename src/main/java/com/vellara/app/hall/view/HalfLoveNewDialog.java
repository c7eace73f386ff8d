/*
 * Full-screen dialog that offers a half-love card, shows its price and any coupon, and lets the
 * user claim it. The card view reports each shown card through onCardShown, which stores it in
 * data and redraws the coupon labels and prices from the session config of HalfLoveService. The
 * link button later hands that stored card to receiveHalfLoveCard, so what is claimed is whatever
 * card was last shown, or null if none has been reported yet. showDialog starts a pulsing scale
 * animation on the link button and reports the popup as shown. dismiss tells the popup window
 * manager the popup closed, but only when popupId is positive.
 */
package com.vellara.app.hall.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garradex.miya.service.report.Report;
import com.vellara.api.halflove.service.HalfLoveService;
import com.vellara.app.modules.hall.R;
import com.vellara.app.push.service.PushService;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.app.widgets.halflovecard.HalfLoveCardView2;
import com.dalvenix.core.service.ServiceCenter;

import proto.model.HalfLoveProto;

public final class HalfLoveNewDialog extends ShowDialog {
    /**
     * Id reported to the popup window manager on dismiss; zero or negative skips that report.
     */
    private final int popupId;
    /**
     * Last card reported by onCardShown. It is also read and written from outside through the
     * static getData and setData.
     */
    private HalfLoveProto.HalfLoveCard data;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_half_love_new_layout;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        widthScale(1.0F);
        heightScale(1.0F);
        setTitle("");
        // Back and outside taps cannot close this dialog; the close button is the only path to
        // dismiss shown here, since the link button does not dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView priceEarlyTv = (TextView)this.findViewById(R.id.priceEarlyTv);
        if (priceEarlyTv != null) {
            TextPaint paint = priceEarlyTv.getPaint();
            if (paint != null) {
                // setFlags replaces the paint's whole flag set with 17 rather than adding to the
                // existing flags.
                paint.setFlags(17);
            }
        }

        ConstraintLayout linkBtn = (ConstraintLayout)this.findViewById(R.id.linkBtn);
        if (linkBtn != null) {
            linkBtn.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    HalfLoveService service = (HalfLoveService) ServiceCenter.get(HalfLoveService.class);
                    // Read at click time, so a later onCardShown changes which card is claimed.
                    HalfLoveProto.HalfLoveCard card = data;
                    // only the card is passed, the second parameter keeps its default value
                    HalfLoveService.DefaultImpls.receiveHalfLoveCard$default(service, card, null, 2, null);
                }
            }));
        }

        HalfLoveCardView2 cardView = (HalfLoveCardView2)this.findViewById(R.id.cardView);
        if (cardView != null) {
            // Only onCardShown does work; the voice, click and move callbacks are left empty.
            cardView.setListener((HalfLoveCardView2.HalfLoveCardListener) new HalfLoveCardView2.HalfLoveCardListener() {
                @Override
                public void onVoicePlay(HalfLoveProto.HalfLoveCard item) {
                }

                @Override
                public void onCardClick() {
                }

                @Override
                public void onCardMoved(HalfLoveProto.HalfLoveCard data) {
                }

                @Override
                public void onCardShown(HalfLoveProto.HalfLoveCard data) {
                    HalfLoveNewDialog.this.data = data;
                    // Fetched again for each shown card. If it is null, the price views keep
                    // whatever they showed before.
                    HalfLoveProto.HalfLoveConfig config = ((HalfLoveService) ServiceCenter.get(HalfLoveService.class)).getHalfLoveSession().getHalfLoveConfig();
                    if (data.coupon != null) {
                        TextView textView = (TextView) HalfLoveNewDialog.this.findViewById(R.id.halfLoveNewUserTv);
                        if (textView != null) {
                            ViewVisibilityUtils.show((View)textView);
                        }

                        textView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.priceEarlyTv);
                        if (textView != null) {
                            ViewVisibilityUtils.show((View)textView);
                        }

                        // The coupon label falls back to a fixed text when the name is null or
                        // empty. For example, name "" gives length 0, so isNotEmpty stays false,
                        // hasCouponName stays false, and the fallback is shown.
                        textView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.halfLoveNewUserTv);
                        if (textView != null) {
                            String couponName = data.coupon.name;
                            boolean hasCouponName;
                            boolean isNotEmpty;
                            if (couponName != null) {
                                hasCouponName = false;
                                isNotEmpty = false;
                                if (((CharSequence) couponName).length() > 0) {
                                    isNotEmpty = true;
                                }

                                if (isNotEmpty) {
                                    hasCouponName = true;
                                }
                            } else {
                                hasCouponName = false;
                            }

                            textView.setText(hasCouponName ? (CharSequence)data.coupon.name : (CharSequence)"优惠券");
                        }
                    } else {
                        // Without a coupon, both the coupon label and the original-price label are
                        // hidden.
                        TextView textView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.halfLoveNewUserTv);
                        if (textView != null) {
                            ViewVisibilityUtils.hide((View)textView);
                        }

                        textView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.priceEarlyTv);
                        if (textView != null) {
                            ViewVisibilityUtils.hide((View)textView);
                        }
                    }

                    if (config != null) {
                        TextView priceView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.priceTv);
                        if (priceView != null) {
                            // The plain price is written first and only replaced below when a
                            // coupon exists. For example, price 30 with discount 10 shows "20" in
                            // priceTv, and priceEarlyTv keeps the prefixed 30.
                            priceView.setText((CharSequence)String.valueOf(config.price));
                        }

                        priceView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.priceEarlyTv);
                        if (priceView != null) {
                            priceView.setText((CharSequence)("原价:" + config.price));
                        }

                        if (data.coupon != null) {
                            priceView = (TextView)HalfLoveNewDialog.this.findViewById(R.id.priceTv);
                            if (priceView != null) {
                                priceView.setText((CharSequence)String.valueOf(config.price - data.coupon.discount));
                            }

                        }
                    }
                }
            });
        }

        ImageView closeBtn = (ImageView)this.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    HalfLoveNewDialog.this.dismiss();
                }
            }));
        }
    }

    public HalfLoveNewDialog(Context context, int popupId) {
        super(context);
        this.popupId = popupId;
    }

    public static final HalfLoveProto.HalfLoveCard getData(HalfLoveNewDialog dialog) {
        return dialog.data;
    }

    public static final void setData(HalfLoveNewDialog dialog, HalfLoveProto.HalfLoveCard data) {
        dialog.data = data;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales the link button up by 5% and back on both axes. The 500 ms set on the AnimatorSet
        // applies to both children, each repeating 1000 times.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat((View)this.findViewById(R.id.linkBtn), "scaleX", new float[]{1.0F, 1.05F, 1.0F});
        anim1.setRepeatCount(1000);
        anim1.setRepeatMode(-1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat((View)this.findViewById(R.id.linkBtn), "scaleY", new float[]{1.0F, 1.05F, 1.0F});
        anim2.setRepeatCount(1000);
        anim2.setRepeatMode(-1);
        animatorSet.setDuration(500L).playTogether(new Animator[]{(Animator)anim1, (Animator)anim2});
        animatorSet.start();
        // Reported on every showDialog call, after the animation starts.
        Report.INSTANCE.reportHalfLoveNewPopupShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, so the manager is told only once the dialog is closing.
        if (this.popupId > 0) {
            ((PushService) ServiceCenter.get(PushService.class)).getPopupWindowManager().onPopupClosed(this.popupId);
        }

    }
}
