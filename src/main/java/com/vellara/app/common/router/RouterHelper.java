package com.vellara.app.common.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.router.action.RouterActionRegistry;

/**
 * Opens the links the server hands out (banners, notices, jump urls). A link with a "dyaction"
 * parameter runs the action registered under that name; an http(s) link opens the web screen; any
 * other link is an ARouter route (its path) with its query as extras.
 */
public final class RouterHelper {
    private static final String TAG = "RouterHelper";
    static final String WEB_PATH = "/common/webview/XWebViewActivity";

    private RouterHelper() {
    }

    public static void navigate(Uri uri, Context context, NavigationCallback callback) {
        String action = uri.getQueryParameter("dyaction");
        if (action != null) {
            Class<?> actionClass = RouterActionRegistry.get(action);
            if (actionClass == null) {
                Log2.warn(TAG, "no action " + action + " for " + uri);
                return;
            }
            try {
                ((RouterAction) actionClass.getDeclaredConstructor().newInstance()).onAction(context, uri);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("action " + action, e);
            }
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            ARouter.getInstance().build(WEB_PATH).withString("url", uri.toString()).navigation(context, callback);
        } else {
            Postcard postcard = ARouter.getInstance().build(uri);
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
            postcard.navigation(context, callback);
        }
    }

    public static void open(Uri uri, Context context, NavigationCallback callback) {
        navigate(uri, context, callback);
    }
}
