/*
 * Drives XWebViewActivity through RouterHelper. Opening a URI records a started intent on the
 * application's shadow, and that intent is used to build the activity so it receives the router's
 * extras. The first test checks that an http link loads that URL, that a title reported to the
 * platform web view's chrome client shows in the title bar, and that the back button finishes the
 * activity. The second checks that a scheme link naming the activity's route passes its url query
 * parameter through.
 */
package com.vellara.app.activitys.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.vellara.app.R;
import com.vellara.app.common.router.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web link from the server opens the web page through the app's route; the page's title shows
 * in its bar; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class XWebViewActivityTest {

    @Test
    public void aWebLinkOpensTheWebPageWithItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/rules.html";
        RouterHelper.open(Uri.parse(url), app, null);
        // Runs any router work posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes and returns the oldest recorded start; if nothing was
        // started it is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), started.getComponent().getClassName());
        try (ActivityController<XWebViewActivity> screen = Robolectric.buildActivity(XWebViewActivity.class, started).setup()) {
            XWebViewActivity page = screen.get();
            WebView web = page.findViewById(R.id.webView);
            // The activity loaded the link's URL unchanged.
            assertEquals(url, web.getUrl());
            android.webkit.WebView shown = systemView(web);
            // Acts as the page reporting its title, by calling the chrome client the activity
            // registered on the platform view.
            shadowOf(shown).getWebChromeClient().onReceivedTitle(shown, "Room rules");
            assertEquals("Room rules", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void aPathLinkHandsItsQueryToTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // This link names the activity's route path and carries title and url as query parameters.
        RouterHelper.open(Uri.parse("myyw://app.example/common/webview/XWebViewActivity?title=Rules&url=http://localhost/rules.html"), app, null);
        ShadowLooper.idleMainLooper();
        try (ActivityController<XWebViewActivity> screen = Robolectric.buildActivity(XWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup()) {
            // Not finishing: the activity kept the url it was given rather than closing.
            assertFalse(screen.get().isFinishing());
            assertEquals("http://localhost/rules.html", ((WebView) screen.get().findViewById(R.id.webView)).getUrl());
        }
    }

    /** The platform web view the X5 view draws with when no X5 core is installed. */
    private static android.webkit.WebView systemView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // The same depth-first search as in H5AppPushHandlerTest: the first WebView in child
        // order, or null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
