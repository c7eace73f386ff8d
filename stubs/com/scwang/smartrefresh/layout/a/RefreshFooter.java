// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): a view shown below the content while it is pulled up; the layout tells it how far and when it loads more.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface RefreshFooter {
    default View getView() {
        return (View) this;
    }

    /** offset in px (positive while pulled up); percent is offset over the distance that starts loading. */
    default void onMoving(int offset, float percent) {
    }

    default void onLoadMoreStarted() {
    }

    default void onLoadMoreFinished() {
    }
}
