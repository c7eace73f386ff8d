package com.dalvenix.core.ui.mvp;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dalvenix.core.ui.baseview.SupportActivity;

/**
 * A view with its own presenter. The constructor inflates getContentViewId (when not 0) into this
 * view, creates and attaches the presenter, then runs findView, setView and setListener. Attached
 * to a window, the presenter gets onCreate and the view follows its activity's resume and pause;
 * detached, onDestroyView and onDestroy run and the presenter is destroyed.
 */
public abstract class MvpBaseView<V, P extends BasePresenter> extends FrameLayout {
    protected P mPresenter;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean created;
    private LifecycleOwner lifecycleOwner;
    private final DefaultLifecycleObserver activityObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            MvpBaseView.this.onResume();
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            MvpBaseView.this.onPause();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            MvpBaseView.this.onStop();
        }
    };

    public MvpBaseView(Context context) {
        this(context, null);
    }

    public MvpBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public MvpBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getContentViewId() != 0) {
            LayoutInflater.from(context).inflate(getContentViewId(), this, true);
        }
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        findView();
        setView();
        setListener();
    }

    protected abstract BasePresenter createPresenter();

    public int getContentViewId() {
        return 0;
    }

    protected void findView() {
    }

    protected void setView() {
    }

    protected void setListener() {
    }

    public P getPresenter() {
        return mPresenter;
    }

    /** The activity this view lives in, or null when its context is not a SupportActivity. */
    public SupportActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof SupportActivity) {
                return (SupportActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void onCreate() {
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    public void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
            onCreate();
        }
        if (getActivity() != null) {
            lifecycleOwner = getActivity();
            lifecycleOwner.getLifecycle().addObserver(activityObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(activityObserver);
            lifecycleOwner = null;
        }
        if (created) {
            created = false;
            onDestroyView();
            onDestroy();
        }
    }
}
