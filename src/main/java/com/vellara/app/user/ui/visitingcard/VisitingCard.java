/*
 * Shows a user's visiting card as a bottom dialog on whatever activity is on top. show builds the
 * card view once and reuses it for later players, feeds it the bean's fields, and wraps it in a
 * new VisitingDialog whose flags decide the follow-up work on close. dismissCard closes that
 * dialog and posts a VisitingCardDismissEvent unless the bean's player id equals the current room
 * id. The dialog's own dismiss posts gift and Flutter follow-ups and tears down the card view.
 */
package com.vellara.app.user.ui.visitingcard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.room.IRoomService;
import com.hs.app.featureApi.FeatureApi2;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.room.api.event.GiftReceiverEvent;
import com.vellara.app.room.api.event.VisitingCardDismissEvent;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;

import java.util.HashMap;

public class VisitingCard implements IVisitingCard {
    /**
     * Created on the first show and then kept, so its type depends on the first bean alone; later
     * beans reuse this view.
     */
    private VisitingCardView cardView;
    /**
     * Set by show and cleared by dismissCard. A dialog closed any other way stays referenced until
     * the next show replaces it.
     */
    private VisitingDialog dialog;
    private VisitBean visitBean;


    public void show(VisitBean visitBean) {
        Activity activity ;
        activity = BaseApp.gStack.getTopActivity();
        // If a card is already showing, or there is no top activity, the call does nothing, so a
        // second show while the card is open is ignored.
        if (dialog != null && dialog.isShowing() || activity == null) return;


        /*cardView 只创建一次*/
        if (cardView == null) {
            // In a room but not in chat, with room pattern 102 or 103, the card is a
            // RoomVisitingCardView; every other case gets the plain VisitingCardView.
            if (visitBean.isInRoom() && !visitBean.isInChat()
                    &&(((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 102 ||
                    ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 103)) {
                cardView = new RoomVisitingCardView(activity);
            } else {
                cardView = new VisitingCardView(activity);
            }
        }

        this.visitBean = visitBean;
        cardView.setIsInChat(visitBean.isInChat());
        cardView.setIsInRoom(visitBean.isInRoom());
        cardView.loadPlayer(visitBean.getPlayerId());
        cardView.setChairId(visitBean.getChairId());
        cardView.setVisitDialog(this);

        // A new dialog is created whenever none is showing, so it is bound to the current top
        // activity and uses this bean's fromGift and broadcastFlutter flags.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new VisitingDialog(activity, cardView, visitBean.isFromGift(),visitBean.isBroadcastFlutter());
        }

        dialog.setmIsPopupStyle(true);
        dialog.widthScale(1f);
        dialog.show();
        // Reported on each show that gets past the early return.
        Report.INSTANCE.ShowUserInfoCard();
    }

    @Override
    public void dismissCard() {
        if (dialog != null && dialog.isShowing()) {
            // The dismiss event is skipped only when the bean's player id equals the current
            // room's id; if no bean was ever shown, it is always posted.
            if (visitBean == null || visitBean.getPlayerId() != ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId()) {
                EventBus.post(new VisitingCardDismissEvent());
            }
            dialog.dismiss();
            // Clearing the field lets the next show build a new dialog.
            dialog = null;
        }
    }

    /**
     * Bottom dialog whose content is the card view returned from onCreateView; the layout id is 0
     * and both setup hooks are empty, so all content comes from that view.
     */
    static class VisitingDialog extends BottomDialog {
        private View contentView2;
        private boolean fromGift = false;
        private boolean broadcastFlutter = false;

        public VisitingDialog(Context context, View contentView, boolean fromgift,boolean broadcastFlutter) {
            super(context);
            this.contentView2 = contentView;
            this.fromGift = fromgift;
            this.broadcastFlutter = broadcastFlutter;
        }

        @Override
        public View onCreateView() {
            return contentView2;
        }

        @Override
        public void onBackPressed() {
            // When broadcastFlutter is set, going back also opens Flutter dialog 18, unless
            // dismiss already reopens it.
            boolean reopenedByDismiss = contentView2 != null && ((VisitingCardView) contentView2).shouldReopenFlutter();
            super.onBackPressed();
            if (broadcastFlutter && !reopenedByDismiss){
                ((FeatureApi2) ServiceCenter.get(FeatureApi2.class)).getFlutterApi().openFlutterDialog(18, new HashMap<>());
            }
        }

        @Override
        public void dismiss() {
            // Casting contentView2 is sound because show always passes a VisitingCardView or its
            // room subclass.
            super.dismiss();
            // A fromGift dialog sends the gift module's current receiver back through a
            // GiftReceiverEvent after closing.
            if (fromGift) {
                EventBus.post(new GiftReceiverEvent(((IGiftModuleService) ServiceCenter.get(IGiftModuleService.class)).getGiftReceiver()));
            }

            if (contentView2 != null) {
                if (((VisitingCardView) contentView2).shouldReopenFlutter()) {
                    if (broadcastFlutter) {
                        ((FeatureApi2) ServiceCenter.get(FeatureApi2.class)).getFlutterApi().openFlutterDialog(18, new HashMap<>());
                    }
                }

                ((VisitingCardView) contentView2).onDestroyView();
            }
        }

        @Override
        public void setUiBeforShow() {

        }

        @Override
        public void onUpdate(DialogHelper helper) {

        }

        @Override
        public int getLayoutResId() {
            return 0;
        }
    }
}
