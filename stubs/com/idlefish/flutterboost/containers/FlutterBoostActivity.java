// Stand-in for flutter_boost (not served): a screen that would host a Flutter page; with no Flutter engine it shows nothing. The intent carries the page URL and its parameters; each page shown is recorded in OPENED (URL and parameters), and all pages share one cached engine.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    /** The pages shown, in order: {url, parameters}. */
    public static final List<Object[]> OPENED = new CopyOnWriteArrayList<>();
    private static FlutterEngine sEngine;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        OPENED.add(new Object[]{getIntent().getStringExtra(EXTRA_URL), getIntent().getSerializableExtra(EXTRA_URL_PARAM)});
    }

    /**
     * One engine is made lazily on the first call and shared by every screen, whereas
     * flutter_boost takes its engine from FlutterEngineCache under its own engine id.
     */
    public FlutterEngine getFlutterEngine() {
        synchronized (FlutterBoostActivity.class) {
            if (sEngine == null) sEngine = new FlutterEngine(getApplicationContext());
            return sEngine;
        }
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngineWithActivity;
        private String url;
        private HashMap<String, Object> urlParams;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            backgroundMode = mode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            destroyEngineWithActivity = destroy;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            urlParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_URL_PARAM, urlParams)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name())
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity);
        }
    }
}
