// Stand-in for the Shanyan one-click login SDK (not served): told when a view added to the login page is tapped.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
