// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): told when a pull asks for a refresh or for more.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.j_2;

public interface b_2 {
    void onRefresh(j_2 refreshLayout);

    void onLoadMore(j_2 refreshLayout);
}
