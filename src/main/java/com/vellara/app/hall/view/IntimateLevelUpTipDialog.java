/*
 * Dialog that shows an intimacy level-up tip between two users' images. The constructor stores the
 * tip text, two image paths and an optional relation label. onUpdate sizes the dialog, clears its
 * background, loads both images through their CDN paths, sets the texts and makes OK dismiss. show
 * writes the tip text again when onUpdate has already cached the text view, then shows the dialog.
 */
package com.vellara.app.hall.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.hall.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;

public class IntimateLevelUpTipDialog extends ShowDialog {
    private SpannableString tipText;
    private final String leftImagePath;
    private final String rightImagePath;
    private final  String relationText;

    /**
     * Null until onUpdate assigns it, which is why show checks it before use.
     */
    private TextView levelUpTv;

    public IntimateLevelUpTipDialog(Context context, SpannableString tipText, String leftImagePath, String rightImagePath,String relationText) {
        super(context);
        this.tipText = tipText;
        this.leftImagePath = leftImagePath;
        this.rightImagePath = rightImagePath;
        this.relationText=relationText;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.intimate_level_up_dialog;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        this.widthScale(0.8F);
        this.bgColor(com.vellara.skin.R.color.transparent);
        this.levelUpTv = (TextView)helper.getView(R.id.room_tv_intimate_level_up);
        View okBtn = helper.getView(R.id.tv_up_level_tip_ok);
        // A null or empty label makes the view INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        if(relationText==null||relationText.isEmpty()){
            helper.getView(R.id.relationTv).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.relationTv).setVisibility(View.VISIBLE);
            helper.setText(R.id.relationTv,relationText);
        }
        GlideImageView leftImageView = (GlideImageView)helper.getView(R.id.leftIv);
        GlideImageView rightImageView = (GlideImageView)helper.getView(R.id.rightIv);
        // Each stored path goes through PathData.getCdnImagePath before being handed to the image
        // view's loader.
        leftImageView.getLoader().load(PathData.getCdnImagePath(leftImagePath));
        rightImageView.getLoader().load(PathData.getCdnImagePath(rightImagePath));
        this.levelUpTv.setText(this.tipText);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The tip text is reapplied before super.show, so a dialog shown again displays the stored
        // SpannableString even if the view was changed since.
        if (this.levelUpTv != null) {
            this.levelUpTv.setText(this.tipText);
        }

        super.show();
    }
}
