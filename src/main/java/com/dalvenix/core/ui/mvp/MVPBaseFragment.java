/*
 * Binds a presenter to a fragment's lifecycle. onCreate builds it with createPresenter and
 * attaches this fragment. onViewCreated calls the presenter's onCreate, so it joins the event bus
 * only once the view exists. Resume and pause are forwarded after the superclass has handled them.
 * onDestroy ends the presenter first. Each hook skips a null presenter.
 */
package com.dalvenix.core.ui.mvp;

import android.os.Bundle;

import com.dalvenix.core.ui.baseview.BaseFragment;

/**
 * A fragment with a presenter: created and attached in onCreate, started once the view is set up,
 * told of resume and pause, destroyed with the fragment.
 */
public abstract class MVPBaseFragment<V, P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    protected abstract BasePresenter createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the presenter before super.onDestroy unregisters it from the bus and drops
        // its view while the fragment is still intact.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
