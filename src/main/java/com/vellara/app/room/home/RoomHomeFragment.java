package com.vellara.app.room.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.modules.room.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.nano.ChairMessages;

/**
 * The room pager's middle page: the room's mic seats, each with who sits on it or free; a free
 * seat is taken by a tap. Refreshed when the room is joined and when a seat changes.
 */
public class RoomHomeFragment extends Fragment {
    private GridLayout seatsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.room_home_fragment, container, false);
        seatsView = root.findViewById(R.id.room_seats);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
        showSeats();
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        showSeats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairPlayerChange(RoomEvent.ChairPlayerChange event) {
        showSeats();
    }

    private void showSeats() {
        if (seatsView == null) {
            return;
        }
        seatsView.removeAllViews();
        for (ChairBean bean : ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairBeans()) {
            final ChairMessages.ShareRoomZeroChair chair = bean.getChair();
            TextView seat = (TextView) getLayoutInflater().inflate(R.layout.room_seat_item, seatsView, false);
            boolean free = chair.player == null || chair.player.uid == 0;
            seat.setText(free ? getString(R.string.room_seat_free) : chair.player.name);
            seat.setSelected(!free);
            if (free) {
                seat.setOnClickListener(v -> ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr()
                        .getChairCtrl().sitChair(((IUserService) ServiceCenter.get(IUserService.class))
                                .getUserSession().getMasterProfile().getId(), chair.chairPosition));
            }
            seatsView.addView(seat);
        }
    }
}
