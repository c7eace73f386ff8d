package com.lansabex.widget;

import com.tencent.smtt.sdk.WebChromeClient;

/** The app's chrome client for its H5 pages (on the X5 web view). */
public class HWebChromeClient extends WebChromeClient {
}
