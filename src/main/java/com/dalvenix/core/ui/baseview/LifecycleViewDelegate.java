package com.dalvenix.core.ui.baseview;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Drives a LifecycleView (which is a View) from its screen: the first attach to a window gives
 * onCreate and onCreateView, then the view follows its activity's start, resume, pause and stop;
 * the detach gives onDestroyView and onDestroy.
 */
public class LifecycleViewDelegate implements DefaultLifecycleObserver {
    private final LifecycleView view;
    private LifecycleOwner owner;
    private boolean created;

    public LifecycleViewDelegate(LifecycleView view) {
        this.view = view;
    }

    public void init() {
    }

    public void onAttach() {
        if (!created) {
            created = true;
            view.onCreate();
            view.onCreateView();
        }
        Activity activity = BaseViewHelper.getActivity((View) view);
        if (activity instanceof LifecycleOwner) {
            owner = (LifecycleOwner) activity;
            owner.getLifecycle().addObserver(this);
        }
    }

    public void onDetach() {
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
            owner = null;
        }
        if (created) {
            created = false;
            view.onDestroyView();
            view.onDestroy();
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        view.onStart();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        view.onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        view.onPause();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        view.onStop();
    }
}
