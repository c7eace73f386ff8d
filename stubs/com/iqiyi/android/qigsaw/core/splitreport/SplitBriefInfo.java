// Stand-in for Qigsaw split-APK loading (not served): which split a reported activity belongs to.
package com.iqiyi.android.qigsaw.core.splitreport;

public class SplitBriefInfo {
    public final String splitName;
    public final String version;

    public SplitBriefInfo(String splitName, String version) {
        this.splitName = splitName;
        this.version = version;
    }
}
