/*
 * Shows a centered dialog whose content is an AccostRecommendView built from the stored
 * recommendation list. The dialog passes itself to that view as its RecommendCallback, so the view
 * can close the dialog through dismissDialog. Every close goes through dismiss. When the dialog
 * was created with a positive popup id, dismiss also tells the push service's popup window manager
 * to drop that popup.
 */
package com.vellara.app.push.accostrecommend;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vellara.app.widgets.dialog.CenterBaseDialog;
import com.dalvenix.core.app.ActivityStack;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.IntimateProto;

import com.vellara.app.push.service.PushService;

public final class AccostRecommendDialog extends CenterBaseDialog<AccostRecommendDialog> implements RecommendCallback {

    private IntimateProto.RecommendList recommendList;
    private final int popupId;

    public AccostRecommendDialog(Context context, IntimateProto.RecommendList recommendList, int popupId) {
        super(context);
        this.recommendList = recommendList;
        this.popupId = popupId;
    }

    @Override public View onCreateView() {
        ActivityStack gStack = BaseApp.gStack;
        Activity activity = gStack.getTopActivity();
        View view;
        // Prefers the top activity as the view's context while that activity is neither finishing
        // nor destroyed. With no usable activity, it falls back to the dialog's own context.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Context activityContext = (Context) activity;
            IntimateProto.RecommendList list = this.recommendList;

            view = new AccostRecommendView(activityContext, list, (RecommendCallback) this);
        } else {
            Context context = this.getContext();

            IntimateProto.RecommendList list = this.recommendList;

            view = new AccostRecommendView(context, list, (RecommendCallback) this);
        }

        return view;
    }

    @Override public void setUiBeforShow() {
    }

    @Override
    public void dismissDialog() {
        // Callback-driven closes are routed through dismiss, so the popup manager is notified the
        // same way as any other close.
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A popupId of zero or below means no popup-manager entry is tied to this dialog, so only
        // the dialog itself closes.
        if (popupId > 0){
            ((PushService) ServiceCenter.get(PushService.class))
                .getPopupWindowManager().dismissPopup(popupId);
        }
    }
}
