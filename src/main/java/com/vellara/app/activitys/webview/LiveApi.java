package com.vellara.app.activitys.webview;

/** The app's calls a web page may make through the JS bridge (the bridge's page side is not in the tree). */
public class LiveApi {
}
