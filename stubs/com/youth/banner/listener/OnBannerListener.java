// Stand-in for youth banner v1's click listener (v1 is not served; v2 has another signature).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
