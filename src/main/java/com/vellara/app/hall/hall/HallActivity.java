package com.vellara.app.hall.hall;

import android.net.Uri;
import android.os.Bundle;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallJumpEvent;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.hall.hall.yule.fragment.HallHomeFragment;
import com.vellara.app.modules.hall.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}
