package com.vellara.app.user.service;

import android.app.Activity;

import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.BaseService;
import com.vellara.app.room.event.card.VisitingCardEvent;
import com.vellara.app.user.api.IUserModuleSvr;
import com.vellara.app.user.ui.visitingcard.VisitBean;
import com.vellara.app.user.ui.visitingcard.VisitingCard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * The user module's service (UserInit registers it by this class name). It shows a player's
 * visiting card when a screen asks for one: one card for each screen it is shown over.
 */
public class UserModuleSvr extends BaseService implements IUserModuleSvr {
    private VisitingCard visitingCard;
    private WeakReference<Activity> cardScreen = new WeakReference<>(null);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitingCard(VisitingCardEvent event) {
        Activity top = BaseApp.gStack.getTopActivity();
        if (visitingCard == null || cardScreen.get() != top) {
            visitingCard = new VisitingCard();
            cardScreen = new WeakReference<>(top);
        }
        VisitBean bean = new VisitBean();
        bean.setPlayerId(event.getUid());
        bean.setInRoom(event.getFromRoomInfo());
        visitingCard.show(bean);
    }
}
