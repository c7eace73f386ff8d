package com.vellara.app.user.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.log.Log2;
import com.vellara.app.common.router.RouterAction;

/** The "profit" link action; the build has no page for it yet, so the link is logged and dropped. */
public class ProfitAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        Log2.warn("ProfitAction", "no page for " + uri);
    }
}
