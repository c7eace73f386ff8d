/*
 * Checks that navigating to the experiment screen's route starts that activity, and that clicking
 * its startGame2 button shows a KingGloryCloseDialog whose player_num text reads 30. The route
 * navigation runs first so its start intent can be fetched by class name and replayed into a
 * Robolectric activity built from that intent.
 */
package com.vellara.app.user.ui.experiment;

import static com.vellara.app.ScreenTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talrelin.miya.module.bounty.dialog.KingGloryCloseDialog;
import com.vellara.app.modules.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The debug screen, opened by its route from the app's start: its bounty button shows the bounty dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExperimentActivityTest {
    @Test
    public void itsBountyButtonShowsTheBountyDialog() {
        // Navigating from the application context only records the activity start; started then
        // looks up that intent by class name, and assertNotNull fails the test if the route did
        // not lead to this activity.
        ARouter.getInstance().build("/user/ui/ExperimentActivity").navigation(RuntimeEnvironment.getApplication());
        Intent intent = started(ExperimentActivity.class.getName());
        assertNotNull(intent);
        try (ActivityController<ExperimentActivity> screen = Robolectric.buildActivity(ExperimentActivity.class, intent).setup()) {
            screen.get().findViewById(R.id.startGame2).performClick();
            // Advances the main looper's clock by one second, running work posted or delayed in
            // that time, so the dialog has been shown before getLatestDialog reads it.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(KingGloryCloseDialog.class, dialog.getClass());
            assertEquals("30", ((TextView) dialog.findViewById(R.id.player_num)).getText().toString());
            // Dismissing and idling while the controller is still open lets the dialog's close
            // work run before try-with-resources closes the activity.
            dialog.dismiss();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
