package com.lansabex.widget;

import com.tencent.smtt.sdk.WebViewClient;

/** The app's web view client for its H5 pages (on the X5 web view): pages load in place. */
public class HWebViewClient extends WebViewClient {
}
