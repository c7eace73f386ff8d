package com.vellara.app.halfloveroom.router;

import android.content.Context;
import android.net.Uri;

import com.dalvenix.core.util.PopManager;
import com.vellara.app.common.router.RouterAction;
import com.vellara.app.hall.hall.yule.widget.HalfLoveDialogCallback;

/**
 * The "half_love" link action (HalfLoveRoomModule registers it): shows the half-love card dialog,
 * whose cards lead to a call.
 */
public final class HalfLoveRouterAction implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        PopManager.show(new HalfLoveDialogCallback());
    }
}
