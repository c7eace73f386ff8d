// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): the refresh layout as the refresh-and-load-more listener sees it (the app names it j_2 there).
package com.scwang.smartrefresh.layout.a;

public interface j_2 extends j {
}
