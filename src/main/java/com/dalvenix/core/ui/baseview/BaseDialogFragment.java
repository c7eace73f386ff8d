package com.dalvenix.core.ui.baseview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. onCreateView runs initBefore, inflates getContentViewId
 * (mContentView) and runs findView, setView and setListener before the dialog takes the view,
 * so setView may still change the dialog's window features.
 */
public class BaseDialogFragment extends DialogFragment {
    protected View mContentView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBefore();
        mContentView = getContentViewId() == 0 ? null : inflater.inflate(getContentViewId(), container, false);
        findView();
        setView();
        setListener();
        return mContentView;
    }

    /** The content view, already while onCreateView runs the hooks. */
    @Override
    public View getView() {
        return mContentView != null ? mContentView : super.getView();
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

    public boolean isCanBackDrawView() {
        return false;
    }
}
