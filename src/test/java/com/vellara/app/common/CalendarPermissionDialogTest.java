/*
 * Shows CalendarPermissionDialog over a SupportActivity, checks that its SwitchButton starts off,
 * turns it on with a click, and then checks through the activity's shadow that the last permission
 * request asked for read and write calendar.
 */
package com.vellara.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.R;
import com.vellara.app.widgets.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The calendar reminder dialog: turning its switch on asks the top screen for the calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPermissionDialogTest {
    @Test
    public void switchOnRequestsCalendarPermission() {
        try (ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup()) {
            CalendarPermissionDialog dialog = new CalendarPermissionDialog(host.get());
            dialog.show();
            // Runs the work posted by show so the dialog's content view is in place before its ids
            // are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            SwitchButton sbOpen = (SwitchButton) dialog.findViewById(R.id.sbOpen);
            assertFalse(sbOpen.isChecked());

            sbOpen.performClick();
            assertTrue(sbOpen.isChecked());
            // assertArrayEquals also checks order: read comes before write, and nothing else is
            // requested.
            assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    shadowOf(host.get()).getLastRequestedPermission().requestedPermissions);
        }
    }
}
