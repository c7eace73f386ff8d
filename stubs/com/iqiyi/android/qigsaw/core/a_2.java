// Stand-in for Qigsaw split-APK loading (not served): told of the lifecycle of activities that live in splits (the app names it a_2); the stand-in loads no split, so it is never called.
package com.iqiyi.android.qigsaw.core;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.android.qigsaw.core.splitreport.SplitBriefInfo;

public abstract class a_2 {
    public abstract void a(SplitBriefInfo briefInfo, Activity activity, Bundle savedInstanceState);

    public abstract void a(SplitBriefInfo briefInfo, Activity activity);

    public abstract void b(SplitBriefInfo briefInfo, Activity activity);

    public abstract void b(SplitBriefInfo briefInfo, Activity activity, Bundle outState);

    public abstract void c(SplitBriefInfo briefInfo, Activity activity);

    public abstract void d(SplitBriefInfo briefInfo, Activity activity);

    public abstract void e(SplitBriefInfo briefInfo, Activity activity);
}
