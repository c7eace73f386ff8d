package com.vellara.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvenix.core.util.PopDialog;
import com.vellara.app.R;

/**
 * Base of the app's dialogs. The window holds mLlTop, which fills it; mLlTop holds
 * mLlControlHeight, which holds the view from onCreateView. setUiBeforShow runs on every show,
 * then mLlControlHeight is sized by widthScale and heightScale (parts of the screen; 0 wraps the
 * content). A touch outside the content dismisses the dialog when canceled-on-touch-outside is set.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog implements PopDialog {
    protected Context mContext;
    protected LinearLayout mLlTop;
    protected LinearLayout mLlControlHeight;
    protected DisplayMetrics mDisplayMetrics;
    private float mWidthScale = 1f;
    private float mHeightScale;
    private boolean cancelOnTouchOutside = true;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new LinearLayout(mContext);
        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mLlControlHeight.setClickable(true);
        View content = onCreateView();
        // A view kept from an earlier dialog leaves that dialog's layout first.
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        mLlControlHeight.addView(content);
        mLlTop.addView(mLlControlHeight);
        mLlTop.setOnClickListener(v -> {
            if (cancelOnTouchOutside) {
                dismiss();
            }
        });
        setContentView(mLlTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mDisplayMetrics.widthPixels * mWidthScale);
        int height = mHeightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (mDisplayMetrics.heightPixels * mHeightScale);
        mLlControlHeight.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    /** The colour (a colour resource) behind the dialog's content. */
    @SuppressWarnings("unchecked")
    public T bgColor(int colorRes) {
        mLlControlHeight.setBackgroundColor(getContext().getResources().getColor(colorRes));
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /** Runs callback once the dialog has been closed, whichever way. */
    public void setOnCancelCallback(Runnable callback) {
        setOnDismissListener(dialog -> callback.run());
    }

    /** Shows the dialog; subclasses load what they show first. */
    public void showDialog() {
        show();
    }

    /** Dismisses at once, past any hide animation a subclass plays in dismiss. */
    public void superDismiss() {
        super.dismiss();
    }

    /** As superDismiss, under the name the dialogs call. */
    public void dismissWithoutAnimation() {
        superDismiss();
    }

    /** Runs once the dialog has gone from the screen; a dialog lets go of what it holds here. */
    public void onDestroy() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        onDestroy();
    }
}
