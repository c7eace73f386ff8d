package com.vellara.app.room.view.gangupaddbounty;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.gangup.GangUpEvents;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The add-match button shows for the room's owner and admins while the room has no bounty match
 * (the gang-up panel tells each match it shows, and 0 when it shows none).
 */
public class AddBountyPresenter extends BasePresenter<AddBountyContract> {
    @Override
    public void onCreate() {
        super.onCreate();
        refresh(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBountyChanged(GangUpEvents.RoomGangUpBountyChangeEvent event) {
        refresh(event.getCurBountyId());
    }

    private void refresh(long bountyId) {
        IRoomSession session = ServiceCenter.get(IRoomService.class).getRoomSession();
        if (getView() != null) {
            getView().setVisibilityState(bountyId == 0 && (session.isSelfRoom() || session.getMasterInfo().isSelfAdmin()));
        }
    }
}
