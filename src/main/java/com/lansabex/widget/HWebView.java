package com.lansabex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The app's web view for its H5 pages (on the X5 web view). */
public class HWebView extends WebView {

    public HWebView(Context context) {
        super(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
