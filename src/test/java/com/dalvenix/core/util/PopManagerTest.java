/*
 * Checks PopManager's dialog queue under Robolectric. Dialogs passed to show wait until the one on
 * screen is dismissed, and showInTop puts its dialog ahead of those already waiting. Each factory
 * builds a Shown dialog that logs its name when shown and logs -name when told of its dismissal,
 * so shown holds the exact order of events.
 */
package com.dalvenix.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopManagerTest {
    private final List<String> shown = new ArrayList<>();

    @Test
    public void dialogsShowOneAtATimeAndShowInTopGoesNext() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        PopManager.show(factory("first"));
        PopManager.show(factory("last"));
        PopManager.showInTop(factory("next"));
        // Nothing is checked before the main looper is idled; after that, only first has been
        // shown.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first"), shown);
        // Dismissing first should log -first and then show next, which was queued by showInTop
        // after last but is shown before it.
        dismissLatest();
        assertEquals(List.of("first", "-first", "next"), shown);
        dismissLatest();
        assertEquals(List.of("first", "-first", "next", "-next", "last"), shown);
        screen.pause().stop().destroy();
    }

    private void dismissLatest() {
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    private PopDialogFactory factory(String name) {
        return new PopDialogFactory() {
            @Override
            public PopDialog createDialog(Activity activity) {
                return new Shown(activity, name);
            }

            @Override
            public void onDialogDismiss() {
                shown.add("-" + name);
            }
        };
    }

    private class Shown extends Dialog implements PopDialog {
        private final String name;

        Shown(Activity activity, String name) {
            super(activity);
            this.name = name;
        }

        @Override
        public void show() {
            super.show();
            shown.add(name);
        }
    }
}
