package com.vellara.app.hall.hall;

import android.net.Uri;
import android.os.Bundle;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallJumpEvent;
import com.fenlario.module.hallpage.hallapi.api.event.room.ShowQuickMatchEvent;
import com.vellara.app.hall.hall.yule.dialog.NoMatchQuickRoomDialog;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.hall.hall.yule.fragment.HallHomeFragment;
import com.vellara.app.modules.hall.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plugin_pb.nano.PhomeExt;

/**
 * The hall, opened at "/hall/HallActivity" after login: it hosts the hall home page, and follows
 * the links the hall service answers a jump or a quick enter room with.
 */
public class HallActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        if (findFragment(HallHomeFragment.class) == null) {
            loadRootFragment(R.id.fl_hall_container, new HallHomeFragment());
        }
        EventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHallJump(HallJumpEvent event) {
        if (event.getAction() != null && !event.getAction().isEmpty()) {
            RouterHelper.navigate(Uri.parse(event.getAction()), this, null);
        }
    }

    /** A quick match found no room: the no-match dialog, which enters the room asked for if it has one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowQuickMatch(ShowQuickMatchEvent event) {
        PhomeExt.FootPrintInfo room = new PhomeExt.FootPrintInfo();
        if (event.getRequestRoom() != null) {
            room.roomId = event.getRequestRoom().roomId;
            room.roomType = event.getRequestRoom().matchSource;
        }
        new NoMatchQuickRoomDialog(room, this).showDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}
