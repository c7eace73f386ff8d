/*
 * Hosts TrendPublishPhotoView in a plain Robolectric activity and drives it through setData,
 * clicks on the delete mark and the add cell, and layOut. layOut has to run after each change,
 * because findViewHolderForAdapterPosition finds only cells that a measure and layout pass has
 * bound.
 */
package com.garradex.miya.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.community.view.TrendPublishPhotoView;
import com.vellara.app.matisse.MatisseActivity2;
import com.zhihu.matisse.SelectionSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/**
 * The photo grid of a new trend: picked photos show with a delete mark (and a GIF tag for GIFs),
 * the add cell asks the gallery for as many as still fit, and it goes once nine are picked.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendPublishPhotoViewTest {

    @Test
    public void photosArePickedDeletedAndCappedAtNine() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted to the app before the grid is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Closing the controller at the end of the try block tears the activity down even when an
        // assertion fails.
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            TrendPublishPhotoView grid = new TrendPublishPhotoView(screen.get());
            screen.get().setContentView(grid);
            grid.setData(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.gif"));
            layOut(grid);
            // Two photos plus one add cell make 3 items.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(View.GONE, cell(grid, 0).findViewById(com.garradex.miya.community.R.id.trend_gif_tag).getVisibility());
            assertEquals(View.VISIBLE, cell(grid, 1).findViewById(com.garradex.miya.community.R.id.trend_gif_tag).getVisibility());

            // Deletes a.jpg, which leaves b.gif in position 0 and the add cell in position 1.
            cell(grid, 0).findViewById(com.garradex.miya.community.R.id.trend_del_photo).performClick();
            layOut(grid);
            assertEquals(Collections.singletonList("/sdcard/DCIM/b.gif"), grid.getImgList());

            cell(grid, 1).performClick();
            Intent picker = shadowOf(app).getNextStartedActivity();
            assertEquals(MatisseActivity2.class.getName(), picker.getComponent().getClassName());
            // With one photo picked, the picker may return 9 - 1 = 8.
            assertEquals(8, SelectionSpec.getInstance().maxSelectable);

            // setData adds to the list it already holds: 1 + 8 = 9.
            grid.setData(Arrays.asList("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg"));
            layOut(grid);
            assertEquals(9, grid.getImgList().size());
            // Nine items and nine photos, so there is no add cell any more.
            assertEquals(9, grid.getAdapter().getItemCount());
        }
    }

    /**
     * Runs pending main-thread work, then measures the grid at exactly 1080 x 1920 and lays it
     * out, so that the RecyclerView binds a cell for each position.
     */
    private static void layOut(RecyclerView grid) {
        ShadowLooper.idleMainLooper();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns null if no bound cell exists yet, so it must follow a layOut.
     */
    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
