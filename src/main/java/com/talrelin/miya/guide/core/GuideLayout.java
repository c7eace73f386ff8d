package com.talrelin.miya.guide.core;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.talrelin.miya.guide.model.GuidePage;

/**
 * A guide page laid over a screen (dimmed); a touch closes a cancelable page and tells the listener.
 */
public class GuideLayout extends FrameLayout {
    private OnGuideLayoutDismissListener listener;

    public interface OnGuideLayoutDismissListener {
        void onGuideLayoutDismiss(GuideLayout guideLayout);
    }

    public GuideLayout(Activity activity, GuidePage page, Object controller) {
        super(activity);
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(v -> {
            if (page == null || page.isCancelable()) {
                dismiss();
            }
        });
    }

    public void setOnGuideLayoutDismissListener(OnGuideLayoutDismissListener listener) {
        this.listener = listener;
    }

    private void dismiss() {
        if (getParent() instanceof FrameLayout) {
            ((FrameLayout) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onGuideLayoutDismiss(this);
        }
    }
}
