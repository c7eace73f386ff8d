package com.dalvenix.core.ui.baseview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: initBefore runs first, the view is getContentViewId inflated
 * (mContentView), then findView, setView and setListener run on it.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected View mContentView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBefore();
        mContentView = getContentViewId() == 0 ? null : inflater.inflate(getContentViewId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setView();
        setListener();
    }

    public int getContentViewId() {
        return 0;
    }

    public void initBefore() {
    }

    protected void findView() {
    }

    protected void setView() {
    }

    protected void setListener() {
    }

    /** Whether the screen behind may show through; fragments that draw over it say so. */
    public boolean isCanBackDrawView() {
        return false;
    }

    /** Whether the page is kept when its host switches away from it. */
    public boolean needCacheInMemory() {
        return true;
    }

    /** The view of the host that holds the page (0: the host's own). */
    public int getContainerViewId() {
        return 0;
    }

    /** Whether the page took the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
