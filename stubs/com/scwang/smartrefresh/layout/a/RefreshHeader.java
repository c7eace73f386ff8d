// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): a view shown above the content while it is pulled down; the layout tells it how far and when it refreshes.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface RefreshHeader {
    default View getView() {
        return (View) this;
    }

    /** offset in px; percent is offset over the distance that starts a refresh. */
    default void onMoving(int offset, float percent) {
    }

    default void onRefreshStarted() {
    }

    default void onRefreshFinished() {
    }
}
