package com.hs.flutter;

import android.app.Activity;
import android.content.Intent;

import com.google.protobuf.nano.MessageNano;
import com.hs.app.featureApi.BaseFeature;
import com.hs.app.featureApi.Request;
import com.hs.app.featureApi.FeatureCallback;
import com.hs.app.featureApi.IFeatureFlutter;
import com.hs.flutter.router.FlutterRoutePage;
import com.hs.flutter.plugins.FlutterMsgChannel;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.router.action.RouterActionRegistry;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

public final class FlutterApi extends BaseFeature implements IFeatureFlutter {
    @Override
    public void openFlutterPage(int pageId, HashMap<String, Object> params) {
        // Launching needs an activity to start from; with none on the stack the request is dropped
        // silently.
        Activity act = BaseApp.gStack.getTopActivity();
        if (act == null) return;
        // The cached engine is kept alive after this activity finishes, and the opaque background
        // suits a full-screen page.
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterPageActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("flutter://" + pageId)
                .urlParams((Map) params)
                .build(act);
        act.startActivity(intent);
    }

    @Override
    public void openFlutterDialog(int pageId, HashMap<String, Object> params) {
        Activity act = BaseApp.gStack.getTopActivity();
        if (act == null) return;
        // This is the same launch as openFlutterPage but in the transparent activity, so the page
        // appears over the caller like a dialog.
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterTransActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url("flutter://" + pageId)
                .urlParams((Map) params)
                .build(act);
        act.startActivity(intent);
    }

    @Override
    public void showFlutterDialog(int pageId, HashMap<String, Object> params) {
        Activity act = BaseApp.gStack.getTopActivity();
        if (act == null) return;
        ((Map) params).put("dialog", pageId);
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterTransActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url("flutter://" + "26")
                .urlParams(params)
                .build(act);
        act.startActivity(intent);
    }

    @Override
    public void pushToFlutter(int pageId, Object arguments) {
        FlutterMsgChannel.INSTANCE.postOnMainThread(pageId, arguments);
    }

    @Override
    public void broadcastToFlutter(int pageId, Object arguments) {
        // A broadcast is sent with the negated id
        if (pageId > 0) {
            FlutterMsgChannel.INSTANCE.postOnMainThread(-pageId, arguments);
        } else {
            FlutterMsgChannel.INSTANCE.postOnMainThread(pageId, arguments);
        }
    }

    @Override
    public void registerRouterAction() {
        RouterActionRegistry.register("do_real_auth", FlutterRoutePage.class);
        RouterActionRegistry.register("my_auth", FlutterRoutePage.class);
        RouterActionRegistry.register("match_page", FlutterRoutePage.class);
        RouterActionRegistry.register("bounty_page", FlutterRoutePage.class);
        //悬赏排行页面
        RouterActionRegistry.register("BountyMatchRankPage", FlutterRoutePage.class);
        RouterActionRegistry.register("bounty_result_page", FlutterRoutePage.class);
        RouterActionRegistry.register("bind_game_account", FlutterRoutePage.class);
        RouterActionRegistry.register("bounty_record", FlutterRoutePage.class);
        // love_match is registered only if the feature flag is open when this runs.
        if (AppContext.isFeatureOpen()) {
            RouterActionRegistry.register("love_match", FlutterRoutePage.class);
        }
    }

    @Override
    public <REQ extends MessageNano, RSP extends MessageNano> void invoke(Request<REQ> req, FeatureCallback<RSP> listener) {
    }

}
