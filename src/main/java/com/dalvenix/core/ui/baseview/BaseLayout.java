package com.dalvenix.core.ui.baseview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A layout that lives the life of its screen (LifecycleView): the constructor inflates
 * getContentViewId (when not 0) into it; attached, it gets onCreate and follows its activity;
 * detached, onDestroyView and onDestroy.
 */
public class BaseLayout extends FrameLayout implements LifecycleView {
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private final LifecycleViewDelegate lifecycleDelegate = new LifecycleViewDelegate(this);

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getContentViewId() != 0) {
            LayoutInflater.from(context).inflate(getContentViewId(), this, true);
        }
    }

    public int getContentViewId() {
        return 0;
    }

    /** The activity this view lives in, or null when it is not a SupportActivity. */
    public SupportActivity getActivity() {
        return BaseViewHelper.getActivity(this) instanceof SupportActivity
                ? (SupportActivity) BaseViewHelper.getActivity(this) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycleDelegate.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifecycleDelegate.onDetach();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onCreateView() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
