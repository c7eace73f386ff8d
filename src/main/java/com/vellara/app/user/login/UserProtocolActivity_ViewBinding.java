/*
 * Binds UserProtocolActivity's views from a root view, which is the window's decor view when the
 * one-argument constructor is used. It looks up the web view, progress bar and title by id and
 * wires the back button to onBack. unbind clears those fields and the listener, and may run only
 * once.
 */
package com.vellara.app.user.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.vellara.app.modules.user.R;

/** Fills the annotated fields of UserProtocolActivity and binds its back button (ButterKnife's form). */
public final class UserProtocolActivity_ViewBinding implements Unbinder {
    private UserProtocolActivity target;
    private View backView;

    public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserProtocolActivity_ViewBinding(final UserProtocolActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'mPbLoading'", ProgressBar.class);
        target.mTitile = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTitile'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
        // The debouncing listener drops a click that follows another too quickly, so onBack does
        // not run twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        UserProtocolActivity target = this.target;
        // A second unbind fails here instead of silently clearing an activity that is no longer
        // bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWebView = null;
        target.mPbLoading = null;
        target.mTitile = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
