// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): told when a pull asks for a refresh.
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    void onRefresh(j refreshLayout);
}
