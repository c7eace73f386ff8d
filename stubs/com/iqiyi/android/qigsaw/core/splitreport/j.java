// Stand-in for Qigsaw split-APK loading (not served): told how a split update went (the app names this reporter j); the stand-in makes no update, so it is never called.
package com.iqiyi.android.qigsaw.core.splitreport;

import java.util.List;

public interface j {
    void a(String splitName, String download, List<String> splitSizeBigEnough);

    void a(String splitName);

    void a(String download, String splitName, int error);
}
