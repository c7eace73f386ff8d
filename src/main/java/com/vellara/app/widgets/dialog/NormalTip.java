/*
 * Builds a generic tip dialog with a title, a message and sure and cancel buttons. Setters only
 * store the title, content, button texts, colours, gravity and which buttons show. onUpdate reads
 * these values and applies them to views looked up through the four overridable getters. A change
 * made after onUpdate has run does not reach the views until it runs again. Each button calls its
 * listener if one is set and then dismisses the dialog.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellara.app.R;
import com.vellara.app.utils.ScreenUtils;

public class NormalTip extends ShowDialog {
    protected CharSequence mContent;
    /**
     * Hides the cancel button; it is checked before isOnlyCancel, so it wins when both are true.
     */
    private Boolean isOnlySure = false;
    /**
     * Hides the submit button and re-anchors cancel to the parent's right edge with a 22dp margin.
     */
    private Boolean isOnlyCancel = false;
    protected String mTextSure;
    protected String mTextCancel;
    private Boolean isHaveCloseIv = false;

    protected CharSequence mTitle;
    protected SureListener sureListener;
    CancelListener cancleListener;

    protected TextView tv_cancel;

    protected TextView tv_title;

    protected TextView tv_submit;
    /**
     * Copied to the submit button's enabled state in onUpdate; public, so callers set it directly
     * before the dialog updates.
     */
    public boolean tvSureEnable = true;
    private int contentGravity = Gravity.CENTER;
    private int mTextSureColor;
    private int mTitleColor;
    /**
     * Default colours are the skin's white for submit text and color_333333 for the title;
     * setTextSureColor and setTitleColor replace them.
     */
    public NormalTip(Context context) {
        super(context);
        mTextSureColor = getContext().getResources().getColor(com.vellara.skin.R.color.white);
        mTitleColor = getContext().getResources().getColor(com.vellara.skin.R.color.color_333333);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public void setContent(CharSequence contents) {
        this.mContent = contents;
    }

    public void setOnlySure(Boolean onlySure) {
        isOnlySure = onlySure;
    }

    public void setIsHaveCloseIv(Boolean haveCloseIv) {
        isHaveCloseIv = haveCloseIv;
    }

    public SureListener getSureListener() {
        return sureListener;
    }

    public CancelListener getCancleListener() {
        return cancleListener;
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCancleListener(CancelListener cancleListener) {
        this.cancleListener = cancleListener;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_certification_new;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        widthScale(0.86f);
        tv_title = getTitleTextView(helper);
        TextView tv_content = getMsgTextView(helper);
        tv_cancel = getCancelTextView(helper);
        tv_submit = getSubmitTextView(helper);
        // A null or empty title falls back to the default text "提示".
        tv_title.setText(!TextUtils.isEmpty(mTitle) ? mTitle : "提示");
        // An empty sure or cancel text leaves the layout's own button text in place.
        if (!TextUtils.isEmpty(mTextSure)) {
            tv_submit.setText(mTextSure);
        }

        if (!TextUtils.isEmpty(mTextCancel)) {
            tv_cancel.setText(mTextCancel);
        }

        tv_submit.setEnabled(tvSureEnable);

        tv_title.setTextColor(mTitleColor);
        if (isOnlyCancel) {
            //只有取消按钮时，将其约束到父布局并设置右边距
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_cancel.getLayoutParams();
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = ScreenUtils.dp2px(22.0F);
            tv_cancel.setLayoutParams(layoutParams);
        }

        tv_submit.setTextColor(mTextSureColor);
        tv_content.setText(mContent);
        tv_content.setGravity(contentGravity);

        // The listener runs before dismiss, so it sees the dialog still showing.
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sureListener != null) sureListener.onSure();
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancleListener != null) cancleListener.onCancel();
                dismiss();
            }
        });

        // Visibility is only ever set to GONE here, so a button hidden by an earlier update stays
        // hidden even after the flag is cleared.
        if (isOnlySure) {
            tv_cancel.setVisibility(View.GONE);
        } else if (isOnlyCancel) {
            tv_submit.setVisibility(View.GONE);
        }
        // Empty or null content removes the message view from the layout instead of leaving a
        // blank line.
        if (TextUtils.isEmpty(mContent)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These lookups are public and non-final, so a subclass can point onUpdate at different view
     * ids.
     */
    public TextView getSubmitTextView(DialogHelper helper) {
        return (TextView) helper.getView(R.id.tv_submit);
    }

    public TextView getCancelTextView(DialogHelper helper) {

        return (TextView) helper.getView(R.id.tv_cancel);
    }

    public TextView getMsgTextView(DialogHelper helper) {

        return (TextView) helper.getView(R.id.tv_message);
    }

    public TextView getTitleTextView(DialogHelper helper) {
        return (TextView) helper.getView(R.id.tv_title);
    }

    public String getTextSure() {
        return mTextSure;
    }

    public String getTextCancel() {
        return mTextCancel;
    }

    public void setTextSure(String textSure) {
        mTextSure = textSure;
    }

    public void setTextCancel(String textCancel) {
        mTextCancel = textCancel;
    }

    public void setTextSureColor(int textSureColor) {
        mTextSureColor = textSureColor;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    @Override
    public void show() {
        // Repeated show calls on a visible tip do nothing.
        if (isShowing()) return;
        super.show();
    }

    /** Which tip its caller shows. */
    public int tipType;

    /** Without cancel, only the sure button shows. */
    public void setShowCancel(boolean showCancel) {
        // setShowCancel(false) hides cancel; setShowCancel(true) only clears isOnlySure and leaves
        // any isOnlyCancel setting in force.
        setOnlySure(!showCancel);
    }

    public void setOnlyCancel(Boolean onlyCancel) {
        isOnlyCancel = onlyCancel;
    }
}
