package com.dalvenix.core.ui.baseview;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/** The lifecycle a view lives in: its activity's. */
public final class ViewLifecycleUtil {
    private ViewLifecycleUtil() {
    }

    /** The view's activity as a LifecycleOwner, or null when it has none. */
    public static LifecycleOwner getLifecycleOwner(View view) {
        Activity activity = BaseViewHelper.getActivity(view);
        return activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
    }
}
