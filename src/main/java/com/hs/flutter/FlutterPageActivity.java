package com.hs.flutter;

import android.os.Bundle;

import com.hs.flutter.plugins.FlutterMsgChannel;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * The screen of a Flutter page (FlutterApi.openFlutterPage): the shared engine's channel is bound
 * to the module handlers once a page shows.
 */
public class FlutterPageActivity extends FlutterBoostActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FlutterMsgChannel.INSTANCE.attachToEngine(getFlutterEngine());
    }
}
