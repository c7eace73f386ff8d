package com.talrelin.miya.lib.qigsaw.activity;

import android.os.Bundle;

import com.dalvenix.core.ui.mvp.BasePresenter;

/**
 * An activity with a presenter. onCreate sets getContentViewId (when not 0) as the content,
 * creates and attaches the presenter, runs findView, setView and setListener, then starts the
 * presenter. onWillDestroy runs first in onDestroy, then the presenter is destroyed.
 */
public abstract class SplitSupportMVPActivity<V, P extends BasePresenter> extends SplitSupportActivity {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        findView();
        setView();
        setListener();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    protected abstract BasePresenter createPresenter();

    protected int getContentViewId() {
        return 0;
    }

    protected void findView() {
    }

    protected void setView() {
    }

    protected void setListener() {
    }

    protected void onWillDestroy() {
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        onWillDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
