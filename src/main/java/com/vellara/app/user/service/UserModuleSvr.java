package com.vellara.app.user.service;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.vellara.app.room.event.card.VisitingCardEvent;
import com.vellara.app.user.api.IUserModuleSvr;
import com.vellara.app.user.ui.visitingcard.VisitBean;
import com.vellara.app.user.ui.visitingcard.VisitingCard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user module's service (UserInit registers it by this class name). It shows a player's
 * visiting card when a screen asks for one.
 */
public class UserModuleSvr extends BaseService implements IUserModuleSvr {
    private final VisitingCard visitingCard = new VisitingCard();

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        EventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitingCard(VisitingCardEvent event) {
        VisitBean bean = new VisitBean();
        bean.setPlayerId(event.getUid());
        bean.setInRoom(event.getFromRoomInfo());
        visitingCard.show(bean);
    }
}
