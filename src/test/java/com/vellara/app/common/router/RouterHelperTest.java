/*
 * Covers three paths through the app's routing. A CommonNoticeDialog button whose URL has a
 * dyaction query is sent to the RouterAction class registered under that name. An https link goes
 * to the class registered for RouterHelper.WEB_PATH, with the link in its url extra. An ARouter
 * fragment route returns an instance whose arguments hold the postcard's extras. The action
 * reports back through a static field because the registry is given a class, not an instance.
 */
package com.vellara.app.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.router.action.RouterActionRegistry;
import com.dalvenix.core.ui.baseview.BaseFragment;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.R;
import com.vellara.app.widgets.dialog.CommonNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import proto.nano.DialogProto;

/**
 * App links: a notice button's "dyaction" link reaches the action registered for it, a web link the
 * web route; a
 * fragment route hands the fragment its extras (ARouter's support-library code, jetified).
 */
@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {
    /**
     * Static because the registry creates LoveMatchAction itself; it keeps the last URI received
     * and is not reset between tests.
     */
    static Uri reached;

    public static class LoveMatchAction implements RouterAction {
        @Override
        public void onAction(Context context, Uri uri) {
            reached = uri;
        }
    }

    @Test
    public void noticeButtonLinkReachesItsAction() {
        // Registered under the same name as the dyaction value in the button's URL below.
        RouterActionRegistry.register("love_match", LoveMatchAction.class);
        DialogProto.NoticeButton sure = new DialogProto.NoticeButton();
        sure.type = 1;
        sure.text = "Go";
        sure.url = "myyw://app.example?dyaction=love_match&from=notice";
        DialogProto.NoticeInfo notice = new DialogProto.NoticeInfo();
        notice.title = "Match";
        notice.buttons = new DialogProto.NoticeButton[]{sure};
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            CommonNoticeDialog dialog = new CommonNoticeDialog(host.get(), notice);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            // With only one button, the cancel view stays hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
            dialog.findViewById(R.id.tv_submit).performClick();
            // idleFor runs main-looper tasks due within one second, which covers a dispatch
            // delayed after the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The action got the whole URI, including the from parameter next to dyaction.
            assertEquals("notice", reached.getQueryParameter("from"));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void webLinkOpensTheWebRouteWithItsUrl() {
        // A plain Activity is enough here: the test only reads the started intent and never builds
        // the activity.
        RouteRegistry.register(RouterHelper.WEB_PATH, android.app.Activity.class);
        RouterHelper.open(Uri.parse("https://example.org/rule.html"), RuntimeEnvironment.getApplication(), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.org/rule.html", started.getStringExtra("url"));
    }

    @Test
    public void fragmentRouteGetsItsExtras() {
        RouteRegistry.register("/gift/noticeDialog", BaseFragment.class);
        // navigation() with no context returns the fragment instance for a fragment route instead
        // of starting anything.
        Object fragment = ARouter.getInstance().build("/gift/noticeDialog").withInt("giftId", 7).navigation();
        // requireArguments throws when no arguments were set, so this also checks that the bundle
        // was attached.
        assertEquals(7, ((BaseFragment) fragment).requireArguments().getInt("giftId"));
    }
}
