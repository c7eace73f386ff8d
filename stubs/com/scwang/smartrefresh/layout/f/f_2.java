// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): a refresh-and-load-more listener that does nothing until overridden.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.j_2;

public class f_2 implements b_2 {
    @Override
    public void onRefresh(j_2 refreshLayout) {
    }

    @Override
    public void onLoadMore(j_2 refreshLayout) {
    }
}
