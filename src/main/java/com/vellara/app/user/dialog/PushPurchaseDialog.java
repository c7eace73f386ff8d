/*
 * Shows a dialog whose background image is loaded from a picture path built from the given url,
 * with a close button that dismisses it. The base ShowDialog supplies the layout through
 * getLayoutResId and passes a DialogHelper to onUpdate, which wires up the views. Both view
 * lookups are null-checked, so a layout without either view still shows.
 */
package com.vellara.app.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garradex.miya.service.app.PathData;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

import kotlin.jvm.internal.Intrinsics;

public final class PushPurchaseDialog extends ShowDialog {
    /**
     * Raw path handed to PathData.getPicPath with 0 as its second argument. It is never null,
     * because the constructor's check throws on null.
     */
    private final String url;

    public PushPurchaseDialog(Context context, String url) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_push_purchase;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        ImageView btn_close;
        if (helper != null && (btn_close = (ImageView) helper.getView(R.id.btn_close)) != null) {
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PushPurchaseDialog.this.dismiss();
                }
            });
        }

        GlideImageView request;
        if (helper != null) {
            GlideImageView bgImg = (GlideImageView) helper.getView(R.id.bg_img);
            if (bgImg != null) {
                Context context = this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                if ((request = bgImg.with(context)) != null) {
                    request.load(PathData.getPicPath(url, 0));
                }
            }
        }

    }
}
