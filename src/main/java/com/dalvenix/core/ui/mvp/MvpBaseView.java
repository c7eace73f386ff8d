package com.dalvenix.core.ui.mvp;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvenix.core.ui.baseview.BaseLayout;

/**
 * A view with its own presenter. After BaseLayout inflates getContentViewId, the constructor
 * creates and attaches the presenter; findView, setView and setListener run once the view is built
 * (when its layout finishes inflating, or at the latest when it is attached), so a subclass's own
 * fields are set by then. The presenter starts when the view is attached (onCreate), follows the
 * activity's resume and pause, and is destroyed when the view is detached.
 */
public abstract class MvpBaseView<V, P extends BasePresenter> extends BaseLayout {
    protected P mPresenter;

    public MvpBaseView(Context context) {
        this(context, null);
    }

    public MvpBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public MvpBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private boolean built;

    private void build() {
        if (!built) {
            built = true;
            findView();
            setView();
            setListener();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        build();
    }

    protected abstract BasePresenter createPresenter();

    protected void findView() {
    }

    protected void setView() {
    }

    protected void setListener() {
    }

    /** The log tag of this view: its class's simple name. */
    public String getTAG() {
        return getClass().getSimpleName();
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        build();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onCreate();
        }
    }

    @Override
    public void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
