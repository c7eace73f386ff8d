/*
 * Converts pixels to dp through AppInstallHelper.px2dp, rounding to nearest.
 */
package com.kerry.core;

import com.kerry.AppInstallHelper;

/** Resource and size conversions. */
public final class ResourceTool {
    private ResourceTool() {
    }

    public static int px2dp(float px) {
        return AppInstallHelper.px2dp(px);
    }
}
