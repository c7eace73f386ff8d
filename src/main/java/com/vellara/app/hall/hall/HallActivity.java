package com.vellara.app.hall.hall;

import android.os.Bundle;

import com.dalvenix.core.ui.baseview.SupportActivity;
import com.vellara.app.hall.hall.yule.fragment.HallHomeFragment;
import com.vellara.app.modules.hall.R;

/** The hall, opened at "/hall/HallActivity" after login: it hosts the hall home page. */
public class HallActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        if (findFragment(HallHomeFragment.class) == null) {
            loadRootFragment(R.id.fl_hall_container, new HallHomeFragment());
        }
    }
}
