/*
 * Shows a Flutter page as a bottom-anchored, undimmed window by reusing the page activity's setup
 * and then adjusting its window.
 */
package com.hs.flutter;

import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

public final class FlutterTransActivity extends FlutterPageActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This runs after super.onCreate so the window changes apply on top of the base activity's
        // setup.
        configureDialogWindow();
    }

    // Full-width window anchored to the bottom, without dimming
    private void configureDialogWindow() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 1.0D);
        p.gravity = 80;
        p.dimAmount = 0.0F;
        getWindow().setAttributes(p);
    }
}
