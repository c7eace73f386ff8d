package com.vellara.app.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.ui.baseview.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App links: a "dyaction" link reaches the action registered for it, a web link the web route; a
 * fragment route hands the fragment its extras (ARouter's support-library code, jetified).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {
    static Uri reached;

    public static class LoveMatchAction implements RouterAction {
        @Override
        public void onAction(Context context, Uri uri) {
            reached = uri;
        }
    }

    @Test
    public void actionLinkReachesItsAction() {
        RouterActionRegistry.register("love_match", LoveMatchAction.class);
        Uri link = Uri.parse("myyw://app.example?dyaction=love_match&from=banner");
        RouterHelper.navigate(link, RuntimeEnvironment.getApplication(), null);
        assertEquals(link, reached);
        assertEquals("banner", reached.getQueryParameter("from"));
    }

    @Test
    public void webLinkOpensTheWebRouteWithItsUrl() {
        RouteRegistry.register(RouterHelper.WEB_PATH, android.app.Activity.class);
        RouterHelper.open(Uri.parse("https://example.org/rule.html"), RuntimeEnvironment.getApplication(), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.org/rule.html", started.getStringExtra("url"));
    }

    @Test
    public void fragmentRouteGetsItsExtras() {
        RouteRegistry.register("/gift/noticeDialog", BaseFragment.class);
        Object fragment = ARouter.getInstance().build("/gift/noticeDialog").withInt("giftId", 7).navigation();
        assertEquals(7, ((BaseFragment) fragment).requireArguments().getInt("giftId"));
    }
}
