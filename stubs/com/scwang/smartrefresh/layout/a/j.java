// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
