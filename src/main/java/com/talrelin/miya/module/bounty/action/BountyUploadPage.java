package com.talrelin.miya.module.bounty.action;

import android.content.Context;
import android.net.Uri;

import com.talrelin.miya.module.bounty.dialog.KingGloryResultPushDialog;
import com.vellara.app.common.router.RouterAction;
import com.dalvenix.core.app.BaseApp;

/**
 * The "upload_bounty" link: the king-glory result upload for the link's bountyId (and rank,
 * sessionId), over the screen on top.
 */
public final class BountyUploadPage implements RouterAction {
    @Override
    public void onAction(Context context, Uri uri) {
        Context host = BaseApp.gStack.getTopActivity() != null ? BaseApp.gStack.getTopActivity() : context;
        new KingGloryResultPushDialog(host, parse(uri.getQueryParameter("sessionId")), parse(uri.getQueryParameter("bountyId"))).show();
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
