/*
 * Builds PunishmentDialog over a SupportActivity from a punishment type and a duration in seconds,
 * then checks its texts, the release-time row and what its confirm button does. Type 6 hides the
 * release time and posts a LogoutEvent on confirm; type 2 shows a release date one day ahead and
 * posts none. Both close the dialog on confirm. A Logouts subscriber on the app's EventBus records
 * the event, and it is unregistered in finally so it sees no later test's events.
 */
package com.vellara.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.R;
import com.vellara.app.user.event.action.LogoutEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The punishment notice: what it tells the user, and which punishments end the session. */
@RunWith(RobolectricTestRunner.class)
public class PunishmentDialogTest {

    @Test
    public void aKickOfflineHidesTheReleaseTimeAndLogsOutOnConfirm() {
        Logouts logouts = new Logouts();
        EventBus.register(logouts);
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            // Type 6 with 3600 seconds; for this type the duration is not shown, as the GONE check
            // below expects.
            PunishmentDialog dialog = new PunishmentDialog(host.get(), 6, 3600);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("处罚通知", text(dialog, R.id.tv_title));
            assertEquals("处罚类型：踢下线", text(dialog, R.id.tv_type));
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_time).getVisibility());

            dialog.findViewById(R.id.tv_sure).performClick();
            // Drains the main looper before checking the flag, in case the logout event is
            // delivered through it.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logouts.got);
            assertFalse(dialog.isShowing());
        } finally {
            EventBus.unregister(logouts);
        }
    }

    @Test
    public void aMuteShowsWhenItEndsAndKeepsTheSession() {
        Logouts logouts = new Logouts();
        EventBus.register(logouts);
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            // One day in seconds, the unit the constructor takes; it is multiplied by 1000 below
            // to get milliseconds.
            long day = 86400;
            PunishmentDialog dialog = new PunishmentDialog(host.get(), 2, day);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("处罚类型：禁言", text(dialog, R.id.tv_type));
            // Only the date is compared, using startsWith, so any text the dialog shows after the
            // date does not matter.
            String tomorrow = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis() + day * 1000));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_time).getVisibility());
            assertTrue(text(dialog, R.id.tv_time).startsWith("解除时间：" + tomorrow));

            dialog.findViewById(R.id.tv_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming a type 2 notice posts no LogoutEvent.
            assertFalse(logouts.got);
            assertFalse(dialog.isShowing());
        } finally {
            EventBus.unregister(logouts);
        }
    }

    private static String text(PunishmentDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static class Logouts {
        /**
         * volatile because the subscriber may be called on a thread other than the test's.
         */
        volatile boolean got;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            got = true;
        }
    }
}
