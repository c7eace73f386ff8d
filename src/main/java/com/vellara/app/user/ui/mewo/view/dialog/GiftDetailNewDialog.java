/*
 * Shows one gift's name, price, icon and count in a full-width dialog (widthScale(1)) that scales
 * in and out. onUpdate binds the views from the gift and giftNum fields. show and dismiss install
 * a ScaleInAnimator, or a ScaleOutAnimator with duration 250, before calling the base class. The
 * confirm button and the close icon both just dismiss, so they share the same exit animation.
 */
package com.vellara.app.user.ui.mewo.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * 礼物详情
 *
 */
public final class GiftDetailNewDialog extends ShowDialog {

    private GiftsBean gift;

    private int giftNum;

    @Override
    public int getLayoutResId() {
        return R.layout.user_zone_gift_detail_new_dialog;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        widthScale(1);
        bindData();
    }

    /**
     * Each lookup is null-checked, so an id missing from the layout is skipped rather than
     * crashing. A null gift leaves the title empty and hands the image loader a null icon, with
     * default_loadfail passed as the fallback drawable.
     */
    private void bindData() {
        TextView giftTitle = findViewById(R.id.tv_gift_title);
        if (giftTitle != null) {
            giftTitle.setText(gift == null ? null : gift.getName());
        }
        TextView tvPrice = findViewById(R.id.tv_gift_price);
        if (tvPrice != null) {
            tvPrice.setText(String.valueOf(gift == null ? null : gift.getPrice()));
        }
        GlideLoader.INSTANCE.loadImage(getContext(), gift == null ? null : gift.getGiftIcon(),
                Integer.valueOf(com.vellara.skin.R.drawable.default_loadfail), findViewById(R.id.iv_gift));

        TextView giftNumText = findViewById(R.id.tv_gift_num);
        if (giftNumText != null) {
            // With giftNum 3 the text reads 共3个.
            giftNumText.setText("共" + giftNum + "个");
        }

        GradientButton sureButton = findViewById(R.id.gb_sure);
        if (sureButton != null) {
            sureButton.setOnClickListener(v -> dismiss());
        }

        ImageView ivClose = findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> dismiss());
        }
    }

    @Override
    public void show() {
        // The animator is handed over before super.show(), so it is already set when the base
        // class shows the dialog.
        showAnim(createShowAnimator());
        super.show();
    }

    @Override
    public void dismiss() {
        // A new animator is created on every dismiss, so repeated dismissals never share animator
        // state.
        dismissAnim(createDismissAnimator());
        super.dismiss();
    }

    private DialogAnimator createShowAnimator() {
        return new ScaleInAnimator();
    }

    private DialogAnimator createDismissAnimator() {
        return new ScaleOutAnimator().setDuration(250);
    }

    protected GiftDetailNewDialog() {
        super(null);
    }
}
