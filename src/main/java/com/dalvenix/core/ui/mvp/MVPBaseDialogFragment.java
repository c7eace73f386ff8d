/*
 * Ties a presenter to a dialog fragment's lifecycle. onCreate builds the presenter with
 * createPresenter and gives it this fragment as its view. onCreateView starts it once the
 * superclass has made the view. onDestroy ends it before the fragment's own teardown. A null
 * presenter is allowed, and each hook then skips it.
 */
package com.dalvenix.core.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalvenix.core.ui.baseview.BaseDialogFragment;

/**
 * A dialog fragment with a presenter: created and attached before the view hooks run, started
 * with the view, destroyed with the fragment.
 */
public abstract class MVPBaseDialogFragment<V, P extends BasePresenter> extends BaseDialogFragment {
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to P is unchecked, so a presenter of the wrong type fails only where mPresenter
        // is used as P, not here.
        mPresenter = (P) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
        return view;
    }

    protected abstract BasePresenter createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // Ending the presenter before super.onDestroy takes it off the event bus and clears its
        // view while the fragment is still whole.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
