/*
 * Shows a short toast from any thread: on the main thread it shows at once, elsewhere the same
 * call is posted to BaseApp.gMainHandle.
 */
package com.dalvenix.core.ui;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.dalvenix.core.app.BaseApp;

/** Shows a short toast, from any thread. */
public final class Toast2 {
    private Toast2() {
    }

    public static void show(String text) {
        show(BaseApp.getContext(), text);
    }

    public static void show(int resId) {
        show(BaseApp.getContext().getString(resId));
    }

    public static void show(Context context, String text) {
        // A null context falls back to BaseApp's; any other is swapped for its application
        // context.
        Context app = context != null ? context.getApplicationContext() : BaseApp.getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            BaseApp.gMainHandle.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }
}
