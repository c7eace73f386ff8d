// Stand-in for the Matisse photo picker (not served): starts a selection; the picking screen itself is the app's own.
package com.zhihu.matisse;

import android.app.Activity;

public final class Matisse {
    private Matisse() {
    }

    /** A fresh selection: what was chosen before is forgotten. */
    public static SelectionCreator from(Activity activity) {
        SelectionSpec.getInstance().reset();
        return new SelectionCreator();
    }
}
